/*
 * Runs a three-page risk-profile questionnaire in a ViewPager, with one shared Next button that
 * asks the fragment type for the current page to validate and save its answers. onCreate sets up
 * the toolbar, buttons and pager. When the screen is opened from registration with name, email and
 * phone extras, it first saves an initial profile through RiskProfileFrag1. btnClick with code 1
 * picks the save step by page index, while codes 2 and 3 move one page forward. finishOnboarding
 * passes the equity and debt ratios held by RiskProfileFrag3 to the pie-chart screen. Several
 * fields are public static, so the pager, Next button, request queue, session and intent values
 * are reached through the class rather than through an instance.
 */
package com.elvidex.investo.investocafeapp.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag2;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONObject;

/**
 * Screen that holds the questionnaire pager and its Previous and Next buttons.
 */
public class RiskProfileMainActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    public static Button btnNext;
    private Button btnPrevious;
    public static String successId = "";
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    public static ViewPager pager;
    FragmentManager fm;
    public static RequestQueue requestQueue;
    RelativeLayout rlHeader;
    public static SessionManager sessionManager;
    public static String intentName = "";
    public static String intentEmail = "";
    public static String intentPhone = "";
    JSONObject jsonObjectOuterForSave;
    public static TextView actionText,tvStep;
    /**
     * Starts at 1, is set to 0 just before the registration-time save in onCreate, and is set back
     * to 1 before page 0's validateAndAdd in btnClick.
     */
    public static int keyForComeAfterRegistration = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_hdr_ftr);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        // Each onCreate makes a new Volley queue and stores it statically, replacing any earlier
        // queue reference.
        requestQueue = Volley.newRequestQueue(this);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Risk Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        Intent in = getIntent();
        // A missing extra comes back as null, and that makes the registration branch below skip.
        intentName=in.getExtras().getString("name", null);
        intentEmail=in.getExtras().getString("email", null);
        intentPhone=in.getExtras().getString("phoneno", null);
        String intentValue=in.getExtras().getString("id_from", null);
        // The initial save runs only when all four extras are present and id_from is exactly
        // "fromReg"; for example, id_from "fromReg" with no phoneno skips it and leaves
        // btnPrevious at its layout visibility.
        if(intentValue!=null&&intentName!=null && intentEmail!=null && intentPhone!=null) {
            if(intentValue.equals("fromReg")){
                btnPrevious.setVisibility(View.VISIBLE);
                boolean netStatuss = utilitiesPrasenterImplement.isNetworkAvailable(this);
                // Without a network it shows an alert instead of saving, and the pager below is
                // set up in both cases.
                if(netStatuss){
                    keyForComeAfterRegistration = 0;
                    RiskProfileFrag1 riskProfileFrag1 = new RiskProfileFrag1();
                    // The progress dialog is shown before the save call and dismissed as soon as
                    // that call returns.
                    utilitiesPrasenterImplement.showProgressDialog(this);
                    riskProfileFrag1.saveFirstRiskProfile(this, 2);
                    utilitiesPrasenterImplement.dismissProgressDialog();
                }else{
                    utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection" );
                }
            }
        }
        pager = (ViewPager) findViewById(R.id.pager);
        rlHeader = (RelativeLayout) findViewById(R.id.header);
        rlHeader.setBackgroundColor(Color.parseColor("#ffffff"));
        sessionManager = new SessionManager(this);
        // The adapter builds a new fragment for each position it is asked for; positions outside
        // 0–2 give null, but getCount keeps the pager to three pages.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new RiskProfileFrag1();
                        break;
                    case 1:
                        fragment = new RiskProfileFrag2();
                        break;
                    case 2:
                        fragment = new RiskProfileFrag3();
                        break;
                    default:
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }

            // The body is empty and super is not called, so the adapter's own removal of pages
            // that leave the offscreen range does not run.
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

            }
        };
        pager.setAdapter(adapter);
    }

    /**
     * Passes whatever values RiskProfileFrag3's static ratios hold at call time, as EQUITY_AVG and
     * DEBT_AVG.
     */
    public void finishOnboarding() {
        Intent intentToPieChart = new Intent(this, Android3dPieChartActivity.class);
        intentToPieChart.putExtra("EQUITY_AVG", RiskProfileFrag3.equityRatio);
        intentToPieChart.putExtra("DEBT_AVG", RiskProfileFrag3.debtRatio);
        // Finishing before the launch still starts the chart, and it takes this screen off the
        // back stack, so Back from the chart does not return to the questionnaire.
        finish();
        startActivity(intentToPieChart);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_previous:
                // Previous replaces this screen with OnBoardingFrag2 rather than moving the pager
                // back a page.
                Intent intentForSkip = new Intent(this, OnBoardingFrag2.class);
                finish();
                startActivity(intentForSkip);
                break;
            case R.id.btn_next:
                btnClick(1);
                break;
        }
    }

    /**
     * Code 1 runs the save step for the current page. Codes 2 and 3 both move one page forward
     * with animation, for example from page 1 to page 2. Other codes do nothing.
     */
    public void btnClick(int idForClickedButton) {
        // pcount is read once on entry, so the move for codes 2 and 3 counts from the page shown
        // when the method was called.
        int pcount = pager.getCurrentItem();
        try {
            if (idForClickedButton == 1) {//for next button
                int pg = pager.getCurrentItem();
                if (pg == 0) {
                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                    if (netStatus) {
                        // A new RiskProfileFrag1 instance, not the one shown in the pager, is used
                        // only to run validateAndAdd with this activity passed in.
                        RiskProfileFrag1 riskProfileFrag1 = new RiskProfileFrag1();
                        utilitiesPrasenterImplement.showProgressDialog(this);
                        keyForComeAfterRegistration = 1;
                        riskProfileFrag1.validateAndAdd(this);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }else {
                        utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                    }
                }
                if (pg == 1) {
                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                    if (netStatus) {
                        RiskProfileFrag2 riskProfileFrag2 = new RiskProfileFrag2();
                        utilitiesPrasenterImplement.showProgressDialog(this);
                        riskProfileFrag2.validateAndAdd(this);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                    }
                }
                if (pg == 2) {
                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                    if (netStatus) {
                        RiskProfileFrag3 riskProfileFrag3 = new RiskProfileFrag3();
                        utilitiesPrasenterImplement.showProgressDialog(this);
                        // Next is disabled before the final save so it can't be tapped again
                        // during the request; no code in this class enables it again.
                        btnNext.setEnabled(false);
                        Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
                        riskProfileFrag3.saveThiredStepRegistration(this,0);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }else {
                        utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                    }
                }
            }
            if (idForClickedButton == 2) {
                pager.setCurrentItem(pcount + 1, true);
            }
            if (idForClickedButton == 3) {
                pager.setCurrentItem(pcount + 1, true);
            }
        } catch (Exception e) {
            utilitiesPrasenterImplement.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts like the system Back button and finishes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
