/*
 * Holds the nominee rows and their running share total in static fields, so the nominee dialog and
 * this screen work on the same values. getNominees replaces all three fields from the server reply
 * instead of appending to them, then showNominees redraws the total, the empty notice and the
 * list. A fetch runs at start and each time the nominee dialog's view is destroyed. Next only
 * tests the static total, which is the figure from the last completed fetch. One Back press opens
 * a 2-second window, and a second press inside it asks whether to log out.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.GetMyProfileDto;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Third registration step, hosted as an activity: the investor's nominees. It lists the nominees
 * saved so far, adds them through AddNomineeDialog in onboarding mode (1), and finishes onboarding
 * once their shares make 100. AddNomineeDialog reads and updates the static fields below.
 */
public class OnBoardingFrag3 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds one row per nominee in server order, replaced by a new list on each successful reply.
     */
    public static List<GetMyProfileDto> getMyProfileList = new ArrayList<GetMyProfileDto>();
    /**
     * Holds the sum of the nominees' percentage values from the last reply; for example, shares of
     * 60 and 40 give 100, which lets validateAndAdd finish.
     */
    public static int totalNomineePercent = 0;
    /**
     * Holds one map per nominee under the NOM_*_KEY names; showNominees hands this list, not
     * getMyProfileList, to RVAdapter.
     */
    public static ArrayList<HashMap<String, String>> arrListForNomimee = new ArrayList<HashMap<String, String>>();

    /** UtilitiesPrasenterImplement.showMyAlertBox opens MainActivity when this exact text is confirmed. */
    static final String FINISH_MSG = "Dear Investor, you are requested  to take print of prefilled application form sent on your email id, sign it and send it to Investocafe.";

    SessionManager sessionManager;
    RequestQueue requestQueue;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    RecyclerView rvNominees;
    TextView tvTotal, tvNoNominee;
    /**
     * Set by the first Back press and cleared by a delayed task 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_step_third);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The default title is hidden, and the custom toolbar_title view shows the text instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Registration");
        sessionManager = new SessionManager(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        requestQueue = Volley.newRequestQueue(this);
        rvNominees = findViewById(R.id.rv_nominees_third);
        rvNominees.setLayoutManager(new LinearLayoutManager(this));
        tvTotal = findViewById(R.id.tv_nominee_total_third);
        tvNoNominee = findViewById(R.id.tv_no_nominee_third);
        findViewById(R.id.btn_add_nominee_third).setOnClickListener(this);
        findViewById(R.id.btn_next_third).setOnClickListener(this);
        // The list is read again from the server whenever the nominee dialog closes.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof AddNomineeDialog) {
                    getNominees();
                }
            }
        }, false);
        // Without a network no fetch is made, so the total keeps whatever the static fields hold
        // from earlier in the process.
        if (utilitiesPrasenterImplement.isNetworkAvailable(this)) {
            getNominees();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_nominee_third:
                new AddNomineeDialog(1).show(getSupportFragmentManager(), "Add Nominee");
                break;
            case R.id.btn_next_third:
                validateAndAdd(this);
                break;
        }
    }

    /** Finishes onboarding when the nominees' shares make 100; the alert's OK opens MainActivity. */
    public void validateAndAdd(Activity act) {
        // A fresh helper and SessionManager are built from act, so the method needs only the
        // Activity passed in.
        UtilitiesPrasenterImplement utilities = new UtilitiesPrasenterImplement();
        // Only exactly 100 passes; 90 or 110 both get the warning.
        if (totalNomineePercent == 100) {
            // The level is saved before the alert shows, so it stays "finish" even if the alert is
            // never confirmed, and LogInActivity then sends this investor to MainActivity.
            new SessionManager(act).regLevel("finish");
            utilities.showMyAlertBox(act, FINISH_MSG);
        } else {
            utilities.showMyAlertBox(act, "Please Check Your Nominee !! Nominee total percentage should be 100");
        }
    }

    /** Reads the saved nominees (the same request AddNomineeDialog reloads them with). */
    public void getNominees() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("investorId", sessionManager.geInvestoId());
            jsonObject.put("nom_value", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/myProfile/appMyProfileView";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                // New objects are used instead of clear(), so the adapter still holding the old
                // list is unchanged until showNominees replaces it. The total restarts at 0 so
                // that repeated fetches do not add up.
                getMyProfileList = new ArrayList<GetMyProfileDto>();
                arrListForNomimee = new ArrayList<HashMap<String, String>>();
                totalNomineePercent = 0;
                try {
                    // "nomineeData" is an array, or a string holding one ("false" when there is none).
                    JSONArray json = response.optJSONArray("nomineeData");
                    // Example: the string "[{...}]" is parsed into an array, while "false" does
                    // not start with "[" and leaves json null, so the loop is skipped and the
                    // total stays 0.
                    if (json == null && response.optString("nomineeData").startsWith("[")) {
                        json = new JSONArray(response.getString("nomineeData"));
                    }
                    for (int j = 0; json != null && j < json.length(); j++) {
                        JSONObject nom = json.getJSONObject(j);
                        // A nominee with no percentage counts as "0".
                        String percentage = nom.optString("percentage", "0");
                        getMyProfileList.add(new GetMyProfileDto("NomineeData", nom.optString("nominee_details_id"),
                                nom.optString("name"), nom.optString("relation_with_investor"), nom.optString("date_of_birth"),
                                nom.optString("guardian_name"), nom.optString("signedNominee_url"), nom.optString("nomineeAddress_url"),
                                nom.optString("address"), nom.optString("investor_id"), nom.optString("status"), percentage,
                                nom.optString("ts")));
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("NOM_NAME_KEY", nom.optString("name"));
                        map.put("NOM_RELATION_KEY", nom.optString("relation_with_investor"));
                        map.put("NOM_PERCENTAGE_KEY", percentage);
                        map.put("NOM_ADD1_KEY", nom.optString("address"));
                        map.put("NOM_ADD2_KEY", "");
                        map.put("NOM_CITY_KEY", "");
                        map.put("NOM_STATE_KEY", "");
                        map.put("NOM_DOB_KEY", nom.optString("date_of_birth"));
                        arrListForNomimee.add(map);
                        // A percentage that is not a whole number, such as "50.5" or "", throws
                        // here. The catch then ends the loop, keeping the rows added so far, this
                        // nominee's included, but only the earlier nominees' total.
                        totalNomineePercent += Integer.parseInt(percentage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so the screen shows whatever was gathered.
                showNominees();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the previous static values remain and the screen is not
                // redrawn.
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag3.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    void showNominees() {
        // The total comes from the last reply, which is the same figure that validateAndAdd will
        // test.
        tvTotal.setText("Nominee total percentage : " + totalNomineePercent + " %");
        tvNoNominee.setVisibility(arrListForNomimee.isEmpty() ? View.VISIBLE : View.GONE);
        rvNominees.setAdapter(new RVAdapter(arrListForNomimee, 4, this));
    }

    @Override
    public void onBackPressed() {
        // As on the other steps: a second Back within 2 seconds offers to log out.
        if (doubleBackToExitPressedOnce) {
            // The window is not reset here, so further presses before it expires ask again.
            showLogOutAlertBox("Do you want to Logout ?");
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK twice to exit", Toast.LENGTH_SHORT).show();
            // The Handler uses the looper of the thread that calls onBackPressed, the UI thread,
            // so the flag is cleared there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void showLogOutAlertBox(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before LogInActivity opens, so the login screen
                        // starts with no investor stored.
                        sessionManager.logoutUser();
                        Intent goTolog = new Intent(OnBoardingFrag3.this, LogInActivity.class);
                        // Finishing first takes this step off the back stack, so Back from the
                        // login screen does not return to registration.
                        finish();
                        startActivity(goTolog);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the Back window still expires on its own
                        // timer.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
