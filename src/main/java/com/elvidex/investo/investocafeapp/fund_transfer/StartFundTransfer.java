package com.elvidex.investo.investocafeapp.fund_transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.elvidex.investo.investocafeapp.R;

/**
 * Picks the payment route of an investment: net banking (paid at the gateway) or the bank
 * mandate. It hands the investment kind and fund code on to FundTransferAfterStartActivity with the
 * route, and the date rules to apply (KEY_FOR_CLICK 1 for net banking, 2 for the mandate).
 */
public class StartFundTransfer extends AppCompatActivity implements View.OnClickListener {

    String investmentType = "", mutulFundId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_fund_transfer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Payment Mode");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        investmentType = getIntent().getStringExtra("KEY_FOR_INV");
        mutulFundId = getIntent().getStringExtra("KEY_FOR_MUTUL_ID");
        findViewById(R.id.btn_net_banking).setOnClickListener(this);
        findViewById(R.id.btn_bank_mandate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean netBanking = v.getId() == R.id.btn_net_banking;
        Intent intent = new Intent(this, FundTransferAfterStartActivity.class);
        intent.putExtra("KEY_FOR_INV", investmentType);
        intent.putExtra("KEY_FOR_MUTUL_ID", mutulFundId);
        intent.putExtra("KEY_FOR_TRANSFER_MODE", netBanking ? "netBanking" : "bankMandate");
        intent.putExtra("KEY_FOR_CLICK", netBanking ? 1 : 2);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
