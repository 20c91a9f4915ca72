/*
 * Runs the first registration screen. It fetches investor types, countries and nationalities from
 * the server, fills three spinners with them, collects personal or company details, checks them
 * according to the chosen investor type and posts them to save the first step. onCreate binds the
 * views, queues the list request and wires spinner listeners that turn each chosen name back into
 * its server id, using parallel name and id lists filled in the same response loop. The investor
 * type listener sets invTypeCompOrNot, and the date picker, validateAndAdd and buildMyJsonString
 * all branch on that value. Tapping next runs validateAndAdd, then buildMyJsonString, which stores
 * the request body in jsonObjectOuterForSave and calls saveFirstStepRegistration. On a success
 * reply the screen finishes and opens the next step.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.home.RiskProfileMainActivity;
import com.elvidex.investo.investocafeapp.login.HowItWorksApp;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the date button, the terms checkbox and the next
 * button. onCreate and findingComponent register it on those views.
 */
public class OnBoardingFrag1 extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {
    Activity act;
    /**
     * Static view fields hold whatever findingComponent last assigned, so they point at the views
     * of the most recently created instance of this screen.
     */
    public static EditText etName,etPlaceOfBirth,
            etPhoneNo,etOverseasPhoneNo,etTaxIdNo,etRandomImgCaption,et_mothers_name,et_comp_name_asonpancard,et_comp_regno;
    public static ImageView ivRandomImg;
    public static Spinner autoTvInvType, autoTvNationality,autoTvCountryResidence, autoTvCountryTaxRecidence, autoTvCountry;
    public static RadioButton rbMale, rbFemale,radioButton;
    public static AppCompatButton btnDob;
    public static CheckBox cbArmedForce,cbTermsCond;
    public static RadioGroup radioGroup;
    Button btnNext;
    Toolbar toolbar;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    RequestQueue requestQueue;
    String result = "";
    public static SessionManager sessionMgr;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    JSONObject jsonObjectOuterForSave;
    /**
     * Each id list runs parallel to its name list: entry i of invTypeIdList is the server id for
     * entry i of invTypeList, and the same holds for countries and nationalities. The spinner
     * listeners rely on this pairing to map a selected name to its id.
     */
    List<Integer> invTypeIdList, nationalityIdList;
    public static List<Integer> countryIdList;
    public static List<String> invTypeList, countryList;
    List<String> nationalityList;
    /**
     * The first back press sets this flag, and a delayed task clears it two seconds later. A
     * second press while it is still true asks whether to log out.
     */
    boolean doubleBackToExitPressedOnce=false;
    private int day,year,month;
    public static final int DATE_PICKER_ID=1111;
    TextView tv_gender,tv_cob,tv_nation;
    FragmentManager fm;

    String invName="",invEmail="",invMob="";
    /**
     * Once the investor type listener has run, this holds the selected type's id as a string, not
     * its display name. It is sent as investor_type.
     */
    public static String strInvType="";
    /**
     * validateAndAdd reads this from the overseas phone field for individual types other than
     * Resident Indian (Individual). It is sent as phoneOverseas.
     */
    public static String phnOverSisValue="";
    /**
     * The form mode set by the investor type listener: 1 for Corporate or Partnership Firm, 7 for
     * On Behalf Of Minor, 0 for every other type.
     */
    int invTypeCompOrNot = 0;

    /**
     * These ids are sent as countryOfBirth and nationality until the matching spinner listener
     * replaces them with the id of the selected entry.
     */
    String selectedCountryCode = "76";
    String selectedNationlityId = "86";

