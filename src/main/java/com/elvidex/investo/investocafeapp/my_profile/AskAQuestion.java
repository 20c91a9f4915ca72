/*
 * An Android screen that gathers an email address, a name and a question, checks them and posts
 * them as JSON to the server. onCreate sets up the toolbar, a Volley queue per screen and the
 * views. A submit click then runs the network check, validateAndOperate, buildMyJsonString and
 * saveFeedBack, in that order. The request body passes between the last two through
 * jsonObjectOuterForSave. The queue is stopped in onDestroy, so requests go out only while the
 * screen is alive.
 */
package com.elvidex.investo.investocafeapp.my_profile;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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

public class AskAQuestion extends AppCompatActivity implements View.OnClickListener {

    public ImageView ivRandomImg;
    public static int randomNO = 0;
    public static String generatedInvestorId = "";

    EditText etEmail, etName;
    EditText etQueryFeedback;

    RequestQueue requestQueue;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    AppCompatButton btnSubmit;


    /**
     * Request body that checkEmailExistORNot posts to the email-exists endpoint.
     */
    JSONObject jsonObjectForChkEmail;
    /**
     * Body of the question POST: buildMyJsonString replaces it on every valid submit, and
     * saveFeedBack then reads it.
     */
    JSONObject jsonObjectOuterForSave;

    private Toolbar toolbar;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_ques);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Colouring the status bar needs API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and
        // the translucent flag cleared, or setStatusBarColor has no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // getSupportActionBar returns the toolbar installed just above, so setSupportActionBar
        // must stay before these calls or they would hit null.
        getSupportActionBar().setTitle("Ask A Question");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        // Must run before the listener is attached, because btnSubmit is only assigned inside
        // findingComponent.
        findingComponent();

        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The only view this screen registers. When offline, the user gets an alert and
            // nothing is validated or sent.
            case R.id.btn_ask_ques:
                if (utilitiesPrasenterImplement.isNetworkAvailable(AskAQuestion.this)) {
                    validateAndOperate();

                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                }
                break;


        }

    }

    public void findingComponent() {

        etEmail = (EditText) findViewById(R.id.et_ur_emailid_askq);
        etName = (EditText) findViewById(R.id.et_ur_name_askq);
        etQueryFeedback = (EditText) findViewById(R.id.et_ur_query_feedback);

        btnSubmit = (AppCompatButton) findViewById(R.id.btn_ask_ques);


    }

    /**
     * Checks run in the order email, query, name, and only the first failure is reported. With
     * both email and name blank, the user sees "Enter Valid Email" alone. Only when all three pass
     * are the body built and the request sent.
     */
    void validateAndOperate() {
        if (commanValidationPresenterImplement.isValidEmail(etEmail)) {
            if (commanValidationPresenterImplement.isNotEmpty(etQueryFeedback)) {
                if (commanValidationPresenterImplement.isNotEmpty(etName)) {
                    buildMyJsonString();
                } else utilitiesPrasenterImplement.showMyAlertBox(this, "Enter Name");
            } else
                utilitiesPrasenterImplement.showMyAlertBox(this, "Enter Any Query or Feedback");
        } else
            utilitiesPrasenterImplement.showMyAlertBox(this, " Enter Valid Email");

    }


    public void saveFeedBack() {
        // The dialog is shown before the request is queued, and every listener path below
        // dismisses it.
        utilitiesPrasenterImplement.showProgressDialog(AskAQuestion.this);

        String url = StaticValues.SERVER_GLOBLE_IP + "/home/appSubmitQuestion";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {

            String result = "";

            @Override
            public void onResponse(JSONObject response) {

                JSONObject resposeJsonObj = response;

                try {
                    // A boolean true from the server is read back by getString as the text "true",
                    // so both a boolean and a string flag match. A missing "success" key throws
                    // and lands in the catch.
                    if (resposeJsonObj.getString("success").equals("true")) {

                        result = resposeJsonObj.getString("msg");
                        etQueryFeedback.getText().clear();
                        etEmail.getText().clear();
                        etName.getText().clear();
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        Toast.makeText(AskAQuestion.this, "Thank you!!! your query will be answered shortly", Toast.LENGTH_LONG).show();
                    }
                    // When success is neither "true" nor "false", neither branch runs and no
                    // message appears. The final dismiss after the try still closes the dialog.
                    if (resposeJsonObj.getString("success").equals("false")) {

                        utilitiesPrasenterImplement.dismissProgressDialog();

                        // Falls back to the listener's result, which starts empty for each new
                        // request, when the reply carries no "msg".
                        result = resposeJsonObj.optString("msg", result);
                        Toast.makeText(AskAQuestion.this, result, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    utilitiesPrasenterImplement.dismissProgressDialog();
                    e.printStackTrace();
                }
                utilitiesPrasenterImplement.dismissProgressDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(AskAQuestion.this, "Something went Wrong !!");


            }
        });
        // Caching is turned off so each submit reaches the server. The policy allows 30000 ms for
        // the first attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setShouldCache(false);
        // Timeout and retry policy

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
//add json object request to the queue
        requestQueue.add(jsonObjectRequest);
    }

    void buildMyJsonString() {

        String strEmail = etEmail.getText().toString().trim();
        String strName = etName.getText().toString().trim();
        String stetQueryFeedback = etQueryFeedback.getText().toString().trim();


        jsonObjectOuterForSave = new JSONObject();

        try {
            // The server reads the keys "name", "question" and "emailId". A JSONException here is
            // only printed, and the request still goes out with whatever was put before the
            // failure.
            jsonObjectOuterForSave.put("name", strName);
            jsonObjectOuterForSave.put("question", stetQueryFeedback);
            jsonObjectOuterForSave.put("emailId", strEmail);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called last because saveFeedBack posts the object assigned just above.
        saveFeedBack();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pressing the up arrow enabled in onCreate arrives as android.R.id.home and is treated
        // like the back key, which closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each visit builds its own queue; its dispatcher threads end with the screen.
        requestQueue.stop();
    }


    /**
     * Posts jsonObjectForChkEmail on the same queue, with the same cache and retry settings as the
     * question request.
     */
    public void checkEmailExistORNot() {
        String url = StaticValues.SERVER_GLOBLE_IP + "/Welcome/appCheckEmailExists";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectForChkEmail, new Response.Listener<JSONObject>() {

            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                JSONObject resposeJsonObj = response;

                try {
                    // An alert appears only when the reply has a "response" key whose value is
                    // anything other than "new registration". A reply without that key is ignored
                    // silently.
                    if (resposeJsonObj.has("response")) {
                        if (!(resposeJsonObj.getString("response").equals("new registration")))
                            utilitiesPrasenterImplement.showMyAlertBox(AskAQuestion.this, "Email Id Already Registered");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors end with a generic toast, the same as for the question
                // request.
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(AskAQuestion.this, "Something went Wrong !!");

            }
        });
        jsonObjectRequest.setShouldCache(false);
        // Timeout and retry policy

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
//add json object request to the queue
        requestQueue.add(jsonObjectRequest);
    }
}
