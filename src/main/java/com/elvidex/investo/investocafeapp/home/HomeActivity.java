/*
 * Shows a home screen whose buttons open the login, registration, about, question, risk-profile
 * and goal-setting screens, and sends a user whose session is already logged in straight to the
 * main screen. onCreate sets up the toolbar and status bar, creates the Volley queue and helper
 * objects, binds the buttons through findingComponent, checks the session, and then makes this
 * activity the click listener for all six buttons; onClick routes each click by view id. A second
 * path checks form fields in a fixed order, builds a JSON body with buildMyJsonString(1) and POSTs
 * it in saveRegistration. A reply of "added" moves the user to the login screen.
 */
package com.elvidex.investo.investocafeapp.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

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
import com.elvidex.investo.investocafeapp.dashboard.SetGoals;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.my_profile.AboutUsMain;
import com.elvidex.investo.investocafeapp.my_profile.AskAQuestion;
import com.elvidex.investo.investocafeapp.registration.Registration;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every button's action is chosen inside onClick by the clicked
 * view's id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The form views are read by validateAndOperate and buildMyJsonString, so they must refer to
     * views before either of those runs.
     */
    protected AppCompatButton btnSubmit;
    protected EditText etName, etMobile, etRandomImgCaption, etEmail, etPass, etConfPass;

    RequestQueue requestQueue;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    /**
     * Static and shared by every instance; buildMyJsonString turns it into the image path, so the
     * value 0 gives "0.jpeg".
     */
    public static int randomNO = 0;
    /**
     * Static, so an id taken from a registration reply outlives this activity after it finishes.
     */
    public static String generatedInvestorId = "";
    /**
     * buildMyJsonString(1) fills jsonObjectOuterForSave, which becomes the POST body; any other id
     * fills jsonObjectForChkEmail with the email alone.
     */
    JSONObject jsonObjectForChkEmail, jsonObjectOuterForSave;
    SessionManager sessionManager;
    private Toolbar toolbar;


    /**
     * The order matters: setContentView must come before any findViewById, and findingComponent
     * must run before the listeners are attached, or the button fields are still null.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_allbutton);
        sessionManager = new SessionManager(this);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from Lollipop on, and the color shows only when the window
        // draws the system bar background and the translucent status flag is cleared.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }
        // getSupportActionBar returns the toolbar installed by setSupportActionBar above, which is
        // why it is used without a null check.
        getSupportActionBar().setIcon(R.drawable.toolbar_icon);
        getSupportActionBar().setTitle("Home");

        // One queue for this activity; saveRegistration adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement=new CommanValidationPresenterImplement();

        findingComponent();
        // If the session is logged in, this finishes the activity and opens the main screen, but
        // onCreate still goes on to attach the listeners below.
        isUserLoggedIn();

        btnAboutUs.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
        btnAskQuestion.setOnClickListener(this);
        btnRiskProfile.setOnClickListener(this);

        ibtnSetGoals.setOnClickListener(this);
    }//end of oncreate
    @Override
    public void onClick(View v)
    {
        // Any id not listed here falls through the switch and does nothing.
        switch (v.getId())
        {
            case R.id.btn_login:
                Intent goToLogin=new Intent(HomeActivity.this,LogInActivity.class);
                startActivity(goToLogin);
                break;
            case R.id.btn_reg:
                Intent goToRegistration=new Intent(HomeActivity.this,Registration.class);
                startActivity(goToRegistration);
                break;
            case R.id.btn_aboutus:
                Intent goToAboutUs=new Intent(HomeActivity.this,AboutUsMain.class);
                startActivity(goToAboutUs);
                break;
            case R.id.btn_askque:
                Intent goToAskQuestion=new Intent(HomeActivity.this,AskAQuestion.class);
                startActivity(goToAskQuestion);
                break;
            case R.id.btn_riskprofile:
                // The risk profile screen is told it was opened from home and gets empty name,
                // email and phone values in place of user data.
                Intent goToRiskProfile=new Intent(HomeActivity.this, RiskProfileMainActivity.class);
                goToRiskProfile.putExtra("id_from","fromHome");
                goToRiskProfile.putExtra("name","");
                goToRiskProfile.putExtra("email","");
                goToRiskProfile.putExtra("phoneno","");
                startActivity(goToRiskProfile);
                break;
            case R.id.btn_setgoal:
                Intent goToSetGoals=new Intent(HomeActivity.this,SetGoals.class);
                // SetGoals receives the int 1 under "idFromHome" to mark where it was opened from.
                goToSetGoals.putExtra("idFromHome",1);
                startActivity(goToSetGoals);
                break;
        }
    }//onclick
    
    /**
     * These fields are assigned in findingComponent and used by onCreate to attach this listener.
     */
    Button btnLogin,btnRegistration;
    Button btnAboutUs,btnAskQuestion,btnRiskProfile;
    Button ibtnSetGoals;
    /**
     * Looks up each button by its layout id; an id missing from the inflated layout leaves its
     * field null and makes the later setOnClickListener call throw.
     */
    public void findingComponent()
    {
        btnLogin=(Button)findViewById(R.id.btn_login);
        btnRegistration=(Button)findViewById(R.id.btn_reg);
        btnAboutUs=(Button)findViewById(R.id.btn_aboutus);
        btnAskQuestion=(Button)findViewById(R.id.btn_askque);
        btnRiskProfile=(Button)findViewById(R.id.btn_riskprofile);
        ibtnSetGoals=(Button)findViewById(R.id.btn_setgoal);
    }//eo finding component

    /**
     * The checks run in this order: email present, email format, name, mobile, password, confirm
     * password. The first one that fails shows its alert and stops. Only when all pass and the
     * trimmed passwords match, for example "abc " and "abc", does saveRegistration run.
     */
    protected void validateAndOperate()
    {
        if(commanValidationPresenterImplement.isNotEmpty(etEmail))
        {
            if(commanValidationPresenterImplement.isValidEmail(etEmail))
            {
                if(commanValidationPresenterImplement.isNotEmpty(etName))
                {
                    if(commanValidationPresenterImplement.isNotEmpty(etMobile))
                    {
                        if(commanValidationPresenterImplement.isNotEmpty(etPass))
                        {
                            if(commanValidationPresenterImplement.isNotEmpty(etConfPass))
                            {
                                if(etPass.getText().toString().trim()
                                        .equals(etConfPass.getText().toString().trim()))
                                {
                                    saveRegistration();
                                }else
                                {
                                    utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                                            ,"Confirm Password Does Not Match");
                                }
                            }else
                            {
                                utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                                        ,"Enter Confirm Password");
                            }
                        }else
                        {
                            utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                                    ,"Enter Password");
                        }
                    }else
                    {
                        utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                                ,"Enter 10 Digit Mobile No");
                    }
                }else
                {
                    utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                            ,"Enter Name");
                }
            }else
            {
                utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                        ," Invalid Email Id");
            }
        }else
        {
            utilitiesPrasenterImplement.showMyAlertBox(HomeActivity.this
                    ," Enter Email");
        }
    }//eof validatorAndOperate

    /**
     * The body is built first, so it holds the field values as they are when this call is made,
     * not when the reply arrives.
     */
    public void saveRegistration()
    {
        buildMyJsonString(1);
        String url = StaticValues.SERVER_GLOBLE_IP + "/Welcome/appAddInvestor";
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST,
                url,jsonObjectOuterForSave,
                new Response.Listener<JSONObject>()
                {
                    String resMsg="";
                    @Override
                    public void onResponse ( JSONObject response )
                    {
                        JSONObject resposeJsonObj = response;
                        try
                        {
                            // The investor id is stored whenever the reply carries it, even if the
                            // "response" value turns out not to be "added".
                            if(resposeJsonObj.has("InvestorId"))
                            {
                                generatedInvestorId=resposeJsonObj.getString("InvestorId");
                            }
                            // Only the response "added" leads to the login screen. Another value,
                            // or a reply without that key, leaves the user on this screen with no
                            // message.
                            if(resposeJsonObj.has("response"))
                            {
                                if(resposeJsonObj.getString("response").equals("added"))
                                {
                                    utilitiesPrasenterImplement.makeMyToast(HomeActivity.this
                                            ,"Registration Done!! You Can Login Now");
                                    Intent goToLogIn=new Intent(HomeActivity.this, LogInActivity.class);
                                    // finish only schedules the activity to close, so
                                    // startActivity on the next line still runs and home is
                                    // dropped from the back stack.
                                    HomeActivity.this.finish();
                                    startActivity(goToLogIn);
                                }
                            }
                        } catch ( JSONException e )
                        {
                            // A malformed reply is only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                }

                , new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse ( VolleyError error )
                {
                    utilitiesPrasenterImplement.dismissProgressDialog();
                    utilitiesPrasenterImplement.makeMyToast(HomeActivity.this
                            ,"Something went Wrong !!");
                }
            }
        );
        // Caching is turned off so that each registration POST reaches the server instead of being
        // answered from the cache.
        request.setShouldCache(false);
        // The timeout is 30 seconds with one retry and a backoff multiplier of 1.0, so the retry
        // also gets 30 seconds and an error can take about 60 seconds to arrive.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        requestQueue.add(request);
    }
    /**
     * An id of 1 builds the full registration body, and any other value builds the email-only
     * object. All inputs are trimmed first, including the password.
     */
    void buildMyJsonString(int id)
    {
        if(id==1)
        {
            String strEmail=etEmail.getText().toString().trim();
            String strName=etName.getText().toString().trim();
            String strMob=etMobile.getText().toString().trim();
            String strPass=etPass.getText().toString().trim();

            jsonObjectOuterForSave = new JSONObject();
            try
            {
                jsonObjectOuterForSave.put("name", strName);
                jsonObjectOuterForSave.put("phone", strMob);
                jsonObjectOuterForSave.put("email", strEmail);
                // The image name is the constant "hardcode", and the path comes from the static
                // randomNO.
                jsonObjectOuterForSave.put("tokenImageName","hardcode");
                jsonObjectOuterForSave.put("tokenImagePath", randomNO+".jpeg");
                jsonObjectOuterForSave.put("password", strPass);
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }else
        {
            String strEmaill=etEmail.getText().toString().trim();
            jsonObjectForChkEmail = new JSONObject();
            try
            {
                jsonObjectForChkEmail.put("email", strEmaill);
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }//eoBFJML

    /**
     * No menu is inflated here, so the result depends only on the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Every item is handed to the superclass, and the item id is read but does not change the
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the login flag from SessionManager; when it is set, this activity closes and
     * MainActivity opens in its place.
     */
    private void isUserLoggedIn()
    {
       if( sessionManager.isLoggedIn())
       {
           Intent goToR=new Intent(HomeActivity.this,MainActivity.class);
           this.finish();
           startActivity(goToR);
       }
    }
}
