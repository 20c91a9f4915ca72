package com.elvidex.investo.investocafeapp.cancel_modify_funds;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class CancelModifyMainAct extends AppCompatActivity {
    public void goForModify(String investmentPlan, String batchId, int fundTypeIntentId, String requestDate, Activity activity) {
    }

    public void cancelMyInvestment(String investmentPlan, String batchId, Activity activity) {
    }
}
