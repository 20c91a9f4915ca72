/*
 * Collects one promoter or partner's identity, tax, address and share-of-ownership details on a
 * form and posts them to the server as a partner of the logged-in investor. onCreate binds the
 * views, fills the occupation and controlling-person spinners from lists held statically in
 * OnBoardingFrag2, and requests the country and nationality lists, whose asynchronous response
 * fills the remaining spinners. Spinner listeners turn each selected name into a server id by
 * position in parallel name and id lists, and text watchers look up city and state from a
 * six-digit pin and check a ten-character PAN on the server. The OK button runs validateAndAdd,
 * then buildMyJsonString, then saveFirstStepRegistration; only a successful save advances the
 * shared percentage total in OnBoardingFrag2 and closes the screen.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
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
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPromoters extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Views are kept in static fields, so each new instance of this screen overwrites them in
     * findingComponent and every holder of these fields sees the most recently opened form.
     */
    public static Spinner sp_occupation;
    public static Spinner sp_nationality;
    public static Spinner sp_taxidtype;
    public static Spinner sp_country_of_birth;
    public static Spinner sp_country_temp;
    public static Spinner sp_controling_persontype;
    public static ImageView ivRandomImg;
    public static EditText et_taxidtype, et_full_name, et_tax_number, et_father_name, et_place_birth,
            et_percentage_benificial, et_mob_no, et_adhaar_number, etStateFrag2, etCityFrag2, etAdd2, etAdd1,
            etPinNo;
    public static AppCompatButton btnDob;
    public static CheckBox cbTermsCond;
    public static CheckBox cbArmedForce;
    public static final int DATE_PICKER_ID = 1111;
    Activity act;
    Button btn_ok_add_pramotor, btn_cancle_add_promoter;
    String result = "";
    /**
     * Not read in this class; the running total that is actually checked and stored is
     * calculateTotalPer.
     */
    double setTotalPer = 0;
    Toolbar toolbar;
    TextView tv_gender, tv_cob;
    boolean doubleBackToExitPressedOnce = false;
    RequestQueue requestQueue;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    int invTypeCompOrNot = 0;
    JSONObject jsonObjectOuterForSave;
    FragmentManager fm;
    /**
     * Set in buildMyJsonString to the promoters already recorded plus this entry's share, and
     * copied into OnBoardingFrag2.promotersTotalPercentage only after the server confirms the
     * save.
     */
    double calculateTotalPer = 0;
    /**
     * The three id strings below are sent to the server as they stand; they start with these
     * defaults and are overwritten by the matching spinner listener each time a selection is
     * reported.
     */
    String selectedCountryCode = "76";

    String selectedNationlityId = "86";
    String selectedControllingPersonTypeId = "1";
    /**
     * Stays empty until the occupation spinner reports a selection, and is sent empty otherwise.
     */
    String selectedOccupation = "";
    public static SessionManager sessionMgr;
    public static RadioGroup radioGroup ;
    public static RadioButton rbMale , rbFemale , rbOther;
    public static String strInvType = "";

    /**
     * Parallel to countryList: the id at index i belongs to the name at index i, an alignment that
     * holds only when every country entry in the response carried both keys.
     */
    public static List<Integer> countryIdList;
    public static List<String> countryList;

    /**
     * Not read or written by the code in this class.
     */
    public static String phnOverSisValue = "";
    List<Integer> nationalityIdList ;
    List<String> nationalityList ;
    public static int randomNO = 0;
    public static int userAge = 0;
    List<Integer> invTypeIdList;
    public static List<String> invTypeList;

    private int day;
    private int month;
    private int year;
    SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_add_promoters);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Promoters/Partners");
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sessionManager = new SessionManager(AddPromoters.this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        findingComponent();

        // Prefills the share with what remains of 100 after the promoters already recorded, e.g.
        // 60 already recorded gives "40.0", since the total is a double.
        et_percentage_benificial.setText(String.valueOf(100 - OnBoardingFrag2.promotersTotalPercentage));

        // The occupation listener maps a selected name back to its id through this same list, so
        // adapter and lookup always agree on positions.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, OnBoardingFrag2.alForForOccupationName);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_occupation.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spinnerArrayAdapterForControlingPerson = new ArrayAdapter<>(this, R.layout.spinner_item, OnBoardingFrag2.alForControllingPersonName);
        spinnerArrayAdapterForControlingPerson.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_controling_persontype.setAdapter(spinnerArrayAdapterForControlingPerson);

        sessionMgr = new SessionManager(AddPromoters.this);

        // Must exist before getInvCountryAndNatonality runs, because that method adds its request
        // to this queue.
        requestQueue = Volley.newRequestQueue(AddPromoters.this);

        if (utilitiesPrasenterImplement.isNetworkAvailable(this)) {
            // The request is asynchronous, so the checks just below run before its response and
            // see whatever the static lists already held, which is null on the first opening; the
            // response handler makes its own preselection.
            getInvCountryAndNatonality();
            if (countryList != null) {
                int countyIndex = countryList.indexOf("India");
                sp_country_of_birth.setSelection(countyIndex);
            }

            if (nationalityList != null) {
                int nationalIndex = countryList.indexOf("Indian");
                sp_nationality.setSelection(nationalIndex);
            }
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(AddPromoters.this, "Check Your Network Connection And Try Again");
        }

        btnDob.setOnClickListener(this);
        // Resolves the chosen country name to its id by finding the name in countryList and
        // reading countryIdList at the same index; e.g. a name at index 5 yields
        // countryIdList.get(5).
        sp_country_of_birth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strTxt = sp_country_of_birth.getSelectedItem().toString().trim();
                int indexOfItem = countryList.indexOf(strTxt);
                selectedCountryCode = String.valueOf(countryIdList.get(indexOfItem));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Empty on purpose as far as this class goes: the address-country spinner is read directly
        // by the pin watcher rather than tracked here.
        sp_country_temp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same name-to-id lookup as for country of birth, using the parallel nationality lists
        // filled by the server response.
        sp_nationality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String strTxt = sp_nationality.getSelectedItem().toString().trim();
                int indexOfItem = nationalityList.indexOf(strTxt);
                selectedNationlityId = String.valueOf(nationalityIdList.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The controlling-person names and ids both come from OnBoardingFrag2, which must have
        // filled them before this screen opens.
        sp_controling_persontype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strTxt = sp_controling_persontype.getSelectedItem().toString().trim();
                int indexOfItem = OnBoardingFrag2.alForControllingPersonName.indexOf(strTxt);
                selectedControllingPersonTypeId = String.valueOf(OnBoardingFrag2.alForControllingPersonId.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The occupation is sent to the server as an id string, not as the shown name.
        sp_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strTxt = sp_occupation.getSelectedItem().toString().trim();
                int indexOfItem = OnBoardingFrag2.alForForOccupationName.indexOf(strTxt);
                selectedOccupation = String.valueOf(OnBoardingFrag2.alForForOccupationId.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Looks up city and state once a full Indian pin code is entered
        etPinNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lookup runs only when the address-country spinner shows India, compared without
                // regard to case; for other countries the user types city and state.
                if (String.valueOf(sp_country_temp.getSelectedItem()).trim().equalsIgnoreCase("India")) {
                    String getPInNoFromet = etPinNo.getText().toString();
                    int i = 6 - getPInNoFromet.length();

                    // Fires each time an edit leaves exactly six characters, so retyping the last
                    // digit sends another lookup; passing 1 makes the response also fill in the
                    // state.
                    if (getPInNoFromet.length() == 6) {
                        boolean netConnectivity = utilitiesPrasenterImplement.isNetworkAvailable(AddPromoters.this);
                        if (netConnectivity) {
                            getPostInfoByPin(getPInNoFromet, 1);
                        } else {
                            utilitiesPrasenterImplement.makeMyToast(AddPromoters.this, "Check Your Internet Connection");
                        }
                    }
                }
            }
        });


        // Validates the PAN format for Indian nationals and checks it on the server
        et_tax_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The PAN format check applies only when the nationality spinner shows Indian.
                if (String.valueOf(sp_nationality.getSelectedItem()).trim().equalsIgnoreCase("Indian")) {
                    String strGetPan = String.valueOf(s);
                    // Checks nothing until exactly ten characters are present, so partial input is
                    // never flagged.
                    if (strGetPan.length() == 10) {

                        String enteredPanNo = "";
                        enteredPanNo = et_tax_number.getText().toString();
                        Pattern pattern;
                        Matcher matcher;

                        // Five capital letters, four digits, one capital letter; e.g. ABCDE1234F
                        // matches, and the AllCaps filter set in findingComponent turns typed
                        // lowercase into capitals before this check.
                        pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                        matcher = pattern.matcher(enteredPanNo);

                        if (!matcher.matches()) {
                            et_tax_number.requestFocus();
                            et_tax_number.setError("Invalid Pan Card No.");
                            // Clearing the text fires this watcher again with length 0, which
                            // passes the length test as false and does nothing.
                            et_tax_number.getText().clear();
                        } else {
                            et_tax_number.setError(null);
                            // Only a well-formed PAN reaches the server check.
                            panNoVarification();
                        }
                    }
                }
            }
        });
    }


    /**
     * Must run after setContentView and before any code that reads the static view fields.
     */
    void findingComponent() {

        sp_nationality = (Spinner) findViewById(R.id.sp_nationality);
        sp_occupation = (Spinner) findViewById(R.id.sp_occupation);
        sp_country_of_birth = (Spinner) findViewById(R.id.sp_country_of_birth);
        sp_country_temp = (Spinner) findViewById(R.id.sp_country_temp);
        sp_controling_persontype = (Spinner) findViewById(R.id.sp_controling_persontype);
        et_taxidtype = (EditText) findViewById(R.id.et_taxidtype);

        et_full_name = (EditText) findViewById(R.id.et_full_name);
        et_tax_number = (EditText) findViewById(R.id.et_tax_number);
        // Uppercases input as it is typed, so the PAN regex only ever sees capitals.
        et_tax_number.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        et_father_name = (EditText) findViewById(R.id.et_father_name);
        et_place_birth = (EditText) findViewById(R.id.et_place_birth);
        et_percentage_benificial = (EditText) findViewById(R.id.et_percentage_benificial);
        et_mob_no = (EditText) findViewById(R.id.et_mob_no);
        et_adhaar_number = (EditText) findViewById(R.id.et_adhaar_number);

        etPinNo = (EditText) findViewById(R.id.pincode);
        etAdd1 = (EditText) findViewById(R.id.et_address1);
        etAdd2 = (EditText) findViewById(R.id.et_address2);
        etCityFrag2 = (EditText) findViewById(R.id.et_city);
        etStateFrag2 = (EditText) findViewById(R.id.et_state);

        tv_gender = (TextView) findViewById(R.id.genderText);
        btnDob = (AppCompatButton) findViewById(R.id.btn_date);

        rbMale = (RadioButton) findViewById(R.id.maleRadio);
        rbFemale = (RadioButton) findViewById(R.id.femaleRadio);
        rbOther = (RadioButton) findViewById(R.id.otherRadio);

        radioGroup = (RadioGroup) findViewById(R.id.gender);


        btn_cancle_add_promoter = (Button) findViewById(R.id.btn_cancle_add_promoter);
        // Both buttons route to onClick, which tells them apart by view id.
        btn_cancle_add_promoter.setOnClickListener(AddPromoters.this);

        btn_ok_add_pramotor = (Button) findViewById(R.id.btn_ok_add_pramotor);
        btn_ok_add_pramotor.setOnClickListener(AddPromoters.this);
    }

    @Override
    public void onClick(View v) {
        // The date button is registered separately in onCreate but is handled in the same switch.
        switch (v.getId()) {
            case R.id.btn_date: {
                datePickerClicked();
            }
            break;
            case R.id.btn_cancle_add_promoter: {
                onBackPressed();
            }
            break;
            case R.id.btn_ok_add_pramotor: {
                validateAndAdd(AddPromoters.this);
            }
            break;
        }
    }

    /**
     * Opens a date dialog starting at today and writes the chosen date into the date button's
     * text, which buildMyJsonString later sends as the date of birth.
     */
    public void datePickerClicked() {

        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // Hour and minute are zeroed; only the date parts are read back.
                        cal.set(year, monthOfYear, dayOfMonth, 0, 0);
                        int mn = cal.get(Calendar.MONTH);
                        // Calendar months run from 0, so one is added for display; parts are not
                        // zero-padded, e.g. 5 March 1990 becomes "1990-3-5".
                        int monthname = mn + 1;

                        int dayname = cal.get(Calendar.DAY_OF_MONTH);
                        int yearname = cal.get(Calendar.YEAR);
                        String selectedDate = yearname + "-" + monthname + "-" + dayname;
                        btnDob.setText(selectedDate);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        Calendar c = Calendar.getInstance();
        // Caps the picker at the current moment, so a birth date in the future cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        datePickerDialog.show();

    }

    /**
     * Posts the investor id to the registration view endpoint and, on response, rebuilds the
     * country and nationality lists, sets them on the three country and nationality spinners and
     * preselects India and Indian.
     */
    public void getInvCountryAndNatonality() {
        JSONObject jsonObject = new JSONObject();
        String inId = sessionMgr.geInvestoId();

        try {
            jsonObject.put("investorId", inId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(AddPromoters.this);

        String url = StaticValues.SERVER_GLOBLE_IP + "/registration/appShowRegistrationView";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                // All lists are replaced on each response, so calling again does not append
                // duplicate entries.
                invTypeIdList = new ArrayList<Integer>();
                invTypeList = new ArrayList<String>();

                countryIdList  = new ArrayList<Integer>();
                countryList = new ArrayList<String>();

                nationalityIdList  = new ArrayList<Integer>();
                nationalityList = new ArrayList<String>();

                JSONObject outerJobj = response;
                JSONArray jsonArray = new JSONArray();

                Log.e("log_tag", "Error parsing data " + response.toString());

                try {

                    if (outerJobj.has("countryList")) {
                        jsonArray = outerJobj.getJSONArray("countryList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("country_id")) {
                                // Ids arrive as strings and are parsed to int before storing.
                                int getCountryId = Integer.parseInt(jsonArray.getJSONObject(i).getString("country_id"));
                                countryIdList.add(getCountryId);
                            }

                            if (jsonArray.getJSONObject(i).has("country_name")) {
                                String getCountryName = jsonArray.getJSONObject(i).getString("country_name");
                                countryList.add(getCountryName);
                            }

                        }
                    }

                    if (outerJobj.has("allNationalities")) {
                        jsonArray = outerJobj.getJSONArray("allNationalities");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("nationality_id")) {
                                int getNationalityId = Integer.parseInt(jsonArray.getJSONObject(i).getString("nationality_id"));
                                nationalityIdList.add(getNationalityId);
                            }

                            if (jsonArray.getJSONObject(i).has("nationality")) {
                                String getNationality = jsonArray.getJSONObject(i).getString("nationality");
                                nationalityList.add(getNationality);
                            }

                        }
                    }

                    // An error code of 404 in the body shows an alert but still lets the adapters
                    // below be built from whatever lists were filled.
                    if (outerJobj.has("error")) {
                        int errorCode = outerJobj.getInt("error");
                        if (errorCode == 404) {
                            utilitiesPrasenterImplement.showMyAlertBox(AddPromoters.this, "Something Went Wrong With Server");
                        }
                    }
                    ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(AddPromoters.this, R.layout.spinner_item, countryList);
                    spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_country_of_birth.setAdapter(spinnerArrayAdapter1);

                    // The address country spinner gets its own adapter over the same country list
                    // as country of birth.
                    ArrayAdapter<String> spinnerArraytemp = new ArrayAdapter<>(AddPromoters.this, R.layout.spinner_item, countryList);
                    spinnerArraytemp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_country_temp.setAdapter(spinnerArraytemp);

                    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(AddPromoters.this, R.layout.spinner_item, nationalityList);
                    spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_nationality.setAdapter(spinnerArrayAdapter2);

                    int countyIndex = countryList.indexOf("India");
                    int nationalIndex = nationalityList.indexOf("Indian");

                    // Setting the selection makes the spinner listeners fire, which sets
                    // selectedCountryCode and selectedNationlityId to the ids of India and Indian.
                    sp_country_of_birth.setSelection(countyIndex);
                    sp_nationality.setSelection(nationalIndex);
                    sp_country_temp.setSelection(countyIndex);


                    utilitiesPrasenterImplement.dismissProgressDialog();
                } catch (JSONException e) {
                    utilitiesPrasenterImplement.dismissProgressDialog();

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(AddPromoters.this, "Something went Wrong !!");
            }
        });
        // No caching, so each call reaches the server; the policy gives a 30 second timeout, one
        // retry and a backoff multiplier of 1.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Returns true, consuming every touch event delivered to any view this listener is attached
     * to.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getId();
        return true;

    }

    /**
     * Posts jsonObjectOuterForSave, which buildMyJsonString must have filled first, to the
     * add-partner endpoint and reacts to the "success" string in the reply.
     */
    public void saveFirstStepRegistration(Activity act) {
        final JSONObject outerJobj = new JSONObject();
        utilitiesPrasenterImplement.showProgressDialog(act);
        String url = StaticValues.SERVER_GLOBLE_IP + "/assets/new/investorDetail/appAddPartnerOnServer";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                JSONObject resposeJsonObj = response;
                if (resposeJsonObj.has("success")) {
                    try {
                        // Only a reply of "true" closes the screen, after a reminder toast and
                        // after storing the new running total.
                        if (resposeJsonObj.getString("success").equals("true")) {
                            utilitiesPrasenterImplement.dismissProgressDialog();

                            Toast.makeText(AddPromoters.this, "Update address and KYC details.", Toast.LENGTH_LONG).show();
                            // The shared total advances only here, so a failed save leaves it
                            // unchanged and the next opening prefills the same remainder.
                            OnBoardingFrag2.promotersTotalPercentage = calculateTotalPer;
                            onBackPressed();
                        }
                        // A reply of "false" records a failure message in result and keeps the
                        // form open for another try.
                        if (resposeJsonObj.getString("success").equals("false")) {
                            result = "Record Failed To Update";
                            Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        utilitiesPrasenterImplement.dismissProgressDialog();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or server errors keep the form open with its data intact.
                result = "Something went Wrong !!";
                Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();
                utilitiesPrasenterImplement.dismissProgressDialog();

            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Checks required fields in a fixed order and stops at the first empty one, focusing it and
     * showing an error; gender, date of birth, tax id type and address line two are not checked
     * here.
     */
    public void validateAndAdd(Activity acti) {

        try {
            // Fresh helper objects are created on every click.
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();


            if (!commanValidationPresenterImplement.isNotEmpty(et_full_name)) {
                et_full_name.requestFocus();
                et_full_name.setError("Enter Full Name");
            } else if (!commanValidationPresenterImplement.isNotEmpty(et_tax_number)) {
                et_tax_number.requestFocus();
                et_tax_number.setError("Enter PAN No");
            } else if (!commanValidationPresenterImplement.isNotEmpty(et_father_name)) {
                et_father_name.requestFocus();
                et_father_name.setError("Enter Father Name");
            } else if (!commanValidationPresenterImplement.isNotEmpty(et_place_birth)) {
                et_place_birth.requestFocus();
                et_place_birth.setError("Enter Place Of Birth");
            }  else if (!commanValidationPresenterImplement.isNotEmpty(et_percentage_benificial)) {
                et_percentage_benificial.requestFocus();
                et_percentage_benificial.setError("Enter Percentage Of Beneficial");
            } else if (!commanValidationPresenterImplement.isNotEmpty(et_mob_no)) {
                et_mob_no.requestFocus();
                et_mob_no.setError("Enter Mobile No");
            } else if (!commanValidationPresenterImplement.isNotEmpty(et_adhaar_number)) {
                et_adhaar_number.requestFocus();
                et_adhaar_number.setError("Enter Aadhaar No");
            } else if (!commanValidationPresenterImplement.isNotEmpty(etPinNo)) {
                etPinNo.requestFocus();
                etPinNo.setError("Enter Pin No.");
            } else if (!commanValidationPresenterImplement.isNotEmpty(etAdd1)) {
                etAdd1.requestFocus();
                etAdd1.setError("Enter Address Line One");
            } else if (!commanValidationPresenterImplement.isNotEmpty(etCityFrag2)) {
                etCityFrag2.requestFocus();
                etCityFrag2.setError("Enter City No");
            } else if (!commanValidationPresenterImplement.isNotEmpty(etStateFrag2)) {
                etStateFrag2.requestFocus();
                etStateFrag2.setError("Enter State Name");
            } else {

                String adharStr = et_adhaar_number.getText().toString().trim();
                // Only the trimmed length is tested, e.g. "1234 5678 9012" is 14 characters and is
                // rejected, while any 12 characters pass.
                if (adharStr.length() == 12) {
                    buildMyJsonString(acti);
                } else {
                    et_adhaar_number.requestFocus();
                    et_adhaar_number.setError("Enter Valid Format");
                }


            }

        } catch (Exception e) {
            // Any exception from validation or from buildMyJsonString, such as a non-numeric
            // share, is printed and the click ends without a save.
            e.printStackTrace();
        }
    }

    /**
     * Reads every form field into jsonObjectOuterForSave under the server's key names, refuses the
     * save if the shares would exceed 100, and then starts the network save.
     */
    void buildMyJsonString(Activity activity) {
        SessionManager sessionManager = new SessionManager(activity);
        String prefInvestorId = sessionManager.geInvestoId();
        String user_code = sessionManager.getUserCode();


        String strDob = btnDob.getText().toString().trim();

        // The checked radio button's label text is sent as the gender, or an empty string when
        // none is checked.
        String chkedRadio = "";
        if (rbMale.isChecked()){
            chkedRadio = rbMale.getText().toString();
        } else if (rbFemale.isChecked()){
            chkedRadio = rbFemale.getText().toString();
        } else if (rbOther.isChecked()) {
            chkedRadio = rbOther.getText().toString();
        }

        jsonObjectOuterForSave = new JSONObject();
        try {

            String partName = et_full_name.getText().toString().trim();
            String benifecialPercentage=et_percentage_benificial.getText().toString().trim();
            // Double.valueOf throws on text such as "abc", and that exception ends up in
            // validateAndAdd's catch.
            calculateTotalPer=OnBoardingFrag2.promotersTotalPercentage+Double.valueOf(benifecialPercentage);

            // E.g. 60 already recorded plus 50 gives 110 and stops here with nothing sent, while
            // 60 plus 40 gives exactly 100 and is allowed.
            if(calculateTotalPer > 100){
                Toast.makeText(this,"percent of beneficial should be less then or equal to 100 %" , Toast.LENGTH_LONG).show();
                return;
            }

            String fatherName = et_father_name.getText().toString().trim();
            String adhaarNo = et_adhaar_number.getText().toString().trim();
            String mobNo = et_mob_no.getText().toString().trim();
            String placeOfBirth = et_place_birth.getText().toString().trim();
            String partnerPANNo = et_tax_number.getText().toString().trim();
            String pinno = etPinNo.getText().toString().trim();
            String add1 = etAdd1.getText().toString().trim();
            String add2 = etAdd2.getText().toString().trim();
            String cityName = etCityFrag2.getText().toString().trim();
            String stateName = etStateFrag2.getText().toString().trim();
            // Sent exactly as typed, with no check on its content.
            String taxidtype= et_taxidtype.getText().toString().trim();

            jsonObjectOuterForSave.put("investor_id", prefInvestorId);
            jsonObjectOuterForSave.put("partnerName", partName);
            jsonObjectOuterForSave.put("partnerPANNo", partnerPANNo);
            jsonObjectOuterForSave.put("partnerAdhaarNo", adhaarNo);
            jsonObjectOuterForSave.put("partnerAddressLine1", add1);
            jsonObjectOuterForSave.put("partnerAddressLine2", add2);
            jsonObjectOuterForSave.put("partnerState", stateName);
            jsonObjectOuterForSave.put("partnerCity", cityName);
            jsonObjectOuterForSave.put("pincodePartner", pinno);
            jsonObjectOuterForSave.put("partnerOccupation", selectedOccupation);
            jsonObjectOuterForSave.put("partnerGender", chkedRadio);
            jsonObjectOuterForSave.put("controllingPersonType", selectedControllingPersonTypeId);
            jsonObjectOuterForSave.put("partnerNationality", selectedNationlityId);
            // Whatever text the date button shows is sent, so its label goes out if no date was
            // picked.
            jsonObjectOuterForSave.put("partnerDob", strDob);
            jsonObjectOuterForSave.put("partnerTAXIDType", taxidtype);
            jsonObjectOuterForSave.put("partnerFatherName", fatherName);
            jsonObjectOuterForSave.put("partnerPlaceOfBirth", placeOfBirth);
            jsonObjectOuterForSave.put("partnerContryOfBirth", selectedCountryCode);
            jsonObjectOuterForSave.put("partnerMobileNumber", mobNo);
            jsonObjectOuterForSave.put("partnerPercentOfBeneficial", benifecialPercentage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the JSON is filled; the percentage check above returns early and skips this
        // call.
        saveFirstStepRegistration(activity);

    }

    /**
     * Returns whole years between the given date and today, with the month counted from 0 as
     * Calendar does, by taking the year difference and subtracting one if this year's birthday has
     * not come yet.
     */
    public int getAge(int _year, int _month, int _day) {

        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        // E.g. today the 10th of month 5 and a birth on the 20th of month 7 thirty years earlier:
        // the difference 30 drops to 29 because month 5 is before month 7.
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }

        return a;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's Up button
        if (item.getItemId() == android.R.id.home) {

            // The Up arrow closes the screen the same way as the back key and the cancel button.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Asks for confirmation and, on yes, logs the session out, finishes this screen and opens the
     * login screen.
     */
    private void showLogOutAlertBox(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.logoutUser();
                        // finish only schedules closing, so the login screen started on the next
                        // line still opens.
                        Intent goTolog = new Intent(AddPromoters.this, LogInActivity.class);
                        finish();
                        startActivity(goTolog);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    /**
     * Shows an information dialog titled with the session's user name; its only button just closes
     * it.
     */
    public void showMainActivityAlertBox(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("Dear " + sessionManager.getUserName())
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }


    /**
     * Fetches city and state for an Indian pin code with a GET that carries the pin in the query
     * string and fills the city field and, when idFromCall is 1, the state field in capitals.
     */
    public void getPostInfoByPin(final String pinNo, final int idFromCall) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("project-app-key", "");
            jsonObject.put("pin", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(AddPromoters.this);

        String url = StaticValues.SERVER_GLOBLE_IP + "/api/v2/util/ui/in/indian-city-by-postal-code?project-app-key=YOUR_PROJECT_APP_KEY&pin=" + pinNo;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {
                final JSONObject outerJobj = response;
                JSONArray jsonArray = new JSONArray();
                String getAddress, getCountry, getCity, getState;

                Log.e("log_tag", "Error parsing data " + response.toString());
                try {
                    if (outerJobj.has("ResponseMessage")) {
                        resMsg = outerJobj.getString("ResponseMessage");

                        // Only an "OK" message reads the data, and only the first entry of the
                        // Data array is used.
                        if (resMsg.equalsIgnoreCase("OK")) {
                            jsonArray = outerJobj.getJSONArray("Data");

                            // An empty Data array makes getJSONObject(0) throw a JSONException,
                            // which is caught below and only closes the progress dialog.
                            if (jsonArray.getJSONObject(0).has("Address")) {
                                getAddress = jsonArray.getJSONObject(0).getString("Address");
                            }
                            if (jsonArray.getJSONObject(0).has("Country")) {
                                getCountry = jsonArray.getJSONObject(0).getString("Country");
                            }
                            if (jsonArray.getJSONObject(0).has("City")) {
                                getCity = jsonArray.getJSONObject(0).getString("City");
                                etCityFrag2.setText(getCity);
                            }
                            if (jsonArray.getJSONObject(0).has("State")) {
                                getState = jsonArray.getJSONObject(0).getString("State");

                                if (idFromCall == 1) {
                                    // The state is uppercased; other values of idFromCall leave
                                    // the state field untouched.
                                    etStateFrag2.setText(getState.toUpperCase());
                                }


                            }

                        } else if (outerJobj.has("ResponseMessage")) {
                            resMsg = outerJobj.getString("ResponseMessage");
                            utilitiesPrasenterImplement.showMyAlertBox(AddPromoters.this, "Unable To get Information !!");
                        }

                    }
                    // Reached for every parsed reply, including one without ResponseMessage, so
                    // the dialog closes with no fields changed in that case.
                    utilitiesPrasenterImplement.dismissProgressDialog();


                } catch (JSONException e) {
                    utilitiesPrasenterImplement.dismissProgressDialog();

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(AddPromoters.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }

    /**
     * Posts the investor id and the typed PAN to the existing-PAN check and reports the outcome to
     * the user without blocking the form.
     */
    public void panNoVarification() {

        JSONObject jsonObject = new JSONObject();
        String prefInvestorId = sessionManager.geInvestoId();
        String enteredPanNo = et_tax_number.getText().toString();

        try {
            jsonObject.put("investorId", prefInvestorId);
            jsonObject.put("panNo", enteredPanNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(AddPromoters.this);

        String url = StaticValues.SERVER_GLOBLE_IP + "/investorDetail/appCheckExistingPanInfo";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                final JSONObject outerJobj = response;

                if (outerJobj.has("success")) {
                    try {
                        // A "true" reply means the PAN is already registered; any other value of
                        // "success" shows the KYC toast instead.
                        if (outerJobj.getString("success").equals("true")) {
                            utilitiesPrasenterImplement.showMyAlertBox(AddPromoters.this, "PAN No. already registered");
                        } else {
                            utilitiesPrasenterImplement.makeMyToast(AddPromoters.this, "You are not a KYC Compliant");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The progress dialog is closed after every reply, whether or not it held a
                // "success" key.
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(AddPromoters.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(request);
    }



}
