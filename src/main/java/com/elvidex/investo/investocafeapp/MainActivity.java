package com.elvidex.investo.investocafeapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.dashboard.FundTypeMainFragment;
import com.elvidex.investo.investocafeapp.dashboard.Liquid;
import com.elvidex.investo.investocafeapp.dashboard.MySipsMainActivity;
import com.elvidex.investo.investocafeapp.dashboard.SetGoalsNew;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.my_profile.MyFrontProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub a logged-in investor lands on: the front profile above the fund index. Its menu opens
 * the Liquid tab, My SIPs and the goal picker, and logs out. On each start it refreshes the
 * session's flags and amounts from the server and shows the investor's totals.
 */
public class MainActivity extends AppCompatActivity {

    /** 0 until the Account screen has loaded its fund lists in this session. */
    public static int idForAccount = 0;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setActionBarTitle("Dashboard");
        sessionManager = new SessionManager(this);
        idForAccount = 0;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_front_profile, new MyFrontProfile())
                    .add(R.id.fl_fund_index, new FundTypeMainFragment())
                    .commit();
        }
        // A fund screen opened into the index needs the whole hub; Back brings the profile again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean fundScreenOpen = getSupportFragmentManager().getBackStackEntryCount() > 0;
                findViewById(R.id.fl_front_profile).setVisibility(fundScreenOpen ? View.GONE : View.VISIBLE);
                if (!fundScreenOpen) {
                    setActionBarTitle("Dashboard");
                }
            }
        });
        refreshSession();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /** Reads the investor's current flags, amounts and totals into the session and the profile. */
    private void refreshSession() {
        JSONObject body = new JSONObject();
        try {
            body.put("investorId", sessionManager.geInvestoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                StaticValues.SERVER_GLOBLE_IP + "/login/appInvestorSession", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!response.optString("success").equals("true")) {
                            return;
                        }
                        sessionManager.createLoginSession(response);
                        if (MyFrontProfile.tvAmtInvested != null) {
                            MyFrontProfile.tvProfileName.setText(response.optString("name"));
                            MyFrontProfile.tvAmtInvested.setText("Rs. " + response.optString("totalInvested"));
                            MyFrontProfile.tvAmtWithdra.setText("Rs. " + response.optString("totalWithdrawn"));
                            MyFrontProfile.tvPrasentValue.setText("Rs. " + response.optString("presentValue"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_liquid:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.ll_indx, new Liquid()).addToBackStack(null).commit();
                return true;
            case R.id.menu_my_sips:
                startActivity(new Intent(this, MySipsMainActivity.class));
                return true;
            case R.id.menu_set_goals:
                // The goal picker's Back opens a new hub.
                finish();
                startActivity(new Intent(this, SetGoalsNew.class));
                return true;
            case R.id.menu_logout:
                sessionManager.logoutUser();
                finish();
                startActivity(new Intent(this, LogInActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
