package com.elvidex.investo.investocafeapp.my_profile;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class AboutUsMain extends AppCompatActivity {
}
