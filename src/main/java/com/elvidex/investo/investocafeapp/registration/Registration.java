package com.elvidex.investo.investocafeapp.registration;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class Registration extends AppCompatActivity {
}
