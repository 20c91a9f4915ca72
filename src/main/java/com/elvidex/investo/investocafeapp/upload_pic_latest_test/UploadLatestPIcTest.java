package com.elvidex.investo.investocafeapp.upload_pic_latest_test;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class UploadLatestPIcTest extends AppCompatActivity {
}
