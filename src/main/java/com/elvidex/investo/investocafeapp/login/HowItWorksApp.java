package com.elvidex.investo.investocafeapp.login;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class HowItWorksApp extends AppCompatActivity {
}
