/*
 * Starts an investment in the fund whose id arrives as the "KEY_FOR_BEGIN_INVESTMENT" extra. Its
 * one-time and monthly buttons open StartFundTransfer with the chosen kind and that id. onCreate
 * reads session flags to disable buttons, warn, or leave the screen. While the FATCA checkbox is
 * visible, both buttons are held disabled and their allowed states are saved in oneTimeAllowed and
 * monthlyAllowed. Checking the box posts the declaration through fatkaDeclationByServer. Success
 * restores the saved states and hides the box, while "false" unchecks it, shows the server message
 * and leaves the screen.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.fund_transfer.StartFundTransfer;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BeginInvestmentActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    AppCompatButton btnOneTimeInvestment, btnMonthlyInvestment;
    CheckBox cbFatkaDeclaration;
    /**
     * Static, so one shared instance is replaced on each onCreate and used by both onClick and the
     * request listeners.
     */
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    LinearLayout llPurchase1;
    public static CommanValidationPresenterImplement commanValidationPresenterImplement;
    RequestQueue requestQueue;
    SessionManager sessionManager;

    private Timer timer;
    /**
     * Holds whatever getStringExtra returns, including null when the extra is missing, and is
     * forwarded unchanged to StartFundTransfer.
     */
    String mutulFundId = "";
    // What the session checks in onCreate allow, kept while the FATCA checkbox holds both back.
    boolean oneTimeAllowed, monthlyAllowed;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equity_comman_for_all);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Investment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Must precede the setOnClickListener calls below, which use the views it assigns.
        findingComponent();
        mutulFundId = getIntent().getStringExtra("KEY_FOR_BEGIN_INVESTMENT");
        btnMonthlyInvestment.setOnClickListener(this);
        btnOneTimeInvestment.setOnClickListener(this);
        cbFatkaDeclaration.setOnClickListener(this);
        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        String kycInfo = sessionManager.isKycDone();
        String incompleteBankDetailsInfo = sessionManager.is_IncompleteBankDetails();
        String donNotRegNom = sessionManager.is_donot_nom_reg();
        String isMandateRecive = sessionManager.isMandateRecived();
        String isNachEnable = sessionManager.isNachEnable();
        String cancelChkUrl = sessionManager.getCancelChkUrl();
        // An empty cheque URL disables both buttons. A null value skips the check entirely.
        if (cancelChkUrl != null)
        {
            if (cancelChkUrl.equals("")){
                btnOneTimeInvestment.setEnabled(false);
                btnMonthlyInvestment.setEnabled(false);
                utilitiesPrasenterImplement.makeMySnackBar(BeginInvestmentActivity.this, "We have not received the cancelled cheque. " +
                        "Please send the cancelled cheque at investocafe's  registered address.","Warning",llPurchase1);
            }
        }

        // "1" only produces a warning, and leaves both buttons as they are.
        if (incompleteBankDetailsInfo != null) {
            if (incompleteBankDetailsInfo.equals("1")) {
                utilitiesPrasenterImplement.makeMySnackBar(BeginInvestmentActivity.this, "Bank details are mandatory for investment please complete your bank details.","Warning",llPurchase1);
            }
        }

        // Any one of these flags disables monthly investment. For example, KYC "1", nominee "0",
        // mandate "1" and NACH "0" still disable it because NACH is "0".
        if (kycInfo.equals("0") || donNotRegNom.equals("1") || isMandateRecive.equals("0") || isNachEnable.equals("0")){
            btnMonthlyInvestment.setEnabled(false);
        }
        //for Bank
        if (sessionManager.getBankDetail().equals("1")) {
            utilitiesPrasenterImplement.makeMyToast(this,"Please Complete Bank Details");
            onBackPressed();
        }
        //for Fatca Declaration
        String fatcaSessionMsg = sessionManager.getFatcaMsg();
        // "1" means the declaration is already on record, so the checkbox is hidden and the
        // buttons are not held back.
        if (fatcaSessionMsg != null){
            if (fatcaSessionMsg.equals("1")){
                cbFatkaDeclaration.setVisibility(View.GONE);
            }
        }
        // Must come after every earlier check, so the snapshot includes them. For example, with no
        // cancelled cheque both flags are saved as false, and the buttons stay disabled even after
        // a successful declaration.
        if (cbFatkaDeclaration.getVisibility() == View.VISIBLE){
            oneTimeAllowed = btnOneTimeInvestment.isEnabled();
            monthlyAllowed = btnMonthlyInvestment.isEnabled();
            btnOneTimeInvestment.setEnabled(false);
            btnMonthlyInvestment.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up arrow enabled in onCreate. It behaves like the back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    void findingComponent() {
        btnOneTimeInvestment = (AppCompatButton) findViewById(R.id.btn_one_time_inv);
        btnMonthlyInvestment = (AppCompatButton) findViewById(R.id.btn_monthly_sip);
        cbFatkaDeclaration = (CheckBox) findViewById(R.id.checkbox_fatka_declaration);
        llPurchase1 = (LinearLayout) findViewById(R.id.ll_purchase1);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.checkbox_fatka_declaration:
                // Only a change to checked sends the declaration, and unchecking does nothing.
                if (cbFatkaDeclaration.isChecked()){
                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                    if (netStatus)
                    {
                        //for checkbox fatka
                        fatkaDeclationByServer();
                        // Both kinds of investment wait for a successful reply.
                    }
                    else
                    {
                        utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection..");
                    }
                }
                break;

            // Opens the transfer screen with "oneTimeInvestment" and the fund id.
            case R.id.btn_one_time_inv:
                Intent intentForOneTimeInv = new Intent(this, StartFundTransfer.class);
                intentForOneTimeInv.putExtra("KEY_FOR_INV","oneTimeInvestment");
                intentForOneTimeInv.putExtra("KEY_FOR_MUTUL_ID",mutulFundId);
                startActivity(intentForOneTimeInv);
                break;

            // Opens the transfer screen with "monthlyInvestment" and the fund id.
            case R.id.btn_monthly_sip:
                Intent intentForMonthlyInv = new Intent(this, StartFundTransfer.class);
                intentForMonthlyInv.putExtra("KEY_FOR_INV","monthlyInvestment");
                intentForMonthlyInv.putExtra("KEY_FOR_MUTUL_ID",mutulFundId);
                startActivity(intentForMonthlyInv);
                break;
        }
    }

    /**
     * Posts {"investorId": <session id>, "fatca": 1} and reacts to the reply in the listeners
     * below. It is called only from the checkbox click when the network is available.
     */
    public void fatkaDeclationByServer(){
        JSONObject jsonObject = new JSONObject();
        final String prefInvestorId = sessionManager.geInvestoId();
        try {
            jsonObject.put("investorId", prefInvestorId);
            jsonObject.put("fatca", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appUpdateFatcaDeclaration";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";
            @Override
            public void onResponse(JSONObject response) {
                JSONObject resposeJsonObj = response;
                try {

                    // A reply without "success" changes nothing except closing the dialog. When
                    // "success" is present, "msg" must be too, or getString throws into the catch.
                    if (resposeJsonObj.has("success")){
                        String strResp = resposeJsonObj.getString("success");
                        String msgFatca = resposeJsonObj.getString("msg");
                        // Only the exact string "false" counts as a refusal, and any other value
                        // is treated as success.
                        if (strResp.equals("false")){
                            cbFatkaDeclaration.setChecked(false);
                            Toast.makeText(BeginInvestmentActivity.this, msgFatca, Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }else {
                            btnOneTimeInvestment.setEnabled(oneTimeAllowed);
                            // On success each button is enabled as far as the session checks in
                            // onCreate allow, and the declaration is stored in the session.
                            btnMonthlyInvestment.setEnabled(monthlyAllowed);
                            cbFatkaDeclaration.setVisibility(View.GONE);
                           sessionManager.fatcaDecDetails("1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    utilitiesPrasenterImplement.dismissProgressDialog();
                }
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                // On failure the checkbox stays checked and both buttons stay disabled, so the
                // screen has to be reopened to try again.
                utilitiesPrasenterImplement.makeMyToast(BeginInvestmentActivity.this,"Something went Wrong !!");
            }
        });

        // Caching is off, so each checkbox tap sends a new declaration request.
        request.setShouldCache(false);
        // Waits 30 seconds (30000 ms) per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
