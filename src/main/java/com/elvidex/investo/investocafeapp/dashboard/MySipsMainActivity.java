package com.elvidex.investo.investocafeapp.dashboard;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class MySipsMainActivity extends AppCompatActivity {
    public void updateMySips(Activity activity, String monthlyInvstId) {
    }

    public void stopOrSkipMySip(Activity activity, String monthlyInvId, int code) {
    }
}
