package com.elvidex.investo.investocafeapp.helpin_classes;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class PdfOnWebView extends AppCompatActivity {
}
