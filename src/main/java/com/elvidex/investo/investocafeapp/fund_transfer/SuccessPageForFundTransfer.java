/*
 * Shows the placed-investment message built from three intent extras. Both the Done button and the
 * system Back key go to MainActivity, clearing the screens stacked above it.
 */
package com.elvidex.investo.investocafeapp.fund_transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;

/**
 * Confirms a purchase made through the bank mandate (extras "fundAmt", "strFundType", "strDob").
 * Done returns to the hub, which reads the investor's new amounts.
 */
public class SuccessPageForFundTransfer extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_page_fund_transfer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Investment Placed");

        Intent intent = getIntent();
        String fundType = intent.getStringExtra("strFundType");
        // The fund-type clause is optional: a null or empty strFundType drops it, while Equity
        // gives " in Equity funds".
        String inFundType = fundType == null || fundType.isEmpty() ? "" : " in " + fundType + " funds";
        ((TextView) findViewById(R.id.tv_success_msg)).setText("Your investment of Rs. " + intent.getStringExtra("fundAmt")
                + inFundType + " has been placed for " + intent.getStringExtra("strDob")
                + ". The amount will be debited from your bank account using your bank mandate.");
        findViewById(R.id.btn_success_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done reuses onBackPressed, so the button and the Back key leave through the same
                // path.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the
        // task, so the purchase screens cannot be reached again with Back.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish also removes this screen when no MainActivity was on the stack to clear down to.
        finish();
    }
}
