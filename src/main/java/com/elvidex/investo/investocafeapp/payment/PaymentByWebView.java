package com.elvidex.investo.investocafeapp.payment;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class PaymentByWebView extends AppCompatActivity {
}
