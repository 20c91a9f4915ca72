/*
 * Screen for instantly redeeming part of an investor's holdings: it fetches the investor's totals
 * and redemption limits, shows them, checks an entered amount against those limits and posts a
 * redemption request. onCreate sets up shared helpers and, when the network is up, calls
 * getInstantWithdraw, whose response fills the string fields MinAmt, Insta_Amount and BankName. A
 * click on the redeem button runs validationForInstantRedeemption, which reads those fields and
 * calls withdrawInstantAmt. Both server answers can end in showMyAlertBoxToShowMsg, whose OK
 * button closes the screen, so loading must finish before any redemption.
 */
package com.elvidex.investo.investocafeapp.instant_withdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.TextView;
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
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstantWithdraw extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate and then used to queue both POST requests of this screen.
     */
    public static RequestQueue requestQueue;
    /**
     * context and activity are static and set to this in onCreate, so they point at the most
     * recently created instance of this screen.
     */
    public static Context context;
    public static Activity activity;

    TextView tvTotalAmt, tvTotalUnit, tvMinRedeem, tvMaxRedeem;
    AppCompatButton btnRedeem;
    EditText etAmt;
    /**
     * Every field starts as "" and changes only when the load response contains the matching key,
     * so validation can tell that nothing was loaded.
     */
    String TotalAmt = "", Totalunits = "", MinAmt = "", Insta_Amount = "", InstaRedeemEligible = "", BankName = "";

    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    CommanValidationPresenterImplement commanValidationPresenterImplement;
    /**
     * Shared request body; getInstantWithdraw and withdrawInstantAmt each replace it with a new
     * object before sending.
     */
    JSONObject jsonObjectOuterForSave;

    public static SessionManager sessionManager;// for manage login sessions
    private Toolbar toolbar;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instant_withdraw);
        activity = this;
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Colored, non-translucent status bar
            Window window = getWindow();
            // The status-bar color only shows when the window draws system bar backgrounds and the
            // translucent status flag is cleared, hence these two calls before setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // These helpers are built before the load at 89, which reads sessionManager and
        // requestQueue.
        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();


        findingComponent();//find component

        // Without a network the load is never sent, so MinAmt and Insta_Amount stay "" and every
        // redeem click ends in the error toast at 127.
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(InstantWithdraw.this);

        if (netStatus == true) {
            getInstantWithdraw();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(InstantWithdraw.this, "Please Check Your Internet Connection");
        }


    }

    @Override
    public void onClick(View v) {
        // Only the redeem button registers this listener, in findingComponent.
        switch (v.getId()) {

            case R.id.btn_redeem_inst:
                validationForInstantRedeemption();
                break;

        }
    }

    public void findingComponent() {
        tvTotalAmt = (TextView) findViewById(R.id.tv_totamt_inst);
        tvTotalUnit = (TextView) findViewById(R.id.tv_totunit_inst);
        tvMaxRedeem = (TextView) findViewById(R.id.tv_maxredeem_amt_inst);
        tvMinRedeem = (TextView) findViewById(R.id.tv_minredeem_amt_inst);
        etAmt = (EditText) findViewById(R.id.et_redeemamt);
        btnRedeem = (AppCompatButton) findViewById(R.id.btn_redeem_inst);

        // Registered here, after the view lookups, so btnRedeem is not null.
        btnRedeem.setOnClickListener(this);

    }

    /**
     * MinAmt and Insta_Amount hold numeric text once getInstantWithdraw has answered; until then
     * (no network, or a failed load) they are empty and nothing is redeemed.
     */
    public void validationForInstantRedeemption() {

        if (MinAmt.equals("") || Insta_Amount.equals("")) {
            utilitiesPrasenterImplement.makeMyToast(InstantWithdraw.this, "Something went Wrong !!");
            return;
        }
        // The limits come from the server as text and are parsed as decimals, for example "500"
        // becomes 500.0.
        double dblMinAmt = Double.parseDouble(MinAmt);
        double dblMaxAmt = Double.parseDouble(Insta_Amount);

        // A lone point is no amount either.
        if (!etAmt.getText().toString().trim().replace(".", "").equals("")) {

            // Text such as "5." gets past the check above and parses as 5.0.
            double etDblAmout = Double.parseDouble(etAmt.getText().toString().trim());


            // Both bounds are inclusive. With MinAmt "500" and Insta_Amount "2000": 499 shows the
            // minimum toast, 2500 the maximum toast, and 500, 1000 or 2000 go on to the request.
            if (etDblAmout >= dblMinAmt) {
                if (etDblAmout <= dblMaxAmt) {
                    withdrawInstantAmt();
                } else {
                    Toast.makeText(this, "Maximum Amount Should be " + Insta_Amount, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Minimum Amount Should be " + MinAmt, Toast.LENGTH_LONG).show();
            }
        } else {
            etAmt.requestFocus();
            etAmt.setError("Enter Amount");
        }

    }

    /**
     * Posts the redemption. The amount is sent as the trimmed text of the field, not as the parsed
     * number.
     */
    public void withdrawInstantAmt() {
        jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("bankName", BankName);
            jsonObjectOuterForSave.put("investor_id", sessionManager.geInvestoId());
            jsonObjectOuterForSave.put("amount", etAmt.getText().toString().trim());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint path is appended to the shared server base address.
        String url = StaticValues.SERVER_GLOBLE_IP + "/relianceAPITest/appRelianceAPIFour";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            // When response is sent by server or data is return successfully
            public void onResponse(JSONObject response) {
                JSONObject resposeJsonObj = response;

                try {
                    // With "success" equal to "true" or "false" the server's msg is shown. Any
                    // other value shows resMsg unchanged, which starts as "". Without the key,
                    // nothing is shown.
                    if (resposeJsonObj.has("success")) {
                        String res = resposeJsonObj.getString("success");
                        if (res.equals("true")) {
                            resMsg = resposeJsonObj.getString("msg");
                        }
                        if (res.equals("false")) {
                            resMsg = resposeJsonObj.getString("msg");
                        }
                        // The dialog's OK button finishes the activity, so any answer ends this
                        // screen.
                        showMyAlertBoxToShowMsg(resMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No progress dialog is opened for this request, so a failure only shows a toast.
                utilitiesPrasenterImplement.makeMyToast(InstantWithdraw.this, "Something went Wrong !!");
            }
        });

        req.setShouldCache(false);// you do not want to store data in cache

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);


    }

    /**
     * Loads the figures for the logged-in investor id. The progress dialog opened at 219 is closed
     * at 268 after parsing, or at 281 on a network error.
     */
    public void getInstantWithdraw() {
        jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("investor_id", sessionManager.geInvestoId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(InstantWithdraw.this);

        String url = StaticValues.SERVER_GLOBLE_IP + "/relianceAPITest/appRelianceAPITwo";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            // When response is sent by server or data is return successfully
            public void onResponse(JSONObject response) {

                final JSONObject resposeJsonObj = response;
                JSONArray jsonArray;
                jsonArray = new JSONArray();

                try {

                    // Each key is optional. A missing key leaves its field and TextView as they
                    // were.
                    if (resposeJsonObj.has("TotalAmt")) {
                        TotalAmt = resposeJsonObj.getString("TotalAmt");
                        tvTotalAmt.setText(TotalAmt);
                    }
                    if (resposeJsonObj.has("Totalunits")) {
                        Totalunits = resposeJsonObj.getString("Totalunits");
                        tvTotalUnit.setText(Totalunits);
                    }

                    if (resposeJsonObj.has("MinAmt")) {
                        MinAmt = resposeJsonObj.getString("MinAmt");
                        tvMinRedeem.setText(MinAmt);
                    }

                    if (resposeJsonObj.has("Insta_Amount")) {
                        Insta_Amount = resposeJsonObj.getString("Insta_Amount");
                        tvMaxRedeem.setText(Insta_Amount);
                    }

                    if (resposeJsonObj.has("InstaRedeemEligible")) {
                        InstaRedeemEligible = resposeJsonObj.getString("InstaRedeemEligible");
                        // "N" in any letter case brings up a dialog whose OK button closes the
                        // screen, which blocks redemption.
                        if (InstaRedeemEligible.equalsIgnoreCase("N")) {

                            showMyAlertBoxToShowMsg("You are not elegible to instant withdraw");
                        }

                    }

                    // BankName is not displayed; it is kept only for the body built in
                    // withdrawInstantAmt.
                    if (resposeJsonObj.has("BankName")) {
                        BankName = resposeJsonObj.getString("BankName");
                    }

                    utilitiesPrasenterImplement.dismissProgressDialog();


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            // show intemate on screen that where is problem with server
            public void onErrorResponse(VolleyError error) {

                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(InstantWithdraw.this, "Something went Wrong !!");
            }
        });

        req.setShouldCache(false);// you do not want to store data in cache

        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);

    }


    /**
     * Not cancelable, so OK is the only way out, and it always finishes the activity.
     */
    public void showMyAlertBoxToShowMsg(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish is called first, then the dialog is cancelled so it does not stay
                        // attached to the closing window.
                        finish();
                        dialog.cancel();

                    }
                })

                .show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // android.R.id.home is the id the action bar's Up button reports.
        if (id == android.R.id.home) {//this id for actionbar back button
            // The Up button is treated like Back, and the default back handling finishes this
            // activity.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
