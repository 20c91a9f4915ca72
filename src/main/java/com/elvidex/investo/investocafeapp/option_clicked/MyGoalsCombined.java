package com.elvidex.investo.investocafeapp.option_clicked;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class MyGoalsCombined extends AppCompatActivity {
    public static Activity myAct;

    public void deleteMyGoal(Activity act, String goalId) {
    }
}
