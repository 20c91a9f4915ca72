package com.elvidex.investo.investocafeapp.cancel_modify_funds;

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
import com.elvidex.investo.investocafeapp.data_transfer_objects.CancelModifyDto;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the investments of one fund type (int extra "fundId") whose date is still ahead. A row's
 * Cancel, once confirmed, calls cancelMyInvestment; its Modify calls goForModify. The adapter calls
 * both on a new instance, so they work from the activity passed in.
 */
public class CancelModifyMainAct extends AppCompatActivity {

    RecyclerView rv;
    TextView tvErrCancelModify;
    int fundTypeIntentId;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_modify_rv);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.optional_ll).setVisibility(View.GONE);
        rv = (RecyclerView) findViewById(R.id.modify_cancel_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        tvErrCancelModify = (TextView) findViewById(R.id.tv_err_cancel_modify);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();

        fundTypeIntentId = getIntent().getIntExtra("fundId", 0);
        String[] names = {"", "Equity", "Debt", "TaxSaving", "MIP", "", "", "", "", "Liquid"};
        String name = fundTypeIntentId > 0 && fundTypeIntentId < names.length ? names[fundTypeIntentId] : "";
        getSupportActionBar().setTitle(name.isEmpty() ? "Cancel/Modify" : name + " Cancel/Modify");
    }

    /** Loaded on every return, so a modified or cancelled investment shows at once. */
    @Override
    protected void onResume() {
        super.onResume();
        if (utilitiesPrasenterImplement.isNetworkAvailable(this)) {
            getPendingInvestments();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
        }
    }

    public void getPendingInvestments() {
        SessionManager sessionManager = new SessionManager(this);
        JSONObject body = new JSONObject();
        try {
            body.put("fundTypeId", fundTypeIntentId);
            body.put("investorId", sessionManager.geInvestoId());
            body.put("userId", sessionManager.getUserCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, StaticValues.SERVER_GLOBLE_IP + "/purchase/appPendingInvestments", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        List<CancelModifyDto> rows = new ArrayList<>();
                        JSONArray plans = response.optJSONArray("changePlanList");
                        for (int i = 0; plans != null && i < plans.length(); i++) {
                            JSONObject plan = plans.optJSONObject(i);
                            rows.add(new CancelModifyDto("changePlanList", plan.optString("batch_id"), plan.optString("request_date"),
                                    plan.optString("amount"), plan.optString("investment_plan")));
                        }
                        tvErrCancelModify.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        tvErrCancelModify.setText("No pending Investment !!");
                        rv.setAdapter(new RVAdapter(rows, CancelModifyMainAct.this, 1001, fundTypeIntentId));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(CancelModifyMainAct.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        Volley.newRequestQueue(this).add(request);
    }

    /** Opens ModifyFundMainAct with every extra it reads; requestDate is yyyy-MM-dd. */
    public void goForModify(String investmentPlan, String batchId, int fundTypeIntentId, String requestDate, Activity activity) {
        Intent intent = new Intent(activity, ModifyFundMainAct.class);
        intent.putExtra("planTyp1", investmentPlan);
        intent.putExtra("batchId1", batchId);
        intent.putExtra("requestDatee", requestDate);
        intent.putExtra("fundTypeIntentId", fundTypeIntentId);
        activity.startActivity(intent);
    }

    /** Asks the server to cancel the batch and shows its message; the list is then reloaded. */
    public void cancelMyInvestment(String investmentPlan, String batchId, final Activity activity) {
        SessionManager sessionManager = new SessionManager(activity);
        JSONObject body = new JSONObject();
        try {
            body.put("investorId", sessionManager.geInvestoId());
            body.put("userId", sessionManager.getUserCode());
            body.put("batchId", batchId);
            body.put("investmentPlan", investmentPlan);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final UtilitiesPrasenterImplement utilities = new UtilitiesPrasenterImplement();
        utilities.showProgressDialog(activity);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, StaticValues.SERVER_GLOBLE_IP + "/purchase/appCancelInvestment", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilities.dismissProgressDialog();
                        utilities.makeMyToast(activity, response.optString("msg"));
                        if (activity instanceof CancelModifyMainAct) {
                            ((CancelModifyMainAct) activity).getPendingInvestments();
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
