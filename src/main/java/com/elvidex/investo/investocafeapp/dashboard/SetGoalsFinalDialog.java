package com.elvidex.investo.investocafeapp.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The result of a goal calculator, from the figures SetGoalsCommanFragment hands over (the keys
 * differ by goal type). A logged-in investor who did not come from Home can save the goal, under
 * the calculator's title, with its monthly amount and goal amount; a guest sees the figures only.
 */
public class SetGoalsFinalDialog extends DialogFragment implements View.OnClickListener {
    View v;
    TextView tvResult;
    AppCompatButton btnSave, btnOk;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    int goalType;
    /** What a saved goal keeps: the monthly investment, the goal amount and the months. */
    String monthlyAmt = "", goalAmt = "", noOfMonth = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.set_goal_final_dialog, container, false);
        tvResult = v.findViewById(R.id.tv_goal_result);
        btnSave = v.findViewById(R.id.btn_save_goal);
        btnOk = v.findViewById(R.id.btn_ok_goal);
        btnSave.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        getDialog().setTitle(getActivity().getIntent().getStringExtra("titleName"));

        Bundle data = getArguments();
        goalType = data.getInt(SetGoalsCommanFragment.keyGoalType);
        int months = data.getInt(SetGoalsCommanFragment.keyNoOfMonth);
        // "monthlySavings" is a String for retirement (3) and a double for the others.
        switch (goalType) {
            case 3:
                monthlyAmt = data.getString("monthlySavings");
                goalAmt = data.getString("totalAmount");
                noOfMonth = String.valueOf(12 * Integer.parseInt(data.getString("periodCreateRetireCorpus", "0")));
                tvResult.setText("Years to build your retirement corpus: " + data.getString("periodCreateRetireCorpus")
                        + "\nYears of income needed after retirement: " + data.getString("periodMonlyIncomeNeeded")
                        + "\nMonthly expenses in the first year after retirement: Rs. " + data.getString("monthlyReqFirstYearAfterRetirement")
                        + "\nCorpus needed at retirement: Rs. " + goalAmt
                        + "\nFuture value of existing investments: Rs. " + data.getString("futureValueExistingInvest")
                        + "\nCorpus still to build: Rs. " + data.getString("corpusNeedsBuild")
                        + "\nMonthly investment needed: Rs. " + monthlyAmt);
                break;
            case 6:
                tvResult.setText(Html.fromHtml("Total deductions: Rs. " + amount(data.getDouble(SetGoalsCommanFragment.keyTotalDeduction))
                        + "<br>Taxable income after deductions: Rs. " + amount(data.getDouble(SetGoalsCommanFragment.keyTotalIncomeAfterDed))
                        + "<br>Tax you save: Rs. " + amount(data.getDouble(SetGoalsCommanFragment.keyTaxSavingString))
                        + data.getString(SetGoalsCommanFragment.keyTaxSavingOutput, "")));
                break;
            case 8:
                monthlyAmt = amount(data.getDouble(SetGoalsCommanFragment.keyMonthlySavings));
                goalAmt = amount(data.getDouble(SetGoalsCommanFragment.keyGoalAmount));
                noOfMonth = String.valueOf(months);
                tvResult.setText("Your target: Rs. " + goalAmt + " in " + months + " months"
                        + "\nMonthly investment needed: Rs. " + monthlyAmt);
                break;
            case 9:
                // For My SIP the server's figure is the maturity value and the goal amount key
                // holds the monthly amount.
                monthlyAmt = amount(data.getDouble(SetGoalsCommanFragment.keyGoalAmount));
                goalAmt = amount(data.getDouble(SetGoalsCommanFragment.keyMonthlySavings));
                noOfMonth = String.valueOf(months);
                tvResult.setText("Investing Rs. " + monthlyAmt + " every month for " + months + " months"
                        + "\nYour investment grows to: Rs. " + goalAmt);
                break;
            default:
                monthlyAmt = amount(data.getDouble(SetGoalsCommanFragment.keyMonthlySavings));
                goalAmt = amount(data.getDouble(SetGoalsCommanFragment.keyGoalAmount));
                noOfMonth = String.valueOf(months);
                tvResult.setText("Cost of your goal after " + (months / 12) + " year(s): Rs. " + goalAmt
                        + "\nMonthly investment needed: Rs. " + monthlyAmt + " for " + months + " months");
                break;
        }
        // Tax saving is no goal to keep; a guest (from Home, or not logged in) sees the figures only.
        boolean investor = new SessionManager(getActivity()).isLoggedIn() && SetGoalsCommanFragment.idFromHome != 1;
        btnSave.setVisibility(investor && goalType != 6 ? View.VISIBLE : View.GONE);
        return v;
    }

    /** Whole amounts without decimals, others with two. */
    static String amount(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.format(Locale.US, "%.2f", rounded);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_goal:
                saveMyGoal();
                break;
            case R.id.btn_ok_goal:
                dismiss();
                break;
        }
    }

    void saveMyGoal() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("investorId", new SessionManager(getActivity()).geInvestoId());
            jsonObject.put("title", getActivity().getIntent().getStringExtra("titleName"));
            jsonObject.put("goalType", String.valueOf(goalType));
            jsonObject.put("monthlyAmount", monthlyAmt);
            jsonObject.put("goalAmount", goalAmt);
            jsonObject.put("noOfMonth", noOfMonth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        btnSave.setEnabled(false);
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                StaticValues.SERVER_GLOBLE_IP + "/goals/appSaveMyGoal", jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        boolean saved = response.optString("success").equals("true");
                        // A saved goal is saved once; after a refusal the investor may try again.
                        btnSave.setVisibility(saved ? View.GONE : View.VISIBLE);
                        btnSave.setEnabled(!saved);
                        Toast.makeText(tvResult.getContext(), response.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                btnSave.setEnabled(true);
                Toast.makeText(tvResult.getContext(), "Something went Wrong !!", Toast.LENGTH_LONG).show();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
