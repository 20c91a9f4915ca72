package com.elvidex.investo.investocafeapp.fund_transfer;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class StartFundTransfer extends AppCompatActivity {
}
