package com.elvidex.investo.investocafeapp.dashboard;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class SetGoals extends AppCompatActivity {
}
