/*
 * Shows the signed-in investor's capital gain rows, switching between equity and debt/MIP through
 * two radio buttons. onCreate and onClick both check the network and then call
 * appGetCapitalGainList with "equity" or "debtMip". That method posts the investor id and category
 * through a Volley queue that is created once per activity. The response listener turns each row
 * of the "data" array into a CapitalGainDto, collects them in the static getCapitalGainDtoList and
 * hands the list to an RVAdapter, or shows an error text when the server answers "false". A
 * progress dialog opens before each request and is dismissed by the response and error listeners.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.CapitalGainDto;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity that is also the click listener for both category radio buttons, so their clicks
 * arrive in onClick.
 */
public class AccountCapitalGain extends AppCompatActivity implements View.OnClickListener {
    RadioButton rbEquity, rbDebtMip, rb_unit_select;
    SessionManager sessionManager;
    RequestQueue requestQueue;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    /**
     * Kept so the anonymous response listener can pass the activity to RVAdapter, where a bare
     * "this" would mean the listener.
     */
    final Context context = this;
    private Toolbar toolbar;
    RecyclerView rv;
    /**
     * Replaced with a new empty list at the start of each request, and filled by whichever
     * listener runs next. Being static, it holds the rows of the latest request across instances
     * of this activity.
     */
    public static List<CapitalGainDto> getCapitalGainDtoList;
    RVAdapter adapter;
    JSONObject jsonObjectForChkEmail;
    TextView tvErr;

    private Timer timer;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_modify_rv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Capital Gain");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        // Must run before the listeners are attached, since it assigns the radio buttons that the
        // next two lines use.
        findingComponent();
        rbEquity.setOnClickListener(this);
        rbDebtMip.setOnClickListener(this);
        // The first load always asks for the equity list. Without a connection nothing is
        // requested, and the list stays empty until a radio button is clicked.
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
        if (netStatus)
        {
            appGetCapitalGainList("equity");
        }
        else
        {
            utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two category radio buttons are registered, so any other id falls through
        // without action.
        switch (v.getId()){
            case R.id.rb_equity_capitalgain:
                boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatus)
                {
                    appGetCapitalGainList("equity");
                }
                else
                {
                    utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection");
                }
                break;

            case R.id.rb_debtmip_capitalgain:
                boolean netStatus1 = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatus1)
                {
                    appGetCapitalGainList("debtMip");
                }
                else
                {
                    utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection");
                }
                break;
        }
    }

    public void findingComponent() {
        rv = (RecyclerView) findViewById(R.id.modify_cancel_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        tvErr = (TextView) findViewById(R.id.tv_err_cancel_modify);
        rbDebtMip = (RadioButton) findViewById(R.id.rb_debtmip_capitalgain);
        rbEquity = (RadioButton) findViewById(R.id.rb_equity_capitalgain);
        rb_unit_select = (RadioButton) findViewById(R.id.rb_unit_select);
        // The third radio button in this layout is hidden, so only the equity and debt/MIP buttons
        // drive this screen.
        rb_unit_select.setVisibility(View.GONE);
    }

    /**
     * Posts {"investorId": <session id>, "capitalGain": rbValue} to the capital gain endpoint. The
     * reply is handled asynchronously by the listeners below, which fill the list and swap the
     * RecyclerView or error text into view.
     */
    public void appGetCapitalGainList(final String rbValue)
    {
        // A fresh list per call keeps rows from the previous category out of the new result. The
        // listener reads this field when the reply arrives.
        getCapitalGainDtoList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();
        final String prefInvestorId = sessionManager.geInvestoId();
        sessionManager.getUserCode();
        try {
            jsonObject.put("investorId", prefInvestorId);
            jsonObject.put("capitalGain", rbValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        // With the base address in StaticValues.SERVER_GLOBLE_IP, the request goes to that address
        // followed by "/accountStatement/appGetCapitalGainList".
        String url = StaticValues.SERVER_GLOBLE_IP + "/accountStatement/appGetCapitalGainList";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            // These fields belong to the listener and are emptied for each row, so a row missing a
            // key shows "" there.
            String fund_id = "";
            String fund_name = "";
            String total_units = "";
            String long_units = "";
            String short_units = "";
            @Override
            public void onResponse(JSONObject response) {
                JSONObject resposeJsonObj = response;
                JSONArray responseJsonObjDataArray = new JSONArray();
                try {
                    // getString coerces its value, so both a JSON boolean true and the string
                    // "true" pass. A reply with no "success" key throws a JSONException, which the
                    // catch below handles.
                    if (resposeJsonObj.getString("success").equals("true")){
                        rv.setVisibility(View.VISIBLE);
                        tvErr.setVisibility(View.GONE);
                        if (resposeJsonObj.has("data")){
                            responseJsonObjDataArray = resposeJsonObj.getJSONArray("data");
                            // Each row becomes one DTO tagged "CapitalGain". For example,
                            // {"fund_id":"12","fund_name":"X"} yields
                            // CapitalGainDto("CapitalGain","12","X","","","").
                            for (int i = 0; i < responseJsonObjDataArray.length(); i++) {
                                fund_id = fund_name = total_units = long_units = short_units = "";
                                if (responseJsonObjDataArray.getJSONObject(i).has("fund_id")) {
                                    fund_id = responseJsonObjDataArray.getJSONObject(i).getString("fund_id");
                                }
                                if (responseJsonObjDataArray.getJSONObject(i).has("fund_name")){
                                    fund_name = responseJsonObjDataArray.getJSONObject(i).getString("fund_name");
                                }
                                if (responseJsonObjDataArray.getJSONObject(i).has("total_units")){
                                    total_units = responseJsonObjDataArray.getJSONObject(i).getString("total_units");
                                }
                                if (responseJsonObjDataArray.getJSONObject(i).has("long_units")){
                                    long_units = responseJsonObjDataArray.getJSONObject(i).getString("long_units");
                                }
                                if (responseJsonObjDataArray.getJSONObject(i).has("short_units")){
                                    short_units = responseJsonObjDataArray.getJSONObject(i).getString("short_units");
                                }
                                getCapitalGainDtoList.add(new CapitalGainDto("CapitalGain",fund_id,
                                        fund_name,total_units,long_units,short_units));
                            }
                        }
                        // A new adapter is set on every successful reply, replacing the previous
                        // category's rows. When "data" is absent the adapter gets an empty list.
                        adapter = new RVAdapter(getCapitalGainDtoList, 89,context,"useless");
                        rv.setAdapter(adapter);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                    // Only the exact string "false" switches to the error text. Any other value
                    // leaves both views as they were.
                    if (resposeJsonObj.getString("success").equals("false")){
                        rv.setVisibility(View.GONE);
                        tvErr.setVisibility(View.VISIBLE);
                        tvErr.setText("NO investment Found");
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }

                } catch (JSONException e) {
                    // A parse error part way through the array keeps the rows already added in the
                    // list, but no adapter is set for them.
                    utilitiesPrasenterImplement.dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                // On a network or HTTP failure only a toast appears, and the views keep showing
                // the previous result.
                utilitiesPrasenterImplement.makeMyToast(AccountCapitalGain.this,"Something went Wrong !!");
            }
        });

        // Caching is off, so each radio click fetches fresh data from the server.
        request.setShouldCache(false);
        // Waits 30 seconds (30000 ms) per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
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
}
