/*
 * Dialog for a forgotten password: the user enters an email, it is checked locally, then in two
 * server steps. validateAndAdd requires a network, a non-empty field and a valid email format.
 * checkEmailExistORNot then asks whether the email is registered, and only a positive answer leads
 * to sendEmailIdToServer, which requests the reset mail. The widget fields are static and
 * reassigned each time the view is created, so they refer to the latest dialog.
 */
package com.elvidex.investo.investocafeapp.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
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
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgatePasswordDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so they are shared by all instances and hold the views from the last onCreateView.
     */
    public static AppCompatButton btnOk, btnCancel;
    public static EditText etEmailForFp;
    View rootView;
    JSONObject jsonObjectOuterForSave;
    RequestQueue requestQueue;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.forgate_pass_dialog, container, false);
        //----------------Set the title and extend the size of dialog---------------------------
        getDialog().setTitle("Provide Email To Proceed...");
        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //-------------------------------------------------------------------------------------

        findingComponent();

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        // A new queue is created each time the view is created.
        requestQueue = Volley.newRequestQueue(getActivity());


        return rootView;

    }

    public void findingComponent() {

        etEmailForFp = (EditText) rootView.findViewById(R.id.et_email_fp);
        btnOk = (AppCompatButton) rootView.findViewById(R.id.btn_ok);
        btnCancel = (AppCompatButton) rootView.findViewById(R.id.btn_cancel_forgatdialog);

    }

    @Override
    public void onClick(View v) {
        // Both buttons route here: OK starts validation and Cancel dismisses the dialog.
        switch (v.getId()) {

            case R.id.btn_ok:
                validateAndAdd();
                break;
            case R.id.btn_cancel_forgatdialog:
                getDialog().dismiss();
                break;


        }
    }

    /**
     * The checks run in order: network, then non-empty, then email format. The first one that
     * fails shows an alert and stops, and only when all pass is the existence check sent.
     */
    void validateAndAdd() {

        if (utilitiesPrasenterImplement.isNetworkAvailable(getActivity())) {
            if (commanValidationPresenterImplement.isNotEmpty(etEmailForFp)) {
                if (commanValidationPresenterImplement.isValidEmail(etEmailForFp)) {
                    checkEmailExistORNot();
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Invalid Email Id");
                }
            } else {
                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Email");
            }
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Check Your Internet Connection");
        }
    }

    /**
     * Second step, called only from the existence check when the email is known. It sends the
     * trimmed email and opens a progress dialog for this request.
     */
    public void sendEmailIdToServer() {
        String strEmail = etEmailForFp.getText().toString().trim();
        // This local object hides the field, which keeps the body of the existence check.
        JSONObject jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("email", strEmail);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(getActivity());

        String url = StaticValues.SERVER_GLOBLE_IP + "/login/app_forgotten_password";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            // When response is sent by server or data is return successfully
            public void onResponse(JSONObject response) {
                final JSONObject resposeJsonObj = response;

                try {
                    // Without a "success" key no toast appears and the dialog stays open. Any
                    // value other than "true" is treated as a failure.
                    if (resposeJsonObj.has("success")) {
                        String res = resposeJsonObj.getString("success");
                        if (res.equals("true")) {
                            utilitiesPrasenterImplement.makeMyToast(getActivity(), "Please Check Your Email to Proceed..");
                            // On success the dialog is closed and the field cleared, so a reopened
                            // dialog starts empty.
                            getDialog().dismiss();
                            etEmailForFp.getText().clear();
                        } else {
                            utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something Goes Wrong!! Please Retry..");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the progress dialog is also closed when parsing
                // throws.
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            // show intemate on screen that where is problem with server
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");
            }
        });

        req.setShouldCache(false);// you do not want to store data in cache

        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);

    }
    /**
     * First step: asks the server whether the typed email is registered. It opens no progress
     * dialog.
     */
    public void checkEmailExistORNot() {
        String strUserName = etEmailForFp.getText().toString();
        try {
            jsonObjectOuterForSave = new JSONObject();
            jsonObjectOuterForSave.put("email", strUserName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = StaticValues.SERVER_GLOBLE_IP + "/Welcome/appCheckEmailExists";

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            // When response is sent by server or data is return successfully
            public void onResponse(JSONObject response) {
                final JSONObject resposeJsonObj = response;


                try {
                    if (resposeJsonObj.has("response")) {
                        String res = resposeJsonObj.getString("response");
                        // Only the exact value "new registration" means the email is unknown. Any
                        // other value of "response" goes on to send the reset request, and a
                        // missing key does nothing.
                        if (res.equals("new registration")) {
                            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "UserName Does Not Exist");
                        } else {
                            sendEmailIdToServer();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            // show intemate on screen that where is problem with server
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");
            }
        });

        // Like the other requests, this is not cached and each attempt waits up to 30000 ms with
        // Volley's default retries.
        req.setShouldCache(false);// you do not want to store data in cache

        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(req);

    }

}