    SessionManager sessionManager;
    public static int randomNO=0;
    /**
     * Age in whole years of the date last chosen in the picker. It stays 0 until a date is picked.
     */
    public static int userAge=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_step_one);
        toolbar =  findViewById(R.id.tool_bar);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText("Registration");
        // sessionManager supplies the welcome dialog title and the logout. sessionMgr, assigned
        // below, is the one read when the list request is built, so it must be set before
        // getInvCountryAndNatonality runs.
        sessionManager = new SessionManager(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        // The views must be bound before the listeners below are attached and before the response
        // handler fills the spinners.
        findingComponent();
        sessionMgr = new SessionManager(this);
        // The queue must exist before getInvCountryAndNatonality adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        if (utilitiesPrasenterImplement.isNetworkAvailable(this)) {
            // The request is answered asynchronously, so the response has not arrived when the
            // lines below run. The response handler sets the adapters and the India and Indian
            // defaults itself.
            getInvCountryAndNatonality();
            // countryList is static and may still hold a list from an earlier instance.
            // nationalityList is an instance field and stays null until a response arrives.
            if (countryList != null) {
                int countyIndex = countryList.indexOf("India");
                autoTvCountry.setSelection(countyIndex);
            }
            if (nationalityList != null) {
                int nationalIndex = countryList.indexOf("Indian");
                autoTvNationality.setSelection(nationalIndex);
            }
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(this, "Check Your Network Connection And Try Again");
        }

        btnDob.setOnClickListener(this);
        // Changing the investor type reshapes the form. It sets invTypeCompOrNot, shows or hides
        // the company, gender, armed forces, mother's name and overseas phone fields, and resets
        // the date button to a placeholder text that validateAndAdd checks for.
        autoTvInvType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Corporate or Partnership Firm switches the form to company mode: company name
                // and registration number replace the personal fields, and the date and place
                // labels speak of incorporation.
                if (autoTvInvType.getSelectedItem().toString().trim().equalsIgnoreCase("Corporate") ||
                        autoTvInvType.getSelectedItem().toString().trim().equalsIgnoreCase("Partnership Firm")) {
                    invTypeCompOrNot = 1;
                    et_comp_name_asonpancard.setVisibility(View.VISIBLE);
                    et_comp_regno.setVisibility(View.VISIBLE);
                    etOverseasPhoneNo.setVisibility(View.GONE);
                    tv_gender.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                    cbArmedForce.setVisibility(View.GONE);
                    et_mothers_name.setVisibility(View.GONE);
                    btnDob.setText("Date of incorporation");
                    etPlaceOfBirth.setHint("* Place of incorporation");
                    tv_cob.setText("Country of incorporation");
                    tv_nation.setText("Tax residency");
                } else if (autoTvInvType.getSelectedItem().toString().trim().equalsIgnoreCase("On Behalf Of Minor")) {
                    invTypeCompOrNot = 7;
                    et_comp_name_asonpancard.setVisibility(View.GONE);
                    etOverseasPhoneNo.setVisibility(View.GONE);
                    et_comp_regno.setVisibility(View.GONE);
                    tv_gender.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.VISIBLE);
                    cbArmedForce.setVisibility(View.VISIBLE);
                    et_mothers_name.setVisibility(View.VISIBLE);
                    btnDob.setText("Minor's Date Of Birth");
                    etPlaceOfBirth.setHint("* Place Of Birth");
                    tv_cob.setText("Select Country Of Birth");
                    tv_nation.setText("Select Nationality");
                } else if (autoTvInvType.getSelectedItem().toString().trim().equalsIgnoreCase("Resident Indian (Individual)")) {
                    invTypeCompOrNot = 0;
                    et_comp_name_asonpancard.setVisibility(View.GONE);
                    etOverseasPhoneNo.setVisibility(View.GONE);
                    et_comp_regno.setVisibility(View.GONE);
                    tv_gender.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.VISIBLE);
                    cbArmedForce.setVisibility(View.VISIBLE);
                    et_mothers_name.setVisibility(View.VISIBLE);
                    btnDob.setText("DOB");
                    etPlaceOfBirth.setHint("* Place Of Birth");
                    tv_cob.setText("Select Country Of Birth");
                } else {
                    invTypeCompOrNot = 0;
                    etOverseasPhoneNo.setVisibility(View.VISIBLE);
                    et_comp_name_asonpancard.setVisibility(View.GONE);
                    et_comp_regno.setVisibility(View.GONE);

                    fm = getSupportFragmentManager();
                    AddCountryDialog dialogFragment = new AddCountryDialog();
                    dialogFragment.show(fm, "Sample Fragment");
                    tv_gender.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.VISIBLE);
                    cbArmedForce.setVisibility(View.VISIBLE);
                    et_mothers_name.setVisibility(View.VISIBLE);
                    btnDob.setText("DOB");
                    etPlaceOfBirth.setHint("* Place Of Birth");
                    tv_cob.setText("Select Country Of Birth");
                    tv_nation.setText("Select Nationality");

                }
                // The trimmed display name is looked up in invTypeList and replaced by the id at
                // the same index in invTypeIdList. For example, choosing the third entry gives
                // index 2 and stores the id held at index 2 of invTypeIdList.
                strInvType = autoTvInvType.getSelectedItem().toString().trim();
                int indexOfItem = invTypeList.indexOf(strInvType);
                strInvType = String.valueOf(invTypeIdList.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        autoTvCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String strTxt = autoTvCountry.getSelectedItem().toString().trim();
                int indexOfItem = countryList.indexOf(strTxt);
                selectedCountryCode = String.valueOf(countryIdList.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        autoTvNationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String strTxt = autoTvNationality.getSelectedItem().toString().trim();
                int indexOfItem = nationalityList.indexOf(strTxt);
                selectedNationlityId = String.valueOf(nationalityIdList.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The welcome dialog appears on every creation of this screen, titled with the user name
        // stored in the session.
        showMainActivityAlertBox("Please provide information to start your lumpsum/monthly investment in Mutual Funds");
    }

    //find component
    void findingComponent() {
        // Binds the views and makes this activity the click listener for the terms checkbox and
        // the next button. The date button's listener is added in onCreate.
        autoTvInvType = findViewById(R.id.auto_investor_type);
        autoTvNationality = findViewById(R.id.auto_nationality);
        autoTvCountry = findViewById(R.id.auto_country);
        etPlaceOfBirth = findViewById(R.id.et_place_birth);
        et_mothers_name = findViewById(R.id.et_mothers_name);
        et_comp_name_asonpancard = findViewById(R.id.et_comp_name_asonpancard);
        et_comp_regno = findViewById(R.id.et_comp_regno);
        etOverseasPhoneNo = findViewById(R.id.et_overseas_phno);
        tv_gender = findViewById(R.id.genderText);
        tv_cob = findViewById(R.id.tv_cob);
        tv_nation = findViewById(R.id.tv_nation);
        btnDob = findViewById(R.id.btn_date);
        cbArmedForce = findViewById(R.id.checkbox_arm);
        cbTermsCond = findViewById(R.id.checkbox_terms_cond);
            cbTermsCond.setOnClickListener(this);
        rbMale = findViewById(R.id.maleRadio);
        rbFemale = findViewById(R.id.femaleRadio);
        radioGroup = findViewById(R.id.gender);
        btnNext = findViewById(R.id.btn_next_first);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id. Only the three views registered in onCreate and
        // findingComponent send clicks here.
        switch (view.getId()) {
            case R.id.btn_date:
                datePickerClicked();
                break;
            case R.id.checkbox_terms_cond:
                // Whatever its previous state, the box ends up checked, and then the terms screen
                // opens.
                cbTermsCond.setChecked(true);
                openTermsAndCond();
                break;
            case R.id.btn_next_first:
                validateAndAdd(this);
                break;
        }
    }

    public void openTermsAndCond(){
        // Opens HowItWorksApp with idFrom set to termsAndCond. This screen is not finished, so it
        // stays underneath.
        Intent goTotestimonial=new Intent(OnBoardingFrag1.this, HowItWorksApp.class);
        goTotestimonial.putExtra("idFrom", "termsAndCond");
        startActivity(goTotestimonial);
    }
    //date picker dialog
    public void datePickerClicked() {
        // The picker opens on today's date.
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.date_picker_custom_theme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // The picked values are set into a Calendar and read back. The month stays 0-based
                // for getAge and is shifted by one only for the display string.
                cal.set(year, monthOfYear, dayOfMonth, 0, 0);
                int mn = cal.get(Calendar.MONTH);
                int monthname = (mn + 1);
                int dayname = cal.get(Calendar.DATE);
                int yearname = cal.get(Calendar.YEAR);
                // The date is built as year-month-day without zero padding, so month index 2 and
                // day 7 give the form Y-3-7. This button text is what buildMyJsonString later
                // sends as dob.
                String selectedDate = yearname + "-" + monthname + "-" + dayname;
                // The age is computed from the 0-based month, in whole years.
                userAge = getAge(yearname,mn,dayname);

                // Minors (mode 7) must be under 18 and other individuals at least 18. A rejected
                // date only shows a toast and leaves the button text as it was. Corporate or
                // Partnership Firm (mode 1) accepts any date up to today.
                if (invTypeCompOrNot == 7) {
                    if (userAge < 18)
                        btnDob.setText(selectedDate);
                    else
                        Toast.makeText(OnBoardingFrag1.this, "Age Should be less than 18 yrs.", Toast.LENGTH_LONG).show();
                } else if(invTypeCompOrNot != 1){
                    if (userAge > 17)
                        btnDob.setText(selectedDate);
                    else
                        Toast.makeText(OnBoardingFrag1.this, "Age Should be greater then or equal to 18 yrs.", Toast.LENGTH_LONG).show();
                }else btnDob.setText(selectedDate);

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        Calendar c = Calendar.getInstance();
        // The maximum date is now, so future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    //JsonObject request to get investor type, country and nationality lists
    public void getInvCountryAndNatonality() {
        // The request body carries only the investor id from the session.
        JSONObject jsonObject = new JSONObject();
        String inId = sessionMgr.geInvestoId();
        try {
            jsonObject.put("investorId", inId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is dismissed at the end of the success path, after a JSON error and
        // in the error listener.
        utilitiesPrasenterImplement.showProgressDialog(OnBoardingFrag1.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/assets/new/registration/appShowRegistrationView";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";
            @Override
            public void onResponse(JSONObject response) {
                // response handling
                invTypeIdList = new ArrayList<>();
                invTypeList = new ArrayList<>();
                countryIdList = new ArrayList<>();
                countryList = new ArrayList<>();

                nationalityIdList = new ArrayList<>();
                nationalityList = new ArrayList<>();

                JSONObject outerJobj = response;
                JSONArray jsonArray = null;
                // Logs the raw response at error level under log_tag.
                Log.e("log_tag", "Error parsing data " + response.toString());
                try {
                    // userdata is optional. When it is present, its name, email and phone are kept
                    // for the extras passed to the risk profile screen after saving.
                    if (outerJobj.has("userdata")) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject = outerJobj.getJSONObject("userdata");
                        invName = jsonObject.getString("name");
                        invEmail = jsonObject.getString("email");
                        invMob = jsonObject.getString("phone");
                    }
                    if(outerJobj.has("investorTypeList")) {
                        jsonArray = outerJobj.getJSONArray("investorTypeList");
                        // Id and name are added separately, each only when its key exists. The
                        // index pairing between the two lists therefore holds only while every
                        // entry carries both keys.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if(jsonArray.getJSONObject(i).has("investor_type_id")) {
                                int getInvTypeId = Integer.parseInt(jsonArray.getJSONObject(i).getString("investor_type_id"));
                                invTypeIdList.add(getInvTypeId);
                            }
                            if(jsonArray.getJSONObject(i).has("investor_type")) {
                                String getInvType = jsonArray.getJSONObject(i).getString("investor_type");
                                invTypeList.add(getInvType);
                            }
                        }
                    }
                    if(outerJobj.has("countryList")) {
                        jsonArray = outerJobj.getJSONArray("countryList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if(jsonArray.getJSONObject(i).has("country_id")) {
                                int getCountryId = Integer.parseInt(jsonArray.getJSONObject(i).getString("country_id"));
                                countryIdList.add(getCountryId);
                            }
                            if(jsonArray.getJSONObject(i).has("country_name")) {
                                String getCountryName = jsonArray.getJSONObject(i).getString("country_name");
                                countryList.add(getCountryName);
                            }
                        }
                    }
                    if(outerJobj.has("allNationalities")) {
                        jsonArray = outerJobj.getJSONArray("allNationalities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if(jsonArray.getJSONObject(i).has("nationality_id")) {
                                int getNationalityId = Integer.parseInt(jsonArray.getJSONObject(i).getString("nationality_id"));
                                nationalityIdList.add(getNationalityId);
                            }
                            if(jsonArray.getJSONObject(i).has("nationality")) {
                                String getNationality = jsonArray.getJSONObject(i).getString("nationality");
                                nationalityList.add(getNationality);
                            }
                        }
                    }
                    // An error value of 404 raises an alert, but the spinners are still filled
                    // with whatever lists were parsed.
                    if (outerJobj.has("error")) {
                        int errorCode = outerJobj.getInt("error");
                        if (errorCode == 404)
                            utilitiesPrasenterImplement.showMyAlertBox(OnBoardingFrag1.this, "Something Went Wrong With Server");
                    }
                    // Each spinner gets a new adapter over its freshly built list. The selection
                    // listeners then map the shown entry to its id.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(OnBoardingFrag1.this, R.layout.spinner_item, invTypeList);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autoTvInvType.setAdapter(spinnerArrayAdapter);

                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(OnBoardingFrag1.this, R.layout.spinner_item, countryList);
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autoTvCountry.setAdapter(spinnerArrayAdapter1);
                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(OnBoardingFrag1.this, R.layout.spinner_item, nationalityList);
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autoTvNationality.setAdapter(spinnerArrayAdapter2);

                    // India and Indian are chosen as defaults. Selecting them triggers the country
                    // and nationality listeners, which update selectedCountryCode and
                    // selectedNationlityId.
                    int countyIndex = countryList.indexOf("India");
                    int nationalIndex = nationalityList.indexOf("Indian");
                    autoTvCountry.setSelection(countyIndex);
                    autoTvNationality.setSelection(nationalIndex);
                    utilitiesPrasenterImplement.dismissProgressDialog();
                } catch (JSONException e) {
                    utilitiesPrasenterImplement.dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                /// Error handling
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag1.this, "Something went Wrong !!");
            }
        });
        // Caching is off, so each request goes to the server. The retry policy uses a 30000 ms
        // timeout with Volley's default retry count and backoff multiplier.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getId();
        return true;
    }

    //save first step for registration
    public void saveFirstStepRegistration(final Activity act) {
        // Posts the current jsonObjectOuterForSave, so buildMyJsonString must fill it before
        // calling this. act is the activity used for toasts and the session, and in the company
        // branch it is finished.
        utilitiesPrasenterImplement.showProgressDialog(act);
        String url = StaticValues.SERVER_GLOBLE_IP + "/assets/new/registration/appUpdateInvestorInfo";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, this.jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {

                        JSONObject resposeJsonObj = response;
                        boolean has = resposeJsonObj.has("success");

                        try {
                            if (has) {
                                // The server returns success as a string, which is compared with
                                // true and false.
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    result = resposeJsonObj.getString("response");
                                    // Recording the level first in the session marks this step as
                                    // done.
                                    SessionManager sessionManager = new SessionManager(act);
                                    sessionManager.regLevel("first");
                                    Toast.makeText(OnBoardingFrag1.this, "Update address and KYC details.", Toast.LENGTH_LONG).show();
                                    // Corporate or Partnership Firm goes on to OnBoardingFrag2.
                                    // Every other type opens the risk profile screen with fromReg
                                    // and the name, email and phone saved from the list response.
                                    if(invTypeCompOrNot == 1) {
                                        Intent intentForSecondPart = new Intent(OnBoardingFrag1.this, OnBoardingFrag2.class);
                                        act.finish();
                                        startActivity(intentForSecondPart);
                                    }else {
                                        Intent goToRiskPro = new Intent(OnBoardingFrag1.this, RiskProfileMainActivity.class);
                                        goToRiskPro.putExtra("id_from", "fromReg");
                                        goToRiskPro.putExtra("name", invName);
                                        goToRiskPro.putExtra("email", invEmail);
                                        goToRiskPro.putExtra("phoneno", invMob);
                                        finish();
                                        startActivity(goToRiskPro);
                                    }
                                }
                                // A false reply stores a failure message in result, shows a toast
                                // and keeps the user on this screen so they can retry.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    OnBoardingFrag1.this.result = "Record Failed To Update";
                                    Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error keeps the form as it was, so the user can press next
                // again after the toast.
                OnBoardingFrag1.this.result = "Something went Wrong !!";
                Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Checks the fields that the current mode shows and stops at the first failure, showing an
     * error on the field or a toast. A break inside an if leaves the whole switch, so nothing is
     * sent. buildMyJsonString runs only when every check passes. Any exception thrown during the
     * checks is caught and printed.
     */
    public void validateAndAdd(Activity acti) {
        try {
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();
            // Modes 0 and 7 share the personal checks, mode 1 checks the company fields, and any
            // other value does nothing.
            switch (invTypeCompOrNot){
                case 0:
                case 7:

                    if (!commanValidationPresenterImplement.isNotEmpty(etPlaceOfBirth)) {
                        etPlaceOfBirth.requestFocus();
                        etPlaceOfBirth.setError("Enter Place Of Birth");
                        break;
                    }

                    if (!commanValidationPresenterImplement.isNotEmpty(et_mothers_name)) {
                        et_mothers_name.requestFocus();
                        et_mothers_name.setError("Enter Mother Name");
                        break;
                    }
                    // The button shows its placeholder until a date is accepted; choosing an
                    // investor type puts the placeholder back.
                    if (btnDob.getText().toString().trim().equalsIgnoreCase("DOB")
                            || btnDob.getText().toString().trim().equalsIgnoreCase("Minor's Date Of Birth")) {
                        Toast.makeText(this, "Select Date Of Birth", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // A minor's form is sent only when the stored age is under 18, repeating the
                    // rule the picker applies.
                    if(invTypeCompOrNot == 7){
                        if (userAge < 18) {
                            buildMyJsonString(acti);
                        } else {
                            Toast.makeText(this, "Age Should be less than 18 yrs.", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        // overseas phone must be read before the request body is built
                        if(!autoTvInvType.getSelectedItem().toString().trim().equalsIgnoreCase("Resident Indian (Individual)")){
                            if (!commanValidationPresenterImplement.isNotEmpty(etOverseasPhoneNo)) {
                                etOverseasPhoneNo.setError("Enter OverSeas PhoneNo.");
                                break;
                            }else {
                                phnOverSisValue = etOverseasPhoneNo.getText().toString().trim();
                            }
                        }
                        // userAge is that of the date the button shows.
                        if (userAge > 17) {
                            buildMyJsonString(acti);
                        } else {
                            Toast.makeText(this, "Age Should be greater than or equal to 18 yrs.", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 1:
                    if (!commanValidationPresenterImplement.isNotEmpty(et_comp_name_asonpancard)) {
                        et_comp_name_asonpancard.requestFocus();
                        et_comp_name_asonpancard.setError("Enter Company Name");
                        break;
                    }
                    if (!commanValidationPresenterImplement.isNotEmpty(etPlaceOfBirth)) {
                        etPlaceOfBirth.requestFocus();
                        etPlaceOfBirth.setError("Enter Place Of Incorporation");
                        break;
                    }
                    if (!commanValidationPresenterImplement.isNotEmpty(et_comp_regno)) {
                        et_comp_regno.requestFocus();
                        et_comp_regno.setError("Enter Company Registration No.");
                        break;
                    }
                    // The date of incorporation is required. The button keeps this placeholder
                    // until a date is picked.
                    if(!btnDob.getText().toString().trim().equalsIgnoreCase("Date of incorporation")){
                        buildMyJsonString(acti);
                    }else{
                        Toast.makeText(this,"Select Date Of Incorporation" , Toast.LENGTH_LONG).show();
                        break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //build request json and save it
    void buildMyJsonString(Activity activity) {
        // Reads the form and session values into a new jsonObjectOuterForSave and immediately
        // posts it through saveFirstStepRegistration. Both branches send the same base keys. The
        // company branch sends empty personal fields and armedForces 0, and adds company_name and
        // copany_reg_no.
        String prefInvestorId, dob, placeOfBirth, mothername, armedForces, userId, compName, compRegNo;

        SessionManager sessionManager = new SessionManager(activity);
        prefInvestorId = sessionManager.geInvestoId();
        userId = sessionManager.getUserCode();

        // dob is the button text, which validateAndAdd has already checked is no longer a
        // placeholder.
        dob = btnDob.getText().toString().trim();
        placeOfBirth = etPlaceOfBirth.getText().toString().trim();
        switch (invTypeCompOrNot) {
            case 0:
            case 7:
                mothername = et_mothers_name.getText().toString().trim();
                String chkedRadio = "";
                // If male is not checked, the female label is sent, including when neither button
                // is checked.
                if (rbMale.isChecked())
                    chkedRadio = rbMale.getText().toString();
                else
                    chkedRadio = rbFemale.getText().toString();
                String strAddCountryListValues="";
                if (cbArmedForce.isChecked())
                    armedForces = "1";
                else
                    armedForces = "0";
                jsonObjectOuterForSave = new JSONObject();
                try {
                    jsonObjectOuterForSave.put("investor_type", strInvType);
                    // The country of residence comes from the static value AddCountryDialog holds
                    // when the request is built.
                    jsonObjectOuterForSave.put("countryOfResidence", AddCountryDialog.strCountryOfResidence);
                    // Tax residencies from AddCountryDialog.list are joined with bars. Each
                    // entry's text form is appended with a trailing bar, the last bar is cut off,
                    // and then braces and the First= and Second= labels are stripped. Entries A
                    // and B give A|B|, then A|B. A null or empty list sends an empty string.
                    StringBuffer sb = new StringBuffer(strAddCountryListValues);
                    if(AddCountryDialog.list != null) {
                        for (int i = 0; i < AddCountryDialog.list.size(); i++) {
                            sb.append(AddCountryDialog.list.get(i) + "|");
                        }
                        strAddCountryListValues = sb.toString();
                        if(!strAddCountryListValues.equals(""))
                            strAddCountryListValues = strAddCountryListValues.substring(0,strAddCountryListValues.length()-1);
                        strAddCountryListValues = strAddCountryListValues.replaceAll("\\{","").replaceAll("\\}","").replaceAll("First=","").replaceAll("Second=","");
                    }


                    jsonObjectOuterForSave.put("allTaxResidencies", strAddCountryListValues);
                    jsonObjectOuterForSave.put("nationality", selectedNationlityId);
                    jsonObjectOuterForSave.put("dob", dob);
                    jsonObjectOuterForSave.put("placeOfBirth", placeOfBirth);
                    jsonObjectOuterForSave.put("mother_name", mothername);
                    jsonObjectOuterForSave.put("user_id", userId);
                    jsonObjectOuterForSave.put("countryOfBirth", selectedCountryCode);
                    jsonObjectOuterForSave.put("gender", chkedRadio);
                    jsonObjectOuterForSave.put("armedForces", armedForces);

                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    // The static phnOverSisValue keeps any value set earlier, even for a Resident
                    // Indian (Individual) submission.
                    jsonObjectOuterForSave.put("phoneOverseas", phnOverSisValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveFirstStepRegistration(activity);
                break;

            case 1:
                 // The company name and registration number are read only in this branch, which
                 // validateAndAdd reaches after checking that both fields are non-empty.
                 compName = et_comp_name_asonpancard.getText().toString().trim();
                 compRegNo = et_comp_regno.getText().toString().trim();
                jsonObjectOuterForSave = new JSONObject();
                try {
                    jsonObjectOuterForSave.put("investor_type", strInvType);
                    jsonObjectOuterForSave.put("countryOfResidence", "");
                    jsonObjectOuterForSave.put("allTaxResidencies", "");
                    jsonObjectOuterForSave.put("nationality", selectedNationlityId);
                    jsonObjectOuterForSave.put("dob", dob);
                    jsonObjectOuterForSave.put("placeOfBirth", placeOfBirth);
                    jsonObjectOuterForSave.put("mother_name", "");
                    jsonObjectOuterForSave.put("user_id", userId);
                    jsonObjectOuterForSave.put("countryOfBirth", selectedCountryCode);
                    jsonObjectOuterForSave.put("gender", "");
                    jsonObjectOuterForSave.put("armedForces", "0");

                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("phoneOverseas", "");
                    jsonObjectOuterForSave.put("company_name", compName);
                    jsonObjectOuterForSave.put("copany_reg_no", compRegNo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveFirstStepRegistration(activity);
                break;
        }

    }

    /**
     * Returns the whole-year age on today's date: the difference in years, less one if this year's
     * birthday is still ahead. With today on day 10 of month 5 and a birth date on day 12 of month
     * 5 twenty years earlier, a starts at 20 and drops to 19. On day 12 itself it stays 20. The
     * month must be 0-based, like Calendar.MONTH.
     */
    public int getAge(int _year, int _month, int _day) {
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;
        // Today's fields must be read first, because the same calendar is then reset to the birth
        // date.
        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        return a;
    }

    //Override back press
    @Override
    public void onBackPressed() {
        // A second back press within the two-second window asks whether to log out instead of
        // leaving.
        if (doubleBackToExitPressedOnce) {
            showLogOutAlertBox("Do you want to Logout ?");
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK twice to exit", Toast.LENGTH_SHORT).show();
            // The flag resets after 2000 ms, so two presses count as a double press only if they
            // fall within two seconds.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    private void showLogOutAlertBox(String msg) {

        // Yes logs the session out, finishes this screen and opens the login screen. Cancel only
        // closes the dialog and keeps the form as it is.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.logoutUser();
                        Intent goTolog = new Intent(OnBoardingFrag1.this, LogInActivity.class);
                        finish();
                        startActivity(goTolog);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public void showMainActivityAlertBox(String msg) {

        // A single-button notice, titled with the user name from the session. Closing it leaves
        // the form untouched.
        new AlertDialog.Builder(this)
                .setTitle("Dear " + sessionManager.getUserName())
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
