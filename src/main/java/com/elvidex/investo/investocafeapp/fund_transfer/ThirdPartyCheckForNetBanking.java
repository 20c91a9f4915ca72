/*
 * Shows the amount and date as a payment declaration, together with the bank name and account
 * number held by SessionManager. On Pay it posts the purchase JSON carried in the intent to the
 * server, and the intent extra investmentType picks the endpoint. A successful reply hands its url
 * to PaymentByWebView and closes this screen. Any other reply or a network error leaves the
 * investor on this screen.
 */
package com.elvidex.investo.investocafeapp.fund_transfer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.payment.PaymentByWebView;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Net banking: the investor declares that the payment comes from the own registered account (no
 * third-party payment), then the purchase built by FundTransferAfterStartActivity
 * ("jsonObjectOuterForSave") is sent and the gateway page the reply names opens in PaymentByWebView.
 */
public class ThirdPartyCheckForNetBanking extends AppCompatActivity {

    /**
     * Shared helper for the network check, the progress dialog, alerts and toasts used by onCreate
     * and sendPurchase.
     */
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    String investmentType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_check);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Net Banking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();

        Intent intent = getIntent();
        investmentType = intent.getStringExtra("investmentType");
        SessionManager sessionManager = new SessionManager(this);
        ((TextView) findViewById(R.id.tv_tpc_details)).setText("Amount: Rs. " + intent.getStringExtra("fundAmt")
                + "\nInvestment date: " + intent.getStringExtra("strDob"));
        ((TextView) findViewById(R.id.tv_tpc_declaration)).setText("I confirm that this payment is made from my own bank account (Bank - "
                + sessionManager.getBankName() + " Account Number " + sessionManager.getAccNO()
                + ") and not from the account of a third party.");
        findViewById(R.id.btn_tpc_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked before any request is built, so a tap while offline
                // only shows an alert.
                if (utilitiesPrasenterImplement.isNetworkAvailable(ThirdPartyCheckForNetBanking.this)) {
                    sendPurchase();
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(ThirdPartyCheckForNetBanking.this, "Please Check Your Internet Connection");
                }
            }
        });
    }

    /** Posts the purchase to the endpoint of its kind; a reply "url" is the gateway page. */
    public void sendPurchase() {
        JSONObject body;
        try {
            // The body is the JSON text from the previous screen, parsed again on every tap; text
            // that does not parse shows an alert and nothing is sent.
            body = new JSONObject(getIntent().getStringExtra("jsonObjectOuterForSave"));
        } catch (JSONException e) {
            utilitiesPrasenterImplement.showMyAlertBox(this, "Try Again After Some time");
            return;
        }
        // Only the exact value monthlyInvestment selects the SIP endpoint; any other value,
        // including null, posts to the one-time endpoint.
        String url = StaticValues.SERVER_GLOBLE_IP + ("monthlyInvestment".equals(investmentType)
                ? "/purchase/appPurchaseFundsForSipMonthlyOnServer" : "/purchase/appPurchaseOneTimeInvestmentFunds");
        utilitiesPrasenterImplement.showProgressDialog(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Both listeners dismiss the dialog first, so it closes on every outcome.
                utilitiesPrasenterImplement.dismissProgressDialog();
                // optString turns a JSON boolean true into the text true and gives an empty string
                // when success is missing. A true success therefore passes in either form, but a
                // reply without url is handled as a failure.
                if (response.optString("success").equals("true") && response.has("url")) {
                    Intent intent = new Intent(ThirdPartyCheckForNetBanking.this, PaymentByWebView.class);
                    intent.putExtra("NET_BANKING_URL", response.optString("url"));
                    // finish only marks this screen to close, so startActivity still runs, and the
                    // declaration screen is no longer under the gateway page.
                    finish();
                    startActivity(intent);
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(ThirdPartyCheckForNetBanking.this, "Failed to Process");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                // Transport errors, such as a timeout after the retry, get a toast, while a reply
                // lacking success or url gets an alert box.
                utilitiesPrasenterImplement.makeMyToast(ThirdPartyCheckForNetBanking.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        // The first attempt waits 30000 ms. With one retry and multiplier 1.0 the retry's timeout
        // grows to 30000 + 30000 × 1.0 = 60000 ms before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // A new request queue is created on each tap rather than kept on the activity.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back; the super call's result is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
