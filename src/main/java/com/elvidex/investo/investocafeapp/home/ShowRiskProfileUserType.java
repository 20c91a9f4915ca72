/*
 * Shows a description of the user's investor type, chosen by the static typeOFUser value from
 * Android3dPieChartActivity. onCreate sets up the toolbar and status bar, binds the text views
 * through findingComponent, then fills a heading, a title line and up to five bullet lines for
 * "Moderate", "Aggressive" or "Conservative". Any other value leaves the layout's own text in
 * place. Lines that a type doesn't use are hidden, so Moderate shows four bullets, Aggressive five
 * and Conservative three.
 */
package com.elvidex.investo.investocafeapp.home;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.R;

public class ShowRiskProfileUserType extends AppCompatActivity {
    private Toolbar toolbar;
    String investorType = "";
    TextView tvTitleLine, line1, line2, line3, line4, line5;
    AppCompatButton btnTitle;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riskprofile_usertype_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On Lollipop and later the app draws the status bar itself, in colorPrimaryDark, instead
        // of leaving it translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        getSupportActionBar().setTitle("Investor Type");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the branches below, because they write to the views it looks up.
        findingComponent();
        // Matching is exact and case-sensitive, so for example "moderate" fits no branch.
        if(Android3dPieChartActivity.typeOFUser.equals("Moderate")){
            btnTitle.setText("A "+ Android3dPieChartActivity.typeOFUser + " investor is ");
            tvTitleLine.setText("\u2022 Your risk profile suggests that you are a "+ Android3dPieChartActivity.typeOFUser + " risk taking investor");
            line1.setText(Html.fromHtml("\u2022 Looking for a balance between portfolio stability and portfolio appreciation "));
            line2.setText("\u2022 Willing and able to accept a moderate level of risk and return ");
            line3.setText("\u2022 An investor focused on growth but looking for great diversification");
            line4.setText("\u2022 Someone with a portfolio that primarily includes a balance of investments in bonds and equities ");
            // Moderate hides only the fifth line.
            line5.setVisibility(View.GONE);
        }else if(Android3dPieChartActivity.typeOFUser.equals("Aggressive")){
            // Aggressive takes "An" instead of "A" because the word starts with a vowel.
            btnTitle.setText("An "+ Android3dPieChartActivity.typeOFUser + " investor is ");
            tvTitleLine.setText("\u2022 Your risk profile suggests that you are a "+ Android3dPieChartActivity.typeOFUser + " risk taking investor");
            line1.setText("\u2022 Primarily focused on pursuing above-average portfolio appreciation over time ");
            line2.setText("\u2022 Someone who can tolerate higher decrees of fluctuation in the value of his investments ");
            line3.setText("\u2022 Someone with high return expectations ");
            line4.setText("\u2022 Someone who won't need the money from their investments for 15 years or more ");
            line5.setText("\u2022 Someone with a portfolio that has exposure to various asset classes but will be heavily invested in equities ");
        }else if(Android3dPieChartActivity.typeOFUser.equals("Conservative")){
            btnTitle.setText("A "+ Android3dPieChartActivity.typeOFUser+ " investor is ");
            tvTitleLine.setText("\u2022 Your risk profile suggests that you are a "+ Android3dPieChartActivity.typeOFUser + " risk taking investor");
            line1.setText("\u2022 Willing and able to accept some risk or volatility ");
            line2.setText("\u2022 Primarily focused on pursuing a modest level of portfolio appreciation with minimal pricipal loss and volatility ");
            line3.setText("\u2022 Someone with a portfolio that primarily includes nvestments in cash and bonds with some allocation in equities ");
            // Conservative hides the fourth and fifth lines, which leaves three bullets.
            line4.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the fields to views in the layout, so it must be called after setContentView.
     */
    public void findingComponent(){
        tvTitleLine = (TextView) findViewById(R.id.tv_first_title);
        line1 = (TextView) findViewById(R.id.first_line);
        line2 = (TextView) findViewById(R.id.second_line);
        line3 = (TextView) findViewById(R.id.thired_line);
        line4 = (TextView) findViewById(R.id.fourth_line);
        line5 = (TextView) findViewById(R.id.fifth_line);
        btnTitle = (AppCompatButton) findViewById(R.id.btn_usertype);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through Back, which closes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
