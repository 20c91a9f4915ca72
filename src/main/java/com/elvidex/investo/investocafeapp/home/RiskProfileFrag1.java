/*
 * Collects a name, e-mail and phone number for the first risk-profile step and posts them as JSON
 * to the server's step-one endpoint. validateAndAdd checks the fields in order; when all pass,
 * buildMyJsonString fills the request body and calls saveFirstRiskProfile. saveFirstRiskProfile
 * can also be called with directIdTwo 2 to send the details held by RiskProfileMainActivity
 * instead. The request uses RiskProfileMainActivity's static queue and disables its Next button
 * until the reply, and a successful reply stores temp_user_id and moves to step 2. The input
 * fields are static, so onCreateView must run before validation.
 */
package com.elvidex.investo.investocafeapp.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

public class RiskProfileFrag1 extends Fragment {

    Activity act;
    View v;
    /**
     * Static so calls on any instance reach the views of the most recently created view; they stay
     * null until onCreateView runs.
     */
    public static EditText etYourName, etYourEmail, etYourPhoneNo;
    /**
     * Set from the temp_user_id of a successful save; keeps its previous value when a save fails.
     */
    public static String tempUserId = "";

    /**
     * Created here, but saves go through RiskProfileMainActivity.requestQueue instead.
     */
    RequestQueue requestQueue;
    /**
     * The last outcome text: the server's response on success, or a failure message.
     */
    String result = "";
    SessionManager sessionMgr;

    /**
     * The request body; with a directIdTwo other than 2 it must already have been filled by
     * buildMyJsonString.
     */
    JSONObject jsonObjectOuterForSave;

    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    public static CommanValidationPresenterImplement commanValidationPresenterImplement;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.risk_profile_first, container, false);

        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();


        findingComponent();
        sessionMgr = new SessionManager(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        return v;
    }

    void findingComponent() {
        etYourEmail = (EditText) v.findViewById(R.id.et_ur_emailid);
        etYourName = (EditText) v.findViewById(R.id.et_ur_name);
        etYourPhoneNo = (EditText) v.findViewById(R.id.et_ur_phno);

    }

    public void saveFirstRiskProfile(final Activity act, final int directIdTwo) {


        // With 2 the body is built from RiskProfileMainActivity's intent fields and replaces any
        // earlier one; otherwise the object built earlier is sent as it is.
        if (directIdTwo == 2) {

            jsonObjectOuterForSave = new JSONObject();

            // A failed put is only logged, and the request still goes out with whatever keys were
            // set.
            try {
                jsonObjectOuterForSave.put("email", RiskProfileMainActivity.intentEmail);
                jsonObjectOuterForSave.put("name", RiskProfileMainActivity.intentName);
                jsonObjectOuterForSave.put("phone", RiskProfileMainActivity.intentPhone);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Next stays disabled while the request is in flight. It is re-enabled when the reply or an
        // error arrives.
        RiskProfileMainActivity.btnNext.setEnabled(false);

        String url = StaticValues.SERVER_GLOBLE_IP + "/home/aapSaveStepOneData";
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {


                        JSONObject resposeJsonObj = response;
                        // A reply without a success key changes nothing except re-enabling Next.
                        boolean statusObj = resposeJsonObj.has("success");
                        RiskProfileMainActivity.btnNext.setEnabled(true);
                        if (statusObj) {
                            try {

                                // getString renders a boolean true and the string "true" alike, so
                                // both count as success.
                                if (resposeJsonObj.getString("success").equals("true")) {


                                    // A missing response or temp_user_id throws and skips the move
                                    // to step 2; the catch below only logs it.
                                    RiskProfileFrag1.this.result = resposeJsonObj.getString("response");
                                    RiskProfileFrag1.tempUserId = resposeJsonObj.getString("temp_user_id");


                                    // Both branches call btnClick(2), so a successful save moves
                                    // to step 2 whatever directIdTwo is.
                                    if (directIdTwo == 2) {
                                        RiskProfileMainActivity rmp = new RiskProfileMainActivity();
                                        rmp.btnClick(2);

                                    } else {
                                        RiskProfileMainActivity rmp = new RiskProfileMainActivity();
                                        rmp.btnClick(2);
                                    }


                                }

                                // Any success value other than true or false sets no message.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    RiskProfileFrag1.this.result = "Record Failed To Update";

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
                        RiskProfileFrag1.this.result = "Something went Wrong !!";
                        // Only the error path copies the message into
                        // OnBoardingActivity.successId.
                        OnBoardingActivity.successId = result;
                        RiskProfileMainActivity.btnNext.setEnabled(true);

                        // The toast uses the act parameter, not the act field.
                        Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();

                    }

                }
        );

        // Turns off Volley's response cache so each save reaches the server.
        request.setShouldCache(false);
        int socketTimeout = 30000;

        // The first timeout is 30000 ms, with one retry and a backoff multiplier of 1. Volley adds
        // the timeout times the multiplier, so the retry waits 60000 ms. A first attempt that
        // times out is sent again, so the server may receive the same save twice.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        request.setRetryPolicy(policy);

        RiskProfileMainActivity.requestQueue.add(request);


    }

    /**
     * The checks run in this order: name present, e-mail present, e-mail format, phone present,
     * phone length. The first failure focuses that field, shows its error and stops. Only a full
     * pass builds and sends the request.
     */
    public void validateAndAdd(final Activity activity) {


        // Any exception, such as one from static fields left null because no view was created, is
        // logged and nothing is sent.
        try {
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();

            if (commanValidationPresenterImplement.isNotEmpty(etYourName)) {
                if (commanValidationPresenterImplement.isNotEmpty(etYourEmail)) {
                    if (commanValidationPresenterImplement.isValidEmail(etYourEmail)) {
                        if (commanValidationPresenterImplement.isNotEmpty(etYourPhoneNo)) {
                            // The length counts the raw text, while buildMyJsonString sends it
                            // trimmed. " 0123456789" has length 11 and is refused; "01234 6789"
                            // has length 10 and passes.
                            if (etYourPhoneNo.getText().toString().length() == 10) {

                                buildMyJsonString(activity);

                            } else {
                                etYourPhoneNo.requestFocus();
                                etYourPhoneNo.setError("Enter 10 digit Contact No.");
                            }

                        } else {
                            etYourPhoneNo.requestFocus();
                            etYourPhoneNo.setError("Enter Contact No.");
                        }


                    } else {
                        etYourEmail.requestFocus();
                        etYourEmail.setError("Enter Valid Email Id");
                    }


                } else {
                    etYourEmail.requestFocus();
                    etYourEmail.setError("Enter Email Id");
                }


            } else {

                etYourName.requestFocus();
                etYourName.setError("Enter Your Name");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void buildMyJsonString(Activity activity) {


        SessionManager sessionManager = new SessionManager(activity);

        String investoId = sessionManager.geInvestoId();


        // Values are trimmed before sending, matching the trimmed form in which the e-mail was
        // checked.
        String strEtName = etYourName.getText().toString().trim();
        String strEtEmail = etYourEmail.getText().toString().trim();
        String strEtPhoneNo = etYourPhoneNo.getText().toString().trim();

        jsonObjectOuterForSave = new JSONObject();

        try {
            jsonObjectOuterForSave.put("email", strEtEmail);
            jsonObjectOuterForSave.put("name", strEtName);
            jsonObjectOuterForSave.put("phone", strEtPhoneNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The value 1 makes saveFirstRiskProfile send the object just built rather than the
        // activity's intent fields.
        int directIdTwo = 1;
        saveFirstRiskProfile(activity, directIdTwo);

    }
}
