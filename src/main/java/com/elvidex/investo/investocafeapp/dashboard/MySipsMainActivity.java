package com.elvidex.investo.investocafeapp.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.MySipsDto;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the investor's active monthly SIPs (fund, next date, amount, months paid of months). The
 * rows' Modify opens ModifyMySips; Skip and Stop, once confirmed, ask the server through
 * stopOrSkipMySip. The adapter calls these on a new instance, so they work from the activity
 * passed in.
 */
public class MySipsMainActivity extends AppCompatActivity {

    RecyclerView rv;
    TextView tvErr;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_modify_rv);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("My SIPs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.optional_ll).setVisibility(View.GONE);
        rv = (RecyclerView) findViewById(R.id.modify_cancel_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        tvErr = (TextView) findViewById(R.id.tv_err_cancel_modify);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
    }

    /** Loaded on every return, so a modified, skipped or stopped SIP shows at once. */
    @Override
    protected void onResume() {
        super.onResume();
        if (utilitiesPrasenterImplement.isNetworkAvailable(this)) {
            getMySips();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
        }
    }

    public void getMySips() {
        JSONObject body = new JSONObject();
        try {
            body.put("investorId", new SessionManager(this).geInvestoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, StaticValues.SERVER_GLOBLE_IP + "/ConfigSIP/appMySipList", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        List<MySipsDto> sips = new ArrayList<>();
                        JSONObject data = response.optJSONObject("data");
                        JSONArray funds = data == null ? null : data.optJSONArray("investFunds");
                        for (int i = 0; funds != null && i < funds.length(); i++) {
                            JSONObject sip = funds.optJSONObject(i);
                            sips.add(new MySipsDto(sip.optString("monthly_investment_id"), sip.optString("scheme_description"),
                                    sip.optString("next_investment_date"), sip.optString("amount"),
                                    sip.optString("no_of_invested_months"), sip.optString("no_of_months")));
                        }
                        tvErr.setVisibility(sips.isEmpty() ? View.VISIBLE : View.GONE);
                        tvErr.setText(response.optString("msg"));
                        rv.setAdapter(new RVAdapter(sips, MySipsMainActivity.this, 9009));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(MySipsMainActivity.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }

    /** Modify of a row: ModifyMySips loads and saves that SIP. */
    public void updateMySips(Activity activity, String monthlyInvstId) {
        Intent intent = new Intent(activity, ModifyMySips.class);
        intent.putExtra("monthly_inv_id", monthlyInvstId);
        activity.startActivity(intent);
    }

    /** code 1 stops the SIP, code 2 skips its next instalment; the server's message is shown. */
    public void stopOrSkipMySip(final Activity activity, String monthlyInvId, int code) {
        JSONObject body = new JSONObject();
        try {
            body.put("investorId", new SessionManager(activity).geInvestoId());
            body.put("monthlyInvestmentId", monthlyInvId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final UtilitiesPrasenterImplement utilities = new UtilitiesPrasenterImplement();
        utilities.showProgressDialog(activity);
        String url = StaticValues.SERVER_GLOBLE_IP + (code == 1 ? "/ConfigSIP/appStopSip" : "/ConfigSIP/appSkipSip");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                utilities.dismissProgressDialog();
                utilities.makeMyToast(activity, response.optString("msg"));
                if (activity instanceof MySipsMainActivity) {
                    ((MySipsMainActivity) activity).getMySips();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilities.dismissProgressDialog();
                utilities.makeMyToast(activity, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        Volley.newRequestQueue(activity).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
