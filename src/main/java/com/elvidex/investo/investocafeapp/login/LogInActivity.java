/*
 * Checks the login form, posts the credentials as JSON with Volley and routes the user by the
 * reply. onClick runs its checks in a fixed order and calls logIn only when all of them pass.
 * logIn's success listener hands the whole reply to SessionManager before openNextStep reads the
 * registration level back from the session, so that order must be kept. A progress dialog opens
 * before the request and is dismissed in both listeners.
 */
package com.elvidex.investo.investocafeapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag1;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag2;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag3;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in by e-mail and password. The reply's session values fill the session; then the onboarding
 * step not yet done opens (as OnBoardingActivity reads it through getRegLevel), else the hub.
 * "Forgot Password" shows ForgatePasswordDialog.
 */
public class LogInActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etEmail, etPass;
    AppCompatButton btnLogin;
    TextView tvForgotPass;
    RequestQueue requestQueue;
    SessionManager sessionManager;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Login");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A single queue per activity instance is reused by every login attempt made on this
        // screen.
        requestQueue = Volley.newRequestQueue(this);
        sessionManager = new SessionManager(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        etEmail = (EditText) findViewById(R.id.et_email_login);
        etPass = (EditText) findViewById(R.id.et_pass_login);
        btnLogin = (AppCompatButton) findViewById(R.id.btn_login_submit);
        tvForgotPass = (TextView) findViewById(R.id.tv_forgot_password);
        btnLogin.setOnClickListener(this);
        tvForgotPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_submit:
                // The checks stop at the first failure, so only one alert shows: network, then
                // empty email, then email format, then empty password. The password is only
                // checked for emptiness.
                if (!utilitiesPrasenterImplement.isNetworkAvailable(this)) {
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                } else if (!commanValidationPresenterImplement.isNotEmpty(etEmail)) {
                    utilitiesPrasenterImplement.showMyAlertBox(this, " Enter Email");
                } else if (!commanValidationPresenterImplement.isValidEmail(etEmail)) {
                    utilitiesPrasenterImplement.showMyAlertBox(this, " Invalid Email Id");
                } else if (!commanValidationPresenterImplement.isNotEmpty(etPass)) {
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Enter Password");
                } else {
                    logIn();
                }
                break;
            case R.id.tv_forgot_password:
                // The tag identifies the dialog fragment in this activity's fragment manager.
                new ForgatePasswordDialog().show(getSupportFragmentManager(), "ForgatePasswordDialog");
                break;
        }
    }

    void logIn() {
        JSONObject body = new JSONObject();
        // Both values are trimmed strings under non-null keys, so put has no reason to throw here,
        // and the catch only logs.
        try {
            body.put("email", etEmail.getText().toString().trim());
            body.put("password", etPass.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                StaticValues.SERVER_GLOBLE_IP + "/login/appLogin", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        // optString turns a string or boolean "success" into text, so "true"
                        // matches either form. A missing key gives an empty string, which falls to
                        // the alert with "msg" (empty if that key is absent too).
                        if (response.optString("success").equals("true")) {
                            // This must run before openNextStep, which reads the investor id and
                            // level from the session that this call fills.
                            sessionManager.createLoginSession(response);
                            openNextStep();
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(LogInActivity.this,
                                    response.optString("msg"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                // Network failures, timeouts and HTTP error codes all end here with one generic
                // toast; the server's msg is not read.
                utilitiesPrasenterImplement.makeMyToast(LogInActivity.this, "Something went Wrong !!");
            }
        });
        // Caching is off, so every attempt reaches the server.
        request.setShouldCache(false);
        // A 30 s timeout with one retry; with a backoff multiplier of 1.0, Volley doubles the
        // timeout for that retry, giving 30 s then 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /** No level: step 1; "first": step 2; "second": step 3; otherwise the hub. */
    void openNextStep() {
        // The level is looked up by the investor id the session now holds. For example, "second"
        // opens OnBoardingFrag3, and "finish" or any other non-null string opens MainActivity.
        String level = sessionManager.getRegLevel(sessionManager.geInvestoId());
        Class<?> next;
        if (level == null) {
            next = OnBoardingFrag1.class;
        } else if (level.equals("first")) {
            next = OnBoardingFrag2.class;
        } else if (level.equals("second")) {
            next = OnBoardingFrag3.class;
        } else {
            next = MainActivity.class;
        }
        // Finishing first takes the login form off the back stack, so Back from the next screen
        // does not return to it.
        finish();
        startActivity(new Intent(this, next));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like Back and returns to whatever screen opened the login.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
