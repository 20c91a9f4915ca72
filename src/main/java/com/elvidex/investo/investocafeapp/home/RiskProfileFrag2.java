/*
 * Second step of a risk-profile questionnaire: three text fields take the monthly saving amount,
 * age and number of dependents. validateAndAdd checks them in a fixed order and marks the first
 * failing field with an error. Only when all checks pass does buildMyJsonString copy the trimmed
 * texts into static strings and a JSON body, and then saveSecondRiskProfile posts that body.
 * RiskProfileFrag3 later reads the static strings to work out allocation ratios, so validation
 * must succeed before that step. The Next button of RiskProfileMainActivity is disabled while the
 * request runs and is turned back on when it fails.
 */
package com.elvidex.investo.investocafeapp.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.elvidex.investo.investocafeapp.registration.OnBoardingActivity;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskProfileFrag2 extends Fragment {

    View v;
    /**
     * Static so other classes can reach the fields; they point at the views of whichever instance
     * last ran findingComponent.
     */
    public static EditText etYouCanSave;
    public static EditText etYourAge;
    public static EditText etYourDependents;

    /**
     * Trimmed field values written by buildMyJsonString and read by the next step for age,
     * dependents and saving amount; they stay empty until a validation passes.
     */
    public static String strEtUrDependents = "",strEtUrAge = "",strEtUCanSave = "";

    SessionManager sessionManager;
    JSONObject jsonObjectOuterForSave;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    RequestQueue requestQueue;

    CommanValidationPresenterImplement commanValidationPresenterImplement;



    /**
     * The layout must be inflated into v before findingComponent runs, because it looks the fields
     * up inside v.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.risk_profile_second, container, false);
        sessionManager = new SessionManager(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        findingComponent();

        return v;
    }

    void findingComponent() {
        etYouCanSave = (EditText)v.findViewById(R.id.et_ucansave);
        etYourAge = (EditText)v.findViewById(R.id.et_age_old);
        etYourDependents = (EditText)v.findViewById(R.id.et_urdependents);
    }


    /**
     * Posts jsonObjectOuterForSave, so buildMyJsonString must fill it first; act is only used to
     * show alert boxes.
     */
    public void saveSecondRiskProfile(final Activity act) {
        JSONObject jsonObject = new JSONObject();
        // Disabling Next blocks a second submit while this request is pending; the false-success
        // and error paths turn it back on.
        RiskProfileMainActivity.btnNext.setEnabled(false);

        String url = StaticValues.SERVER_GLOBLE_IP + "/home/appSaveStepTwoData";
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject resposeJsonObj) {
                        // A reply without a success key matches no branch, so Next stays disabled.
                        if (resposeJsonObj.has("success")) {
                            try {
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    resMsg = resposeJsonObj.getString("response");
                                    new RiskProfileMainActivity().btnClick(3);
                                }

                                // On a false success the user sees a generic alert rather than the
                                // server's response text, and Next is enabled again for another
                                // try.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    RiskProfileMainActivity.btnNext.setEnabled(true);
                                    utilitiesPrasenterImplement.showMyAlertBox(act,"Something Went Wrong");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error stores a message in OnBoardingActivity.successId, shows it and
                        // re-enables Next so the user can try again.
                        OnBoardingActivity.successId = "Something went Wrong !!";
                        RiskProfileMainActivity.btnNext.setEnabled(true);
                        utilitiesPrasenterImplement.showMyAlertBox(act, OnBoardingActivity.successId);
                    }
                });
        // With caching off, every submit goes to the server. The retry policy gives the first
        // attempt 30 seconds and allows one retry. Its backoff multiplier of 1 doubles the timeout
        // to 60 seconds for that retry.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The request goes on the activity's shared queue, not on the queue this fragment builds
        // in onCreateView.
        RiskProfileMainActivity.requestQueue.add(request);
    }

    /**
     * Checks stop at the first failure, which gets focus and an error: age present, age at least
     * 18, saving amount present, dependents present. For example, age 17 shows the age error even
     * when the other fields are blank.
     */
    public void validateAndAdd(final Activity acti){
        try {
            // Because the helpers are built here, the method works even on an instance whose
            // onCreateView has not run.
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();
            if (commanValidationPresenterImplement.isNotEmpty(etYourAge)) {
                // The age text must parse as an integer; non-numeric text throws, the outer catch
                // handles it, and the exception is only logged.
                if (Integer.valueOf(etYourAge.getText().toString().trim()) >= 18) {
                    if (commanValidationPresenterImplement.isNotEmpty(etYouCanSave)) {
                        if (commanValidationPresenterImplement.isNotEmpty(etYourDependents)) {
                            buildMyJsonString(acti);
                        }else {
                            etYourDependents.requestFocus();
                            etYourDependents.setError("Field Can't be Empty");
                        }
                    }else {
                        etYouCanSave.requestFocus();
                        etYouCanSave.setError("Enter valid amount");
                    }
                }else {
                    etYourAge.requestFocus();
                    etYourAge.setError("You should be 18yrs or older");
                }
            } else {
                etYourAge.requestFocus();
                etYourAge.setError("Enter your age");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the fields into the static strings and a new request body, adds the investor id from
     * the session and temp_users_id from the first step, then sends the body.
     */
    void buildMyJsonString(Activity actvity){
        sessionManager = new SessionManager(actvity);
        String prefInvestorId = sessionManager.geInvestoId();
        strEtUrDependents = etYourDependents.getText().toString().trim();
        strEtUrAge = etYourAge.getText().toString().trim();
        strEtUCanSave = etYouCanSave.getText().toString().trim();
        // A new body is built on each call, so a resubmit after editing carries the current
        // values.
        jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("monthlyAmount", strEtUCanSave);
            jsonObjectOuterForSave.put("age",strEtUrAge);
            jsonObjectOuterForSave.put("dependents", strEtUrDependents);
            jsonObjectOuterForSave.put("temp_users_id", RiskProfileFrag1.tempUserId);
            jsonObjectOuterForSave.put("investorId", prefInvestorId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        saveSecondRiskProfile(actvity);
    }
}
