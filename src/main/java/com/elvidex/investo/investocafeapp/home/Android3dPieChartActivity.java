/*
 * Shows an investor's risk profile from the equity and debt averages passed in its Intent. It
 * sorts the investor into Aggressive, Moderate or Conservative, prints both figures, and loads a
 * 3D pie chart image from the chart server into an ImageView. The FROM_WHERE and FROM_WHERE2
 * extras decide whether the lower button is shown, what it says, and which screen the button and
 * Back lead to. Static fields hold the monthly amount, user type and origin so other screens can
 * read them. Pausing without finishing arms a five-minute log-out timer, and resuming cancels it.
 */
package com.elvidex.investo.investocafeapp.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag2;

import java.util.Timer;

public class Android3dPieChartActivity extends AppCompatActivity {

    /**
     * Holds FROM_WHERE2, which is 0 when the extra is absent; only the value 1 changes the
     * button's label and target.
     */
    int fromWhere2=0;

    private Toolbar toolbar;
    ImageView pie;
    Button generate;
    EditText inputA, inputB,inputC;
    TextView tvError;
    TextView tvLink;
    /**
     * onCreate reads the Intent ratios into locals of the same names, which shadow these fields
     * inside that method.
     */
    float debtRatio = 0,equityRatio=0;
    LinearLayout llPi;
    TextView tvDebt,tvEquity;
    AppCompatButton btnTxt;
    AppCompatButton btn_graph;
    /**
     * Query for a 3D pie chart. The data values follow "t:" as "debt,equity", in the same order as
     * the labels Debt|Equity ("|" written as %7C, which a URI may not hold raw).
     */
    static final String urlp3Api = "?cht=p3&chs=400x200&chl=Debt%7CEquity&chco=d1d139,c88909&chd=t:";
    /** The chart path on the server named by StaticValues.SERVER_GLOBLE_IP. */
    static final String urlGoogleChart = "/chart";

