package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static int idForAccount = 0;

    public void setActionBarTitle(String title) {
    }
}
