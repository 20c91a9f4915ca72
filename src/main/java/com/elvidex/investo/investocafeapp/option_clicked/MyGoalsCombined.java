/*
 * Fetches the investor's goals when the screen is created and shows them through RVAdapter, with a
 * notice when there are none. Deletion runs the other way: the adapter calls deleteMyGoal, which
 * builds its own utilities, session and request queue from the Activity it is given and never
 * reads this instance's fields. Both requests post the investor id from SessionManager as JSON,
 * turn caching off and use the same retry policy of 30 s and one retry.
 */
package com.elvidex.investo.investocafeapp.option_clicked;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.GetMyProfileDto;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in investor's saved goals (title, date, monthly amount, amount), each with a delete
 * icon. RVAdapter confirms a delete, removes the row and calls deleteMyGoal on a new instance of
 * this class, so deleteMyGoal uses only its Activity argument.
 */
public class MyGoalsCombined extends AppCompatActivity {
    /** The open screen, for RVAdapter's delete call. */
    public static Activity myAct;
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextView tvNoGoals;
    SessionManager sessionManager;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_goals_combined);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Goals");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Colouring the status bar needs API 21; older devices keep the theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // This stays pointed at this activity until another instance of it is created.
        myAct = this;
        sessionManager = new SessionManager(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        tvNoGoals = findViewById(R.id.tv_no_goals);
        recyclerView = findViewById(R.id.rv_my_goals);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The goals are fetched only here, so returning to an already open screen does not refresh
        // the list.
        getMyGoals();
    }

    void getMyGoals() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("investorId", sessionManager.geInvestoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                StaticValues.SERVER_GLOBLE_IP + "/goals/appGetMyGoals", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        // Any reply whose success is not the text "true" ends here with the
                        // server's msg, leaving the list and the no-goals notice as they were.
                        if (!response.optString("success").equals("true")) {
                            Toast.makeText(MyGoalsCombined.this, response.optString("msg"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<GetMyProfileDto> goals = new ArrayList<>();
                        JSONArray array = response.optJSONArray("goals");
                        // A missing or non-array "goals" gives null, which yields an empty list,
                        // and the no-goals notice then shows.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject goal = array.optJSONObject(i);
                            // optString turns any missing field into an empty string, so a partial
                            // goal still produces a row.
                            goals.add(new GetMyProfileDto("myGoals", goal.optString("goal_id"), goal.optString("title"),
                                    goal.optString("date"), goal.optString("monthly_amount"), goal.optString("goal_amount")));
                        }
                        tvNoGoals.setVisibility(goals.isEmpty() ? View.VISIBLE : View.GONE);
                        // A new adapter replaces any previous one, so the rows shown are exactly
                        // this reply's goals.
                        recyclerView.setAdapter(new RVAdapter(goals, MyGoalsCombined.this, 100));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                Toast.makeText(MyGoalsCombined.this, "Something went Wrong !!", Toast.LENGTH_LONG).show();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // A new request queue is created for each fetch rather than kept in a field.
        Volley.newRequestQueue(this).add(request);
    }

    /** Deletes the goal on the server; the row is already gone from the list. */
    public void deleteMyGoal(final Activity act, String goalId) {
        // onCreate never ran on the instance this is called on, so sessionManager and
        // utilitiesPrasenterImplement are null there; fresh helpers are made from act instead.
        final UtilitiesPrasenterImplement utilities = new UtilitiesPrasenterImplement();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("investorId", new SessionManager(act).geInvestoId());
            jsonObject.put("goalId", goalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilities.showProgressDialog(act);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                StaticValues.SERVER_GLOBLE_IP + "/goals/appDeleteMyGoal", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilities.dismissProgressDialog();
                        // The server's msg is shown whatever success says, and the list is not
                        // reloaded, so the removed row stays gone until the screen is opened
                        // again.
                        Toast.makeText(act, response.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilities.dismissProgressDialog();
                Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The queue is created from act's context because this instance has no usable context of
        // its own.
        Volley.newRequestQueue(act).add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like Back and returns to the screen that opened the goals.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