    /**
     * Static so GraphByWebView's JavaScript bridge can read it; getStringExtra leaves it null when
     * the monthAmt extra is absent.
     */
    public static String monthAmt="";
    /**
     * Keeps the last classification; a screen that shows the error state leaves the earlier value
     * in place.
     */
    public static String typeOFUser="";
    /**
     * Expected to be "1" or "2"; onBackPressed reads it again to choose where Back goes.
     */
    public static String fromWhere="";
    /**
     * Non-null only between a pause that armed a log-out and the next resume.
     */
    private Timer timer;


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_piechart);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("PieChart");
        pie = (ImageView) findViewById(R.id.pie);

        tvError = (TextView)findViewById(R.id.tv_errormsg);
        llPi = (LinearLayout)findViewById(R.id.ll_pi);
        tvDebt = (TextView)findViewById(R.id.tv_first);
        tvEquity = (TextView)findViewById(R.id.tv_second);
        btnTxt = (AppCompatButton) findViewById(R.id.btn_txt);
        btn_graph = (AppCompatButton) findViewById(R.id.btn_graph);
        tvLink = (TextView)findViewById(R.id.tv_gotodetails_riskprofile);


        Intent in = getIntent();

        // getFloatExtra returns the default 0 for a missing extra, so a missing value is treated
        // like a zero share.
        float equityRatio=in.getFloatExtra("EQUITY_AVG",0);
        float debtRatio=in.getFloatExtra("DEBT_AVG",0);
        monthAmt = in.getStringExtra("monthAmt");



        fromWhere = in.getStringExtra("FROM_WHERE");
        fromWhere2 = in.getIntExtra("FROM_WHERE2",0);   // 1 when the user came from login; the button then leads back to LogInActivity



        if(monthAmt!=null){

        }


        if(fromWhere!=null) {
            // With "2" the button is shown, labelled OK when arriving from login; with "1" it is
            // hidden; any other value keeps the layout's default visibility.
            if (fromWhere.equals("2")) {
               if(fromWhere2==1){
                   btn_graph.setText("OK");

               }
                btn_graph.setVisibility(View.VISIBLE);
            } else if (fromWhere.equals("1")) {
                btn_graph.setVisibility(View.GONE);
            }
        }

        // Both zero means there is nothing to chart, so only the error text stays visible; the
        // chart URL below is still built and requested.
        if(equityRatio==0&&debtRatio==0){
            tvError.setVisibility(View.VISIBLE);
            llPi.setVisibility(View.GONE);
            pie.setVisibility(View.GONE);
            btnTxt.setVisibility(View.GONE);
            tvLink.setVisibility(View.GONE);

        }
        else {
            tvError.setVisibility(View.GONE);
            llPi.setVisibility(View.VISIBLE);
            pie.setVisibility(View.VISIBLE);
            btnTxt.setVisibility(View.VISIBLE);
            tvLink.setVisibility(View.VISIBLE);

            // The bands are: 70 and over is Aggressive, 30 up to under 70 is Moderate, under 30 is
            // Conservative. For example, equityRatio 45 fails the first test, then passes 45 < 70
            // and 45 >= 30, so it is Moderate. A NaN fails all three tests and leaves the label
            // unchanged.
            if(equityRatio>=70){
                typeOFUser = "Aggressive";
                btnTxt.setText("you are a Aggressive risk taking investor");

            }
            else if((equityRatio<70) && (equityRatio>=30) ){
                typeOFUser = "Moderate";
                btnTxt.setText("you are a Moderate risk taking investor");

            }
            else if (equityRatio<30){
                typeOFUser = "Conservative";
                btnTxt.setText("you are a Conservative risk taking investor");

            }

        }

        // String.valueOf renders a float with a decimal point, so 40 shows as 40.0.
        tvDebt.setText(("Debt fund/MIP :  "+String.valueOf(debtRatio)));
        tvEquity.setText(("Equity fund/ELSS : "+String.valueOf(equityRatio)));
        // With debt 40 and equity 60 the URL ends in chd=t:40.0,60.0, debt first so it lines up
        // with the Debt|Equity labels.
        String urlRqs3DPie = StaticValues.SERVER_GLOBLE_IP + urlGoogleChart + urlp3Api + debtRatio + "," + equityRatio;

        randomImgWithPicasa(urlRqs3DPie);

        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Android3dPieChartActivity.this, ShowRiskProfileUserType.class);
                startActivity(in);
            }
        });


        btn_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() is called before startActivity so this screen leaves the back stack;
                // the new screen still starts, because finish only queues the teardown.
                if(fromWhere2==1){

                    Intent i = new Intent(Android3dPieChartActivity.this,LogInActivity.class);
                    finish();
                    startActivity(i);
                }
                else {
                    Intent in = new Intent(Android3dPieChartActivity.this, OnBoardingFrag2.class);
                    finish();
                    startActivity(in);
                }
            }
        });

    }


    /**
     * Picasso fetches the image off the main thread and shows the refresh drawable in pie if the
     * download or decode fails.
     */
    void randomImgWithPicasa(String url) {
        Picasso.with(this)
                .load(url)
                .error(R.drawable.refresh)
                .into(pie);
    }
    /**
     * super is never called, so Back runs only this logic: "1" opens MainActivity, any other
     * non-null value opens LogInActivity, and a null fromWhere makes Back do nothing.
     */
    public void onBackPressed() {

        if(fromWhere!=null){

            if(fromWhere.equals("1")){
                Intent i = new Intent(Android3dPieChartActivity.this,MainActivity.class);
                finish();
                startActivity(i);
            }
            else{

                Intent i = new Intent(Android3dPieChartActivity.this,LogInActivity.class);
                finish();
                startActivity(i);
            }
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow reuses the Back logic, and the super call afterwards still runs.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();
        // A screen that finishes (left for another screen) arms no log-out: nothing would cancel it.
        if (isFinishing()) {
            return;
        }
        // A fresh Timer is created on each pause. Its task runs on the Timer's own thread, logs
        // the session out and finishes this activity.
        timer = new Timer();
        Log.i("Main", "Invoking logout timer");
        LogOutTimerTask logoutTimeTask = new LogOutTimerTask(Android3dPieChartActivity.this, Android3dPieChartActivity.this);
        timer.schedule(logoutTimeTask, 300000); // auto logout in 5 minutes

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Cancelling before the five minutes pass drops the pending log-out; clearing the field
        // lets the next pause arm a new one.
        if (timer != null) {
            timer.cancel();
            Log.i("Main", "cancel timer");
            timer = null;
        }
    }



}
