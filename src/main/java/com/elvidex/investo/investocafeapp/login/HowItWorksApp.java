package com.elvidex.investo.investocafeapp.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.R;

/** The terms and conditions, opened from the onboarding form. Up goes back. */
public class HowItWorksApp extends AppCompatActivity {

    static final String TERMS = "1. Mutual fund investments are subject to market risks. Read all scheme related "
            + "documents carefully before investing. Past performance does not guarantee future returns.\n\n"
            + "2. You confirm that the personal, KYC, bank and nominee details you give are true and complete, "
            + "and you will inform us of any change.\n\n"
            + "3. Investments are made in your own name, and payments only from your own registered bank account.\n\n"
            + "4. Purchases and withdrawals are processed at the fund's applicable NAV as per the scheme's cut-off times.\n\n"
            + "5. Your details are used only to process your investments and are not shared except as the law requires.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_text_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Terms and Conditions");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_info_text)).setText(TERMS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
