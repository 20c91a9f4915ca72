package com.elvidex.investo.investocafeapp.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.data_transfer_objects.FundInvestedDto;

import java.util.ArrayList;

/**
 * Lists an account statement that Account has just fetched. "IdForRv" "fund_invested" shows
 * Account.getFundInvDtoList, one card per fund with its invested amount and current value.
 */
public class ShowAccountStatment extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_account_statment);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_account_statment);
        rv.setLayoutManager(new LinearLayoutManager(this));
        if ("fund_invested".equals(getIntent().getStringExtra("IdForRv"))) {
            getSupportActionBar().setTitle("Funds Invested");
            // The list is null when the request failed before any reply was parsed.
            rv.setAdapter(new RVAdapter(Account.getFundInvDtoList == null ? new ArrayList<FundInvestedDto>()
                    : Account.getFundInvDtoList, 2, this));
        }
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
