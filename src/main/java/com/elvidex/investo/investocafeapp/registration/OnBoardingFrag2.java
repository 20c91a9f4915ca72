/*
 * Runs the second registration step. It loads lookup lists and the investor type from the server,
 * checks the address and KYC fields shown for that type, posts them and opens OnBoardingFrag3.
 * onCreate binds the views and calls getServerInfo, whose reply fills the parallel id and name
 * lists, the spinners and investor_type_id, then chains getCompanyPartners for the promoter total.
 * Next stays disabled until a KYC section opens, which needs the address filled; Next then runs
 * validateAndAdd, a JSON builder and saveSecondStepRegistration in that order. Types 1 and 7 use
 * one address, 7 adds guardian fields, and 9 and 11 add a registered address and company fields.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/**
 * Buttons given setOnClickListener(this) in findingComponent and onCreate all arrive at onClick,
 * which dispatches on the view id.
 */
public class OnBoardingFrag2 extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Its isNotEmpty gates each required-field check in validateAndAdd and validatonForKycOpen.
     */
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    /**
     * Request body shared by the two builders and saveSecondStepRegistration. A builder must
     * assign it before the save runs, because the save posts this field rather than a local
     * object.
     */
    JSONObject jsonObjectOuterForSave;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    /**
     * Static view references, reassigned on each onCreate through findingComponent. Fields without
     * a suffix hold the first address and the individual or guardian KYC data; the _2 fields hold
     * the registered address and the company KYC data used by types 9 and 11.
     */
    public static EditText etAdd1, etAdd2, etCityFrag2, etStateFrag2, etPinNo, etFatherSpouse,
            etInvPan, etIncome, et_minor_mother_name, etPinNo_2, etAdd1_2,
            etAdd2_2, etCityFrag2_2, etStateFrag2_2, etInvPan_2, et_compnetworth,
            et_income_2, et_guardian_name;

    /**
     * Occupation, family status and address proof are filled from getServerInfo lists, the two
     * company spinners from entity_involve and type_of_company, and the relation spinner from
     * three fixed strings.
     */
    public static Spinner autoOccupation, autoFamilyStatus, autoAddProof, auto_typeOfcomp,
            auto_whethertheentity, sp_relation_with_guardian;
    Button btnNextSec, btnHideShowAddress, btnHideShowKycDetails, btn_add_promoters;
    /**
     * Holds the guardian's date of birth as its own text; buildMyJsonString treats the label
     * Guardian's Date Of Birth as no date chosen.
     */
    public static AppCompatButton btn_gur_dob;
    /**
     * relation_with_guardian follows the relation spinner and is sent only for type 7; the other
     * two hold the last controlling-person values parsed.
     */
    String sub_category, relation_with_guardian, controlling_person_type_id;

    /**
     * Date buttons keep the picked date in their text as year-month-day, and the builders compare
     * that text with each button's label to tell whether a date was chosen.
     */
    public static AppCompatButton btnDoa, btn_doa_2, btn_date_networth;

    TextView tv_occu_onboarding2, tv_familstat, mTitle;
    Toolbar toolbar;

    /**
     * Ids of the current spinner selections, set by the item-selected listeners and sent as the
     * address_proof, occupation and status values.
     */
    public static String strIdForFamilyStatus = "", strIdOccupation = "", strIdForAddProof = "",
            strIdForCity = "", strIdForState = "";

    /**
     * Static lists filled in pairs by index: the id at position i belongs to the name at position
     * i. Lookups find a name with indexOf and read the id at the same index, so both lists of a
     * pair must grow together; an entry carrying only one of the two keys shifts every later
     * pairing.
     */
    public static List<String> alForTypeOfCompany, alForForOccupationId, alForForOccupationName,
            alForFamilyStatusId, alForFamilyStatusName, alForAddProofId, alForAddProofName,
            alForCityId, alForCityName, alForStateId, alForStateName, alForDefaultCity,
            alForDefaultState, alForEntityEnvolve, alForControllingPersonId, alForControllingPersonName;

    SessionManager sessionManager;
    RequestQueue requestQueue;
    LinearLayout llAddressHideShow, llKycHideShow, ll_hide_show_address_2, ll_hide_show_kyc_details_2,
            ll_hide_show_kyc_details_minor;
    CheckBox cbSameAdd;
    /**
     * varifyPanMsg keeps the last PAN-check outcome text. investor_type_id stays empty until
     * getServerInfo replies, so before then the switches in validateAndAdd,
     * hideShowOperationForKyc and validatonForKycOpen match no case.
     */
    String varifyPanMsg = "", investor_type_id = "";
    /**
     * Armed by the first back press and cleared 2000 ms later by a posted Runnable.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Text of the selected type_of_company item, sent as companyType.
     */
    String strTypeOfComp = "";
    /**
     * Static promoter total loaded by getCompanyPartners. Below 100 the add-promoters button opens
     * AddPromoters; the company save proceeds only at exactly 100.
     */
    public static double promotersTotalPercentage = 0;
    /**
     * The remark field is shown while at least one of these two boxes is checked.
     */
    public static CheckBox chkBoxPolyExpose, chkBoxPolyRelatedExpose;
    public static EditText etPolyRemark;

    /**
     * Scratch values written while parsing server replies; each keeps only the last value read,
     * while the lists keep the full results.
     */
    String getAddress = "", getCity = "", getState = "", getCountry = "",
            getCityId = "", getCityName = "", getStateId = "",
            getStateName = "", getAddressProofId = "", getAddressProofName = "",
            getFamilyStatusId = "", getFamilyStatusName = "", getOccupationName = "", getOccupationId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or the lookups find no views.
        setContentView(R.layout.registration_step_second_new);

        toolbar = findViewById(R.id.tool_bar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Registration");
        sessionManager = new SessionManager(this);
        // One request queue carries every server call made from this screen.
        requestQueue = Volley.newRequestQueue(OnBoardingFrag2.this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        // Runs before the listeners below are attached, because they use the static view fields it
        // assigns.
        findingComponent();
        // Fresh lists on each onCreate, so entries from an earlier instance of this screen are
        // dropped before getServerInfo refills them.
        alForAddProofId = new ArrayList<>();
        alForAddProofName = new ArrayList<>();
        alForCityId = new ArrayList<>();
        alForCityName = new ArrayList<>();
        alForFamilyStatusId = new ArrayList<>();
        alForFamilyStatusName = new ArrayList<>();
        alForForOccupationId = new ArrayList<>();
        alForForOccupationName = new ArrayList<>();
        alForStateId = new ArrayList<>();
        alForStateName = new ArrayList<>();
        // alForDefaultState and alForDefaultCity are parallel: each pair of adds below puts a
        // state and its fallback city at the same index, so GOA sits at index 3 with Vasco. The
        // builders use this table when a typed city is not in cityList, so each fallback city,
        // including Others, must also appear among the server's city names for its id lookup to
        // succeed.
        alForDefaultCity = new ArrayList<>();
        alForDefaultState = new ArrayList<>();

        //For Default State And City Only
        alForDefaultState.add("TELANGANA");
        alForDefaultCity.add("Warrangal");
        alForDefaultState.add("KERALA");
        alForDefaultCity.add("Kottayam");
        alForDefaultState.add("KARNATAKA");
        alForDefaultCity.add("Mysore");
        alForDefaultState.add("GOA");
        alForDefaultCity.add("Vasco");
        alForDefaultState.add("WEST BENGAL");
        alForDefaultCity.add("Siliguri");
        alForDefaultState.add("UTTAR PRADESH");
        alForDefaultCity.add("Allahabad");
        alForDefaultState.add("TAMIL NADU");
        alForDefaultCity.add("Vellore");
        alForDefaultState.add("MADHYA PRADESH");
        alForDefaultCity.add("Indore");
        alForDefaultState.add("GUJARAT");
        alForDefaultCity.add("Rajkot");
        alForDefaultState.add("DELHI");
        alForDefaultCity.add("New Delhi");
        alForDefaultState.add("HIMACHAL PRADESH");
        alForDefaultCity.add("Shimla");
        alForDefaultState.add("MAHARASHTRA");
        alForDefaultCity.add("Amravati");
        alForDefaultState.add("PUDUCHERRY");
        alForDefaultCity.add("Pondicherry");
        alForDefaultState.add("JAMMU AND KASHMIR");
        alForDefaultCity.add("Srinagar");
        alForDefaultState.add("SIKKIM");
        alForDefaultCity.add("Others");
        alForDefaultState.add("ASSAM");
        alForDefaultCity.add("Guwahati");
        alForDefaultState.add("MANIPUR");
        alForDefaultCity.add("Others");
        alForDefaultState.add("MEGHALAYA");
        alForDefaultCity.add("Shillong");
        alForDefaultState.add("RAJASTHAN");
        alForDefaultCity.add("Udaipur");
        alForDefaultState.add("PUNJAB");
        alForDefaultCity.add("Amritsar");
        alForDefaultState.add("MIZORAM");
        alForDefaultCity.add("Others");
        alForDefaultState.add("ANDAMAN AND NICOBAR ISLANDS");
        alForDefaultCity.add("Others");
        alForDefaultState.add("NAGALAND");
        alForDefaultCity.add("Others");
        alForDefaultState.add("TRIPURA");
        alForDefaultCity.add("Tiruppur");
        alForDefaultState.add("ARUNACHAL PRADESH");
        alForDefaultCity.add("Others");
        alForDefaultState.add("BIHAR");
        alForDefaultCity.add("Bhagalpur");
        alForDefaultState.add("HARYANA");
        alForDefaultCity.add("Panipat");
        alForDefaultState.add("OTHERS");
        alForDefaultCity.add("Others");
        alForDefaultState.add("CHANDIGARH");
        alForDefaultCity.add("Chandigarh");
        alForDefaultState.add("JHARKHAND");
        alForDefaultCity.add("Ranchi");
        alForDefaultState.add("UTTARAKHAND");
        alForDefaultCity.add("Dehradun");
        alForDefaultState.add("CHHATTISGARH");
        alForDefaultCity.add("Bhilai");
        alForDefaultState.add("DADRA AND NAGAR HAVELI");
        alForDefaultCity.add("Others");
        alForDefaultState.add("ODISHA");
        alForDefaultCity.add("Bhubaneswar");
        alForDefaultState.add("DAMAN AND DIU");
        alForDefaultCity.add("Others");
        alForDefaultState.add("LAKSHADWEEP");
        alForDefaultCity.add("Others");

        // Without a connection no lists load, the spinners get no adapters and investor_type_id
        // stays empty, so the address check never passes and Next never enables.
        if (utilitiesPrasenterImplement.isNetworkAvailable(OnBoardingFrag2.this)) {
            getServerInfo();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(OnBoardingFrag2.this, "Please Check Your Internet Connection");
        }

        etPinNo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Runs after each edit; the lookup fires whenever the text is exactly six characters
            // long, so deleting and retyping the last digit sends another request, while any other
            // length does nothing.
            public void afterTextChanged(Editable editable) {
                String getPInNoFromet = etPinNo.getText().toString();

                int i = 6 - getPInNoFromet.length();
                if (getPInNoFromet.length() == 6) {
                    boolean netConnectivity = utilitiesPrasenterImplement.isNetworkAvailable(OnBoardingFrag2.this);
                    if (netConnectivity) {
                        // Mode 1 makes getPostInfoByPin write the state into the first address's
                        // state field.
                        getPostInfoByPin(getPInNoFromet, 1);
                    } else {
                        utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "Check " +
                                "Your Internet Connection");
                    }
                }
            }
        });

        // Same rule for the registered address with mode 2. fillSameAddress also sets this text,
        // so copying a six-digit pin starts a lookup for this address too.
        etPinNo_2.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable editable) {

                String getPInNoFromet = etPinNo_2.getText().toString();

                int i = 6 - getPInNoFromet.length();
                if (getPInNoFromet.length() == 6) {
                    if (utilitiesPrasenterImplement.isNetworkAvailable(OnBoardingFrag2.this))
                        getPostInfoByPin(getPInNoFromet, 2);
                    else {
                        utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "Check Your Internet Connection");
                    }
                }
            }
        });

        btnDoa.setOnClickListener(this);

        // Maps the chosen name back to its id through the parallel lists. A spinner reports its
        // initial selection once an adapter with items is set, so this runs after getServerInfo
        // without user action and takes the first entry's id.
        autoFamilyStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String strTxt = autoFamilyStatus.getSelectedItem().toString().trim();
                int indexOfItem = alForFamilyStatusName.indexOf(strTxt);
                // The spinner's items are the names in alForFamilyStatusName itself, since that
                // list backs its adapter; indexOf therefore finds the item, and the id at that
                // index is taken.
                strIdForFamilyStatus = String.valueOf(alForFamilyStatusId.get(indexOfItem));

                // Only status ids 2 and 3 show the anniversary button; while hidden its text keeps
                // the label, which buildMyJsonString sends as 0000-00-00.
                if (strIdForFamilyStatus.equals("2") || strIdForFamilyStatus.equals("3")) {
                    btnDoa.setVisibility(View.VISIBLE);
                } else {
                    btnDoa.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        autoOccupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same name-to-id lookup, against the occupation lists.
                String strTxt = autoOccupation.getSelectedItem().toString().trim();
                int indexOfItem = alForForOccupationName.indexOf(strTxt);
                strIdOccupation = String.valueOf(alForForOccupationId.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_relation_with_guardian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Stores the relation text itself rather than an id; the three choices come from
                // findingComponent.
                relation_with_guardian = sp_relation_with_guardian.getSelectedItem().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        autoAddProof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Same name-to-id lookup, against the address proof lists.
                String strTxt = autoAddProof.getSelectedItem().toString().trim();
                int indexOfItem = alForAddProofName.indexOf(strTxt);
                strIdForAddProof = String.valueOf(alForAddProofId.get(indexOfItem));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        auto_typeOfcomp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Keeps the displayed text, since company types have no id list.
                strTypeOfComp = auto_typeOfcomp.getSelectedItem().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The two checkbox listeners mirror each other: checking either shows the remark field,
        // and unchecking one hides it only if the other is unchecked too. With both checked,
        // unchecking one leaves the field visible.
        chkBoxPolyExpose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    etPolyRemark.setVisibility(View.VISIBLE);
                } else {
                    if (!chkBoxPolyRelatedExpose.isChecked()) {
                        etPolyRemark.setVisibility(View.GONE);
                    }
                }
            }
        });

        chkBoxPolyRelatedExpose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    etPolyRemark.setVisibility(View.VISIBLE);
                } else {
                    if (!chkBoxPolyExpose.isChecked()) {
                        etPolyRemark.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The PAN is checked only at exactly ten characters; the AllCaps filter from
        // findingComponent upper-cases letters as they are typed, so lowercase entry still meets
        // the pattern.
        etInvPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strGetPan = String.valueOf(editable);

                if (strGetPan.length() == 10) {
                    String s = etInvPan.getText().toString();

                    // Five capitals, four digits, one capital: ABCDE1234F matches and goes to the
                    // server check, while ABCD12345F fails at the fifth character and the field is
                    // cleared.
                    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                    Matcher matcher = pattern.matcher(s);
                    if (!matcher.matches()) {
                        etInvPan.requestFocus();
                        etInvPan.setError("Invalid Pan Card No.");
                        // Clearing fires this watcher again at length 0, which does nothing, so it
                        // does not loop.
                        etInvPan.getText().clear();
                    } else {
                        etInvPan.setError(null);
                        // Mode 1 makes panNoVarification read this first PAN field.
                        panNoVarification(1);
                    }
                }
            }
        });

        // Same pattern check for the company PAN field, verified with mode 2.
        etInvPan_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strGetPan = String.valueOf(editable);

                if (strGetPan.length() == 10) {
                    String s = etInvPan_2.getText().toString();

                    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
                    Matcher matcher = pattern.matcher(s);
                    if (!matcher.matches()) {
                        etInvPan_2.requestFocus();
                        etInvPan_2.setError("Invalid Pan Card No.");
                        etInvPan_2.getText().clear();
                    } else {
                        etInvPan_2.setError(null);
                        panNoVarification(2);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // btn_doa, btn_gur_dob and btn_doa_2 open the same picker; datePickerClicked chooses which
        // button gets the date from investor_type_id, not from the view clicked.
        switch (view.getId()) {
            case R.id.btn_doa:
                datePickerClicked();
                break;
            case R.id.btn_hide_show_address:
                hideShowOperationForAddress();
                break;
            // Copies only when the click leaves the box checked; unchecking leaves the second
            // address as it is.
            case R.id.checkbox_sameadd:
                if (cbSameAdd.isChecked()) {
                    fillSameAddress();
                }
                break;
            case R.id.btn_hide_show_kyc_details:
                // The KYC section opens only after the address fields pass, and opening it is what
                // enables Next.
                if (validatonForKycOpen()) {
                    hideShowOperationForKyc();
                }
                break;

            case R.id.btn_add_promoters:
                // The total compared here comes from getCompanyPartners, which starts only after
                // the getServerInfo reply.
                if (promotersTotalPercentage < 100) {
                    Intent intent = new Intent(this, AddPromoters.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "You already added promoters.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_next_sec:
                validateAndAdd(this);
                break;

            case R.id.btn_gur_dob:
                datePickerClicked();
                break;

            case R.id.btn_doa_2:
                datePickerClicked();
                break;

            case R.id.btn_date_networth:
                datePickerNetWorthAsOn();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
        }
        return true;
    }

    /**
     * Asks the server for the place matching a postal code given in the GET URL's query. On an OK
     * reply it writes the upper-cased State of the first Data entry into the state field chosen by
     * idFromCall, 1 for the first address and 2 for the registered one. Address, Country and City
     * from that entry are only kept in fields.
     */
    public void getPostInfoByPin(String pinNo, final int idFromCall) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("project-app-key", "");
            jsonObject.put("pin", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each path that reads ResponseMessage, and the error listener, dismisses this dialog.
        utilitiesPrasenterImplement.showProgressDialog(OnBoardingFrag2.this);

        String url = StaticValues.SERVER_GLOBLE_IP + "/api/v2/util/ui/in/indian-city-by-postal-code?project" +
                "-app-key=YOUR_PROJECT_APP_KEY&pin=" + pinNo;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";
            JSONArray jsonArray = new JSONArray();

            @Override
            public void onResponse(JSONObject response) {
                Log.e("log_tag", "Error parsing data " + response.toString());
                if (response.has("ResponseMessage")) {
                    try {
                        resMsg = response.getString("ResponseMessage");
                        if (resMsg.equalsIgnoreCase("OK")) {
                            jsonArray = response.getJSONArray("Data");

                            // An empty Data array makes getJSONObject(0) throw JSONException,
                            // which the catch below handles by closing the dialog.
                            if (jsonArray.getJSONObject(0).has("Address")) {
                                getAddress = jsonArray.getJSONObject(0).getString("Address");
                            }
                            if (jsonArray.getJSONObject(0).has("Country")) {
                                getCountry = jsonArray.getJSONObject(0).getString("Country");
                            }
                            if (jsonArray.getJSONObject(0).has("City")) {
                                getCity = jsonArray.getJSONObject(0).getString("City");
                            }
                            if (jsonArray.getJSONObject(0).has("State")) {
                                getState = jsonArray.getJSONObject(0).getString("State");

                                // Upper-casing makes the text match the upper-cased stateList
                                // names that the builders search.
                                if (idFromCall == 1) {
                                    etStateFrag2.setText(getState.toUpperCase());
                                } else if (idFromCall == 2) {
                                    etStateFrag2_2.setText(getState.toUpperCase());
                                }

                            }
                        } else {
                            if (response.has("ResponseMessage")) {
                                resMsg = response.getString("ResponseMessage");
                                utilitiesPrasenterImplement.showMyAlertBox(OnBoardingFrag2.this, "Unable To get Information !!");
                            }
                        }
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "Something went Wrong !!");
            }
        });
        // Caching is off so each lookup reaches the server; the timeout is 30000 ms with Volley's
        // default retry count and backoff.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Loads the investor's data: investor_type_id decides which panels and labels show, and the
     * lists fill the spinners and the city and state id lookups. It posts the session's investor
     * id and, when the reply is parsed, calls getCompanyPartners.
     */
    public void getServerInfo() {
        JSONObject jsonObject = new JSONObject();
        String prefInvestorId = sessionManager.geInvestoId();
        try {
            jsonObject.put("investorId", prefInvestorId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(OnBoardingFrag2.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/assets/new/investorDetail/appInvestorDetail";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";
            JSONObject innerJobj = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            @Override
            public void onResponse(JSONObject response) {
                // These four lists are created in the reply, not in onCreate, so they exist only
                // once a reply has arrived.
                alForEntityEnvolve = new ArrayList<>();
                alForTypeOfCompany = new ArrayList<>();
                alForControllingPersonId = new ArrayList<>();
                alForControllingPersonName = new ArrayList<>();
                Log.e("log_tag", "Error parsing data " + response.toString());

                if (response.has("investor_type_id")) {
                    try {
                        investor_type_id = response.getString("investor_type_id");

                        // Types 9 and 11 open both address panels, keep both KYC panels closed and
                        // hide the promoter button until KYC opens. Type 7 relabels the individual
                        // fields for a guardian and hides family status; any other type gets the
                        // individual labels.
                        if (investor_type_id.equals("9") || investor_type_id.equals("11")) {
                            llAddressHideShow.setVisibility(View.VISIBLE);
                            ll_hide_show_address_2.setVisibility(View.VISIBLE);
                            llKycHideShow.setVisibility(View.GONE);
                            ll_hide_show_kyc_details_2.setVisibility(View.GONE);
                            btn_add_promoters.setVisibility(View.GONE);
                        } else if (investor_type_id.equals("7")) {
                            etInvPan.setHint("* Guardian's PAN");
                            autoFamilyStatus.setVisibility(View.GONE);
                            etFatherSpouse.setHint("*  Guardian Father's name");
                            tv_occu_onboarding2.setText("Guardian's Occupation");
                            etIncome.setHint("* Guardian's Income");
                            tv_familstat.setVisibility(View.GONE);
                        } else {
                            etInvPan.setHint("* Investors PAN");
                            etFatherSpouse.setHint("* Father or Spouse Name");
                            etIncome.setHint("* Income in Lakh");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Keys are read as 1 to n, where n is the object's key count. A reply with keys 1
                // and 2 gives two items; keys 1 and 3 also count two, so key 3 is never read.
                if (response.has("entity_involve")) {
                    try {
                        innerJobj = response.getJSONObject("entity_involve");
                        for (int i = 1; i <= innerJobj.length(); i++) {
                            if (innerJobj.has(String.valueOf(i))) {
                                String entityEnvolveStr;
                                entityEnvolveStr = innerJobj.getString(String.valueOf(i));
                                alForEntityEnvolve.add(entityEnvolveStr);
                            }
                        }
                    } catch (JSONException e) {
                        // The dialog is closed here on a parse error and again at the end of the
                        // reply handling.
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                    // The adapter is set even after a JSONException, showing the items read before
                    // the failure.
                    ArrayAdapter<String> spinnerArrayAdapterEntityEnvolve = new ArrayAdapter<>
                            (OnBoardingFrag2.this, R.layout.spinner_item, alForEntityEnvolve);
                    spinnerArrayAdapterEntityEnvolve.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    auto_whethertheentity.setAdapter(spinnerArrayAdapterEntityEnvolve);
                }
                if (response.has("type_of_company")) {
                    try {
                        innerJobj = response.getJSONObject("type_of_company");
                        for (int i = 1; i <= innerJobj.length(); i++) {
                            if (innerJobj.has(String.valueOf(i))) {
                                String type_of_companyStr;
                                type_of_companyStr = innerJobj.getString(String.valueOf(i));

                                // Empty names are skipped, so the spinner can list fewer items
                                // than the key count.
                                if (!type_of_companyStr.equals("")) {
                                    alForTypeOfCompany.add(type_of_companyStr);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                    ArrayAdapter<String> spinnerArrayAdapterTypeOfComp = new ArrayAdapter<>(OnBoardingFrag2.this, R.layout.spinner_item, alForTypeOfCompany);
                    spinnerArrayAdapterTypeOfComp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    auto_typeOfcomp.setAdapter(spinnerArrayAdapterTypeOfComp);
                }

                // Each entry adds to the id list and the name list separately, so an entry with
                // only one key adds to one list only.
                if (response.has("controlling_person_type")) {
                    try {
                        jsonArray = response.getJSONArray("controlling_person_type");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("controlling_person_type_id")) {
                                controlling_person_type_id = jsonArray.getJSONObject(i).getString("controlling_person_type_id");
                                alForControllingPersonId.add(controlling_person_type_id);
                            }
                            if (jsonArray.getJSONObject(i).has("sub_category")) {
                                sub_category = jsonArray.getJSONObject(i).getString("sub_category");
                                alForControllingPersonName.add(sub_category);
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                // City names are kept exactly as sent, so the builders' contains and indexOf
                // checks against the typed city are case-sensitive.
                if (response.has("cityList")) {
                    try {
                        jsonArray = response.getJSONArray("cityList");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("id")) {
                                getCityId = jsonArray.getJSONObject(i).getString("id");
                                alForCityId.add(getCityId);
                            }
                            if (jsonArray.getJSONObject(i).has("location_name")) {
                                getCityName = jsonArray.getJSONObject(i).getString("location_name");
                                alForCityName.add(getCityName);
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                if (response.has("addressProofList")) {
                    try {
                        jsonArray = response.getJSONArray("addressProofList");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("investor_address_proof_id")) {
                                getAddressProofId = jsonArray.getJSONObject(i).getString("investor_address_proof_id");
                                alForAddProofId.add(getAddressProofId);
                            }
                            if (jsonArray.getJSONObject(i).has("address_proof")) {
                                getAddressProofName = jsonArray.getJSONObject(i).getString("address_proof");
                                alForAddProofName.add(getAddressProofName);
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                if (response.has("familyStatusList")) {
                    try {
                        jsonArray = response.getJSONArray("familyStatusList");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("investor_family_status_id")) {
                                getFamilyStatusId = jsonArray.getJSONObject(i).getString("investor_family_status_id");
                                alForFamilyStatusId.add(getFamilyStatusId);
                            }
                            if (jsonArray.getJSONObject(i).has("family_status")) {
                                getFamilyStatusName = jsonArray.getJSONObject(i).getString("family_status");
                                alForFamilyStatusName.add(getFamilyStatusName);
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                if (response.has("occuptionList")) {
                    try {
                        jsonArray = response.getJSONArray("occuptionList");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("occupation_id")) {
                                getOccupationId = jsonArray.getJSONObject(i).getString("occupation_id");
                                alForForOccupationId.add(getOccupationId);
                            }
                            if (jsonArray.getJSONObject(i).has("occupation")) {
                                getOccupationName = jsonArray.getJSONObject(i).getString("occupation");
                                alForForOccupationName.add(getOccupationName);
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }

                // Names are upper-cased to match the postal lookup's upper-cased State and the
                // upper-case keys of the default-state table.
                if (response.has("stateList")) {
                    try {
                        jsonArray = response.getJSONArray("stateList");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (jsonArray.getJSONObject(i).has("id")) {
                                getStateId = jsonArray.getJSONObject(i).getString("id");
                                alForStateId.add(getStateId);
                            }
                            if (jsonArray.getJSONObject(i).has("state_name")) {
                                getStateName = jsonArray.getJSONObject(i).getString("state_name");
                                alForStateName.add(getStateName.toUpperCase());
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
                // Adapters are set after all parsing so they show complete lists; setting them
                // fires the selection listeners from onCreate with the first entry.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(OnBoardingFrag2.this, R.layout.spinner_item, alForAddProofName);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                autoAddProof.setAdapter(spinnerArrayAdapter);

                ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(OnBoardingFrag2.this, R.layout.spinner_item, alForFamilyStatusName);
                spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                autoFamilyStatus.setAdapter(spinnerArrayAdapter1);

                ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(OnBoardingFrag2.this, R.layout.spinner_item, alForForOccupationName);
                spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                autoOccupation.setAdapter(spinnerArrayAdapter2);

                utilitiesPrasenterImplement.dismissProgressDialog();
                // Chained here so the promoter request starts only after this reply, its progress
                // dialog following the one just dismissed.
                getCompanyPartners();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Binds the views into the fields, attaches click handling, and sets the starting states: Next
     * disabled, both PAN fields upper-casing input, and the relation spinner filled with three
     * fixed choices. btnDoa's click listener is attached in onCreate instead.
     */
    void findingComponent() {

        etPinNo = findViewById(R.id.pincode);

        etAdd1 = findViewById(R.id.et_address1);
        etAdd2 = findViewById(R.id.et_address2);
        etCityFrag2 = findViewById(R.id.et_city);
        etStateFrag2 = findViewById(R.id.et_state);
        etPolyRemark = findViewById(R.id.et_poly_remark);
        etInvPan = findViewById(R.id.investors_pan);
        etInvPan.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etFatherSpouse = findViewById(R.id.et_father_spouse_name);
        autoOccupation = findViewById(R.id.auto_occupation);
        etIncome = findViewById(R.id.et_income);
        autoAddProof = findViewById(R.id.auto_add_proof);
        autoFamilyStatus = findViewById(R.id.auto_family_status);
        tv_occu_onboarding2 = findViewById(R.id.tv_occu_onboarding2);
        tv_familstat = findViewById(R.id.tv_familstat);

        chkBoxPolyExpose = findViewById(R.id.chkbox_pol_expose_person);
        chkBoxPolyRelatedExpose = findViewById(R.id.chkbox_related_pol_expose_person);

        btnDoa = findViewById(R.id.btn_doa);

        btn_date_networth = findViewById(R.id.btn_date_networth);
        btn_date_networth.setOnClickListener(this);

        btnHideShowAddress = findViewById(R.id.btn_hide_show_address);
        btnHideShowKycDetails = findViewById(R.id.btn_hide_show_kyc_details);

        btnHideShowAddress.setOnClickListener(this);
        btnHideShowKycDetails.setOnClickListener(this);

        llAddressHideShow = findViewById(R.id.ll_hide_show_address);
        llKycHideShow = findViewById(R.id.ll_hide_show_kyc_details);

        btnNextSec = findViewById(R.id.btn_next_sec);
        btnNextSec.setOnClickListener(this);
        // Stays disabled until hideShowOperationForKyc opens a KYC panel.
        btnNextSec.setEnabled(false);

        etPinNo_2 = findViewById(R.id.pincode_2);
        etAdd1_2 = findViewById(R.id.et_address1_2);
        etAdd2_2 = findViewById(R.id.et_address2_2);
        etCityFrag2_2 = findViewById(R.id.et_city_2);
        etStateFrag2_2 = findViewById(R.id.et_state_2);

        ll_hide_show_kyc_details_2 = findViewById(R.id.ll_hide_show_kyc_details_2);
        ll_hide_show_address_2 = findViewById(R.id.ll_hide_show_address_2);

        cbSameAdd = findViewById(R.id.checkbox_sameadd);
        cbSameAdd.setOnClickListener(this);

        etInvPan_2 = findViewById(R.id.investors_pan_2);
        etInvPan_2.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        et_compnetworth = findViewById(R.id.et_compnetworth);
        et_income_2 = findViewById(R.id.et_income_2);

        auto_whethertheentity = findViewById(R.id.auto_whethertheentity);
        auto_typeOfcomp = findViewById(R.id.auto_typeOfcomp);

        btn_doa_2 = findViewById(R.id.btn_doa_2);
        btn_doa_2.setOnClickListener(this);

        btn_add_promoters = findViewById(R.id.btn_add_promoters);
        btn_add_promoters.setOnClickListener(this);

        ll_hide_show_kyc_details_minor = findViewById(R.id.ll_hide_show_kyc_details_minor);
        et_guardian_name = findViewById(R.id.et_guardian_name);

        btn_gur_dob = findViewById(R.id.btn_gur_dob);
        btn_gur_dob.setOnClickListener(this);

        sp_relation_with_guardian = findViewById(R.id.sp_relation_with_guardian);
        et_minor_mother_name = findViewById(R.id.et_minor_mother_name);

        // Fixed relation choices; the selected text itself is what type 7 sends.
        ArrayList listOfRelation = new ArrayList();
        listOfRelation.add("Father");
        listOfRelation.add("Mother");
        listOfRelation.add("Legal Guardian");

        ArrayAdapter<String> spinnerArrayAdapterSp = new ArrayAdapter<String>(OnBoardingFrag2.this,
                R.layout.spinner_item, listOfRelation);
        spinnerArrayAdapterSp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_relation_with_guardian.setAdapter(spinnerArrayAdapterSp);
    }

    // save details
    public void saveSecondStepRegistration(final Activity act) {
        // The body sent is jsonObjectOuterForSave, filled by a builder just before this call. Type
        // 1 posts to one endpoint and types 7, 9 and 11 to another.
        JSONObject jsonObject = new JSONObject();

        String url = "";

        utilitiesPrasenterImplement.showProgressDialog(act);

        if (investor_type_id.equalsIgnoreCase("1")) {
            url = StaticValues.SERVER_GLOBLE_IP + "/investorDetail/appModifyInvestorDetail";
        } else if (investor_type_id.equalsIgnoreCase("9") || investor_type_id.equalsIgnoreCase("11") || investor_type_id.equalsIgnoreCase("7")) {
            url = StaticValues.SERVER_GLOBLE_IP + "/assets/new/investorDetail/appModifyInvestorDetail";
        }

        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {

                        // A success of true closes this screen and opens OnBoardingFrag3; types 9
                        // and 11 move on without recording a registration level, other types
                        // record second first. A success of false only closes the dialog, with no
                        // message.
                        if (response.has("success")) {
                            try {
                                if (response.getString("success").equals("true")) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    SessionManager sessionManager = new SessionManager(act);
                                    if (investor_type_id.equalsIgnoreCase("9") || investor_type_id.equalsIgnoreCase("11")) {
                                        Intent intentForSecondPart = new Intent(OnBoardingFrag2.this, OnBoardingFrag3.class);
                                        // Finishing the passed activity before starting the next
                                        // screen removes it from the back stack, so back from
                                        // OnBoardingFrag3 does not return here.
                                        act.finish();
                                        startActivity(intentForSecondPart);
                                    } else {
                                        sessionManager.regLevel("second");
                                        Intent intentForSecondPart = new Intent(OnBoardingFrag2.this, OnBoardingFrag3.class);
                                        act.finish();
                                        startActivity(intentForSecondPart);
                                    }
                                }
                                if (response.getString("success").equals("false")) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                }
                            } catch (JSONException e) {
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Checks the required fields for the current type in order and stops at the first empty one,
     * marking it with an error; only when all pass does it call the type's builder. Exceptions
     * from the builders' list lookups end in the catch below.
     */
    public void validateAndAdd(Activity act) {
        try {
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();
            switch (investor_type_id) {
                case "1":
                    // Type 1 needs pin, first address line, city, state, PAN, father or spouse
                    // name and income.
                    if (commanValidationPresenterImplement.isNotEmpty(etPinNo)) {
                        if (commanValidationPresenterImplement.isNotEmpty(etAdd1)) {
                            if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2)) {
                                if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2)) {
                                    if (commanValidationPresenterImplement.isNotEmpty(etInvPan)) {
                                        if (commanValidationPresenterImplement.isNotEmpty(etFatherSpouse)) {
                                            if (commanValidationPresenterImplement.isNotEmpty(etIncome)) {
                                                buildMyJsonString(act, 1);
                                            } else {
                                                etIncome.requestFocus();
                                                etIncome.setError("Field Can't be Empty");
                                            }
                                        } else {
                                            etFatherSpouse.requestFocus();
                                            etFatherSpouse.setError("Field Can't be Empty");
                                        }
                                    } else {
                                        etInvPan.requestFocus();
                                        etInvPan.setError("PAN is mandatory to invest.");
                                    }
                                } else {
                                    etStateFrag2.setError("Field Can't be Empty");
                                }
                            } else {
                                etCityFrag2.setError("Field Can't be Empty");
                            }
                        } else {
                            etAdd1.setError("Field Can't be Empty");
                        }
                    } else {
                        etPinNo.setError("Field Can't be Empty");
                    }
                    break;
                // Type 7 checks the type 1 fields plus the guardian name and the mother name
                // field.
                case "7":
                    if (commanValidationPresenterImplement.isNotEmpty(etPinNo)) {
                        if (commanValidationPresenterImplement.isNotEmpty(etAdd1)) {
                            if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2)) {
                                if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2)) {
                                    if (commanValidationPresenterImplement.isNotEmpty(etInvPan)) {
                                        if (commanValidationPresenterImplement.isNotEmpty(etFatherSpouse)) {
                                            if (commanValidationPresenterImplement.isNotEmpty(etIncome)) {
                                                if (commanValidationPresenterImplement.isNotEmpty(et_guardian_name)) {
                                                    if (commanValidationPresenterImplement.isNotEmpty(et_minor_mother_name)) {
                                                        buildMyJsonString(act, 7);
                                                    } else {
                                                        et_minor_mother_name.requestFocus();
                                                        et_minor_mother_name.setError("Field can't be empty");
                                                    }
                                                } else {
                                                    et_guardian_name.requestFocus();
                                                    et_guardian_name.setError("Field Can't be Empty");
                                                }
                                            } else {
                                                etIncome.requestFocus();
                                                etIncome.setError("Field Can't be Empty");
                                            }
                                        } else {
                                            etFatherSpouse.requestFocus();
                                            etFatherSpouse.setError("Field Can't be Empty");
                                        }
                                    } else {
                                        etInvPan.requestFocus();
                                        etInvPan.setError("PAN is mandatory to invest.");
                                    }
                                } else {
                                    etStateFrag2.setError("Field Can't be Empty");
                                }
                            } else {
                                etCityFrag2.setError("Field Can't be Empty");
                            }
                        } else {
                            etAdd1.setError("Field Can't be Empty");
                        }
                    } else {
                        etPinNo.setError("Field Can't be Empty");
                    }
                    break;
                case "9":
                case "11":
                    // Types 9 and 11 check both addresses, the company PAN, net worth and income,
                    // clearing errors on fields that pass, and finally require a net worth date.
                    if (commanValidationPresenterImplement.isNotEmpty(etPinNo)) {
                        etPinNo.setError(null);
                        if (commanValidationPresenterImplement.isNotEmpty(etAdd1)) {
                            etAdd1.setError(null);
                            if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2)) {
                                etCityFrag2.setError(null);
                                if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2)) {
                                    etStateFrag2.setError(null);
                                    if (commanValidationPresenterImplement.isNotEmpty(etPinNo_2)) {
                                        etPinNo_2.setError(null);
                                        if (commanValidationPresenterImplement.isNotEmpty(etAdd1_2)) {
                                            etAdd1_2.setError(null);
                                            if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2_2)) {
                                                etCityFrag2_2.setError(null);
                                                if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2_2)) {
                                                    etStateFrag2_2.setError(null);
                                                    if (commanValidationPresenterImplement.isNotEmpty(etInvPan_2)) {
                                                        etInvPan_2.setError(null);
                                                        if (commanValidationPresenterImplement.isNotEmpty(et_compnetworth)) {
                                                            et_compnetworth.setError(null);
                                                            if (commanValidationPresenterImplement.isNotEmpty(et_income_2)) {
                                                                et_income_2.setError(null);
                                                                    // The button still showing its label means
                                                                    // datePickerNetWorthAsOn never set a date.
                                                                    if (!btn_date_networth.getText().toString().trim().equals("Net worth as on")){
                                                                        buildMyJsonStringForCompany(act);
                                                                    } else{
                                                                        Toast.makeText(this, "Select Net worth as on", Toast.LENGTH_LONG).show();
                                                                    }
                                                            } else {
                                                                et_income_2.requestFocus();
                                                                et_income_2.setError("Field Can't be Empty");
                                                            }
                                                        } else {
                                                            et_compnetworth.requestFocus();
                                                            et_compnetworth.setError("Field Can't be Empty");
                                                        }
                                                    } else {
                                                        etInvPan_2.requestFocus();
                                                        etInvPan_2.setError("Field Can't be Empty");
                                                    }
                                                } else {
                                                    etStateFrag2_2.requestFocus();
                                                    etStateFrag2_2.setError("Field Can't be Empty");
                                                }
                                            } else {
                                                etCityFrag2_2.requestFocus();
                                                etCityFrag2_2.setError("Field Can't be Empty");
                                            }
                                        } else {
                                            etAdd1_2.requestFocus();
                                            etAdd1_2.setError("Field Can't be Empty");
                                        }
                                    } else {
                                        etPinNo_2.requestFocus();
                                        etPinNo_2.setError("Field Can't be Empty");
                                    }
                                } else {
                                    etStateFrag2.requestFocus();
                                    etStateFrag2.setError("Field Can't be Empty");
                                }
                            } else {
                                etCityFrag2.requestFocus();
                                etCityFrag2.setError("Field Can't be Empty");
                            }
                        } else {
                            etAdd1.requestFocus();
                            etAdd1.setError("Field Can't be Empty");
                        }
                    } else {
                        etPinNo.requestFocus();
                        etPinNo.setError("Field Can't be Empty");
                    }
                    break;
            }
        } catch (Exception e) {
            // A state not in the lists, or an unknown city whose state has no default city
            // in them, has no id to send.
            Toast.makeText(act, "Please check City and State", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the body for types 1 and 7 from the form and the selected ids, resolving city and
     * state names to ids, then calls saveSecondStepRegistration. For idd 7 it forces family status
     * 1 and a zero anniversary and adds guardian keys; otherwise the anniversary comes from
     * btnDoa.
     */
    void buildMyJsonString(final Activity actvity, int idd) {
        // The session built from the passed activity supplies the investor id sent in the body.
        sessionManager = new SessionManager(actvity);
        String prefInvestorId = sessionManager.geInvestoId();

        String stretPinNo = etPinNo.getText().toString().trim();
        String stretAdd1 = etAdd1.getText().toString().trim();
        String stretAdd2 = etAdd2.getText().toString().trim();
        String stretIncome = etIncome.getText().toString().trim();
        String strPan = etInvPan.getText().toString().trim();
        String strRemarkPoly = etPolyRemark.getText().toString();
        String stretFatherSpouse = etFatherSpouse.getText().toString();
        String strDobGur = "", guardain_name = "",  mother_name = "";
        String strDao;

        if (idd == 7) {
            strDobGur = btn_gur_dob.getText().toString();
            strDao = "0000-00-00";
            // Writes the static selection id, so it replaces whatever the family status spinner
            // had set.
            strIdForFamilyStatus = "1";

            // This return comes before any dialog or request, so nothing has to be dismissed.
            if (strDobGur.equals("Guardian's Date Of Birth")) {
                Toast.makeText(this, "Select Guardian's Date Of Birth", Toast.LENGTH_LONG).show();
                return;
            }

            guardain_name = et_guardian_name.getText().toString().trim();
            mother_name = et_minor_mother_name.getText().toString().trim();

        } else {
            strDao = btnDoa.getText().toString();
            // The label means no date was picked, so the zero date is sent instead.
            if (strDao.equals("Date Of Anniversary")) {
                strDao = "0000-00-00";
            }
        }

        String stretCityFrag2 = etCityFrag2.getText().toString().trim();
        String stretCityId = "", stateForDefault = "", defaultCity = "";
        if (alForCityName.contains(stretCityFrag2)) {
            int indexOfItem = alForCityName.indexOf(stretCityFrag2);
            stretCityId = String.valueOf(alForCityId.get(indexOfItem));
        } else {
            // unknown city: keep its name in the address and use the state's default city
            stretAdd2 = stretAdd2 + "," + stretCityFrag2;
            stateForDefault = etStateFrag2.getText().toString().trim();
            int defaultStateIndex = alForDefaultState.indexOf(stateForDefault);
            defaultCity = String.valueOf(alForDefaultCity.get(defaultStateIndex));
            int defaultCityIndex = alForCityName.indexOf(defaultCity);
            stretCityId = String.valueOf(alForCityId.get(defaultCityIndex));
        }

        String stretStateFrag2 = etStateFrag2.getText().toString().trim();
        // The state text must equal an upper-cased stateList name exactly; the postal lookup fills
        // it in that form.
        int stateIndex = alForStateName.indexOf(stretStateFrag2);
        stretStateFrag2 = String.valueOf(alForStateId.get(stateIndex));


        String strPloyExposed, strRelatedPloyExposed;
        // Checkbox states go out as the strings 1 and 0.
        if (chkBoxPolyExpose.isChecked()) {
            strPloyExposed = "1";
        } else {
            strPloyExposed = "0";
        }

        if (chkBoxPolyRelatedExpose.isChecked()) {
            strRelatedPloyExposed = "1";
        } else {
            strRelatedPloyExposed = "0";
        }

        // A fresh object each time, so keys from an earlier attempt never carry over.
        jsonObjectOuterForSave = new JSONObject();

        try {
            jsonObjectOuterForSave.put("pincode", stretPinNo);
            jsonObjectOuterForSave.put("address", stretAdd1);
            jsonObjectOuterForSave.put("address2", stretAdd2);
            jsonObjectOuterForSave.put("city", stretCityId);
            jsonObjectOuterForSave.put("original_city", stretCityFrag2);
            jsonObjectOuterForSave.put("state", stretStateFrag2);

            jsonObjectOuterForSave.put("address_proof", strIdForAddProof);
            jsonObjectOuterForSave.put("panNo", strPan);
            jsonObjectOuterForSave.put("occupation", strIdOccupation);
            jsonObjectOuterForSave.put("income", stretIncome);

            jsonObjectOuterForSave.put("politicallyExposed", strPloyExposed);
            jsonObjectOuterForSave.put("relatedPoliticallyExposed", strRelatedPloyExposed);

            // The assisted-employee keys are always sent with the value 0.
            jsonObjectOuterForSave.put("assistedEmpCheckbox", "0");
            jsonObjectOuterForSave.put("assistedEmpName", "0");

            jsonObjectOuterForSave.put("name", stretFatherSpouse);
            jsonObjectOuterForSave.put("status", strIdForFamilyStatus);
            jsonObjectOuterForSave.put("politicallyExposedRemark", strRemarkPoly);

            jsonObjectOuterForSave.put("doa", strDao);
            jsonObjectOuterForSave.put("investorId", prefInvestorId);

            // Guardian keys are added only for type 7; relation_with_guardian is the spinner text
            // as last selected.
            if (idd == 7) {
                jsonObjectOuterForSave.put("guardain_name", guardain_name);
                jsonObjectOuterForSave.put("relation_with_guardian", relation_with_guardian);
                jsonObjectOuterForSave.put("mother_name", mother_name);
                jsonObjectOuterForSave.put("guardian_dob", strDobGur);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveSecondStepRegistration(actvity);
    }

    /**
     * Company counterpart of buildMyJsonString for types 9 and 11: it requires the commencement
     * date, resolves both addresses and posts only when the promoter total is exactly 100. A
     * missing date shows a toast and nothing is built.
     */
    void buildMyJsonStringForCompany(final Activity actvity) {

        sessionManager = new SessionManager(actvity);
        String strCompnetWorth = et_compnetworth.getText().toString().trim();
        String prefInvestorId = sessionManager.geInvestoId();

        String stretPinNo = etPinNo.getText().toString().trim();
        String stretAdd1 = etAdd1.getText().toString().trim();
        String stretAdd2 = etAdd2.getText().toString().trim();
        String stretPinNo_2 = etPinNo_2.getText().toString().trim();
        String stretAdd1_2 = etAdd1_2.getText().toString().trim();
        String stretAdd2_2 = etAdd2_2.getText().toString().trim();
        String stretIncome = et_income_2.getText().toString().trim();
        String strPan = etInvPan_2.getText().toString().trim();

        String strDao;
        strDao = btn_doa_2.getText().toString();
        // The label, compared without case, means no commencement date was picked.
        if (strDao.equalsIgnoreCase("Date of commencement of business")) {
            Toast.makeText(this, "Select Date of commencement of business", Toast.LENGTH_LONG).show();
        } else {

            String stretCityFrag2 = etCityFrag2.getText().toString().trim();
            String stretCityId = "", stateForDefault = "", defaultCity = "";
            if (alForCityName.contains(stretCityFrag2)) {
                int indexOfItem = alForCityName.indexOf(stretCityFrag2);
                stretCityId = String.valueOf(alForCityId.get(indexOfItem));
            } else {
                stretAdd2 = stretAdd2 + "," + stretCityFrag2;
                stateForDefault = etStateFrag2.getText().toString().trim();
                int defaultStateIndex = alForDefaultState.indexOf(stateForDefault);
                defaultCity = String.valueOf(alForDefaultCity.get(defaultStateIndex));
                int defaultCityIndex = alForCityName.indexOf(defaultCity);
                stretCityId = String.valueOf(alForCityId.get(defaultCityIndex));
            }

            String stretStateFrag2 = etStateFrag2.getText().toString().trim();
            int stateIndex = alForStateName.indexOf(stretStateFrag2);
            stretStateFrag2 = String.valueOf(alForStateId.get(stateIndex));

            // registered address
            String stretCityFrag2_2 = etCityFrag2_2.getText().toString().trim();
            // The registered address city is resolved the same way; an unknown city is appended to
            // Register_address2, and Register_mainCity carries the typed name.
            String stretCityId_2 = "", stateForDefault_2 = "", defaultCity_2 = "";
            if (alForCityName.contains(stretCityFrag2_2)) {
                int indexOfItem = alForCityName.indexOf(stretCityFrag2_2);
                stretCityId_2 = String.valueOf(alForCityId.get(indexOfItem));
            } else {
                stretAdd2_2 = stretAdd2_2 + "," + stretCityFrag2_2;
                stateForDefault_2 = etStateFrag2_2.getText().toString().trim();
                int defaultStateIndex_2 = alForDefaultState.indexOf(stateForDefault_2);
                defaultCity_2 = String.valueOf(alForDefaultCity.get(defaultStateIndex_2));
                int defaultCityIndex_2 = alForCityName.indexOf(defaultCity_2);
                stretCityId_2 = String.valueOf(alForCityId.get(defaultCityIndex_2));
            }

            // Looked up like the first address's state, so it must equal an upper-cased stateList
            // name.
            String stretStateFrag2_2 = etStateFrag2_2.getText().toString().trim();
            int stateIndex_2 = alForStateName.indexOf(stretStateFrag2_2);
            stretStateFrag2_2 = String.valueOf(alForStateId.get(stateIndex_2));

            jsonObjectOuterForSave = new JSONObject();

            try {
                jsonObjectOuterForSave.put("pincode", stretPinNo);
                jsonObjectOuterForSave.put("address", stretAdd1);
                jsonObjectOuterForSave.put("address2", stretAdd2);
                jsonObjectOuterForSave.put("city", stretCityId);
                jsonObjectOuterForSave.put("original_city", stretCityFrag2);
                jsonObjectOuterForSave.put("state", stretStateFrag2);

                jsonObjectOuterForSave.put("Register_pincode", stretPinNo_2);
                jsonObjectOuterForSave.put("Register_address", stretAdd1_2);
                jsonObjectOuterForSave.put("Register_address2", stretAdd2_2);
                jsonObjectOuterForSave.put("Register_mainCity", stretCityFrag2_2);
                jsonObjectOuterForSave.put("Register_state", stretStateFrag2_2);

                jsonObjectOuterForSave.put("address_proof", strIdForAddProof);
                jsonObjectOuterForSave.put("panNo", strPan);
                jsonObjectOuterForSave.put("occupation", strIdOccupation);
                jsonObjectOuterForSave.put("income", stretIncome);

                // Keys that only apply to individuals are sent empty here.
                jsonObjectOuterForSave.put("politicallyExposed", "");
                jsonObjectOuterForSave.put("relatedPoliticallyExposed", "");

                jsonObjectOuterForSave.put("assistedEmpCheckbox", "0");
                jsonObjectOuterForSave.put("assistedEmpName", "0");

                jsonObjectOuterForSave.put("name", "");
                jsonObjectOuterForSave.put("status", strIdForFamilyStatus);

                jsonObjectOuterForSave.put("netWorth", strCompnetWorth);
                jsonObjectOuterForSave.put("entityInvolved", auto_whethertheentity.getSelectedItem().toString().trim());
                jsonObjectOuterForSave.put("companyType", strTypeOfComp);
                jsonObjectOuterForSave.put("politicallyExposedRemark", "");

                jsonObjectOuterForSave.put("doa", strDao);
                jsonObjectOuterForSave.put("investorId", prefInvestorId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // With a total of 60 the toast asks for 40.0 more, since the double is concatenated in
            // that form; the save runs only when the total equals 100.
            if (promotersTotalPercentage == 100) {
                saveSecondStepRegistration(actvity);
            } else {
                Toast.makeText(this, "Please add " + (100 - promotersTotalPercentage) + " more beneficial percentage ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One picker serves three buttons, and investor_type_id picks which gets the date; setMaxDate
     * rules out dates after today. For type 7 the date is kept only when getAge gives more than
     * 17, that is 18 or older.
     */
    public void datePickerClicked() {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal2 = Calendar.getInstance();
                // Months from the calendar are 0-based, so index 0 becomes 1 in the text. The text
                // has no zero padding: the fifth day of the third month ends in -3-5.
                cal2.set(year, monthOfYear, dayOfMonth, 0, 0);
                int mn = cal2.get(Calendar.MONTH);
                int monthname = mn + 1;
                int dayname = cal2.get(Calendar.DAY_OF_MONTH);
                int yearname = cal2.get(Calendar.YEAR);
                String selectedDate = String.valueOf(yearname) + "-" + monthname + "-" + dayname;

                if (investor_type_id.equalsIgnoreCase("1")) {
                    btnDoa.setText(selectedDate);
                } else if (investor_type_id.equalsIgnoreCase("9") || investor_type_id.equalsIgnoreCase("11")) {
                    btn_doa_2.setText(selectedDate);
                } else if (investor_type_id.equalsIgnoreCase("7")) {

                    // mn stays 0-based because getAge compares it with Calendar.MONTH.
                    int userAge = getAge(yearname, mn, dayname);

                    if (userAge > 17) {
                        btn_gur_dob.setText(selectedDate);
                    } else {
                        Toast.makeText(OnBoardingFrag2.this, "Age should be more than or equal to 18 yrs.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }


    /**
     * Same picker limits and date format as datePickerClicked, always writing into the net worth
     * date button.
     */
    public void datePickerNetWorthAsOn() {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal2 = Calendar.getInstance();
                cal2.set(year, monthOfYear, dayOfMonth, 0, 0);
                int mn = cal2.get(Calendar.MONTH);
                int monthname = mn + 1;
                int dayname = cal2.get(Calendar.DAY_OF_MONTH);
                int yearname = cal2.get(Calendar.YEAR);
                String selectedDate = String.valueOf(yearname) + "-" + monthname + "-" + dayname;
                btn_date_networth.setText(selectedDate);

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Sends the PAN from the field chosen by number, 1 for the first and 2 for the company field,
     * with the investor id. A success of true means the PAN is already registered and shows an
     * alert; any other value shows a toast. The outcome text is kept in varifyPanMsg.
     */
    public void panNoVarification(final int number) {
        String enteredPanNo = "";
        JSONObject jsonObject = new JSONObject();
        String prefInvestorId = sessionManager.geInvestoId();

        if (number == 1) {
            enteredPanNo = etInvPan.getText().toString();
        } else if (number == 2) {
            enteredPanNo = etInvPan_2.getText().toString();
        }

        try {
            jsonObject.put("investorId", prefInvestorId);
            jsonObject.put("panNo", enteredPanNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(OnBoardingFrag2.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/investorDetail/appCheckExistingPanInfo";

        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.has("success")) {
                            try {
                                if (response.getString("success").equals("true")) {
                                    utilitiesPrasenterImplement.showMyAlertBox(OnBoardingFrag2.this, "PAN No. already registered");
                                    varifyPanMsg = "PAN No. already registered";
                                } else {
                                    utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "You are not a KYC Compliant");
                                    varifyPanMsg = "You are not a KYC Compliant";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Dismissed even when the reply has no success key.
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "Something went Wrong !!");
                    }
                });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Opens the first address panel and closes the first KYC panel; for types 9 and 11 it also
     * opens the registered address panel. It only opens panels, leaving one already visible as it
     * is.
     */
    void hideShowOperationForAddress() {
        if (llAddressHideShow.getVisibility() == View.GONE) {
            llAddressHideShow.setVisibility(View.VISIBLE);
            llKycHideShow.setVisibility(View.GONE);
        }
        if (ll_hide_show_address_2.getVisibility() == View.GONE) {
            if (investor_type_id.equalsIgnoreCase("9") || investor_type_id.equalsIgnoreCase("11")) {
                ll_hide_show_address_2.setVisibility(View.VISIBLE);
            }
            llKycHideShow.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the KYC panel for the type, enables Next and closes the address panels; for 9 and 11
     * it closes the first KYC panel and shows the company one with the promoter button. A panel
     * already open is left alone, and nothing in this class disables Next again.
     */
    void hideShowOperationForKyc() {
        switch (investor_type_id) {
            case "1":
                if (llKycHideShow.getVisibility() == View.GONE) {
                    btnNextSec.setEnabled(true);
                    llKycHideShow.setVisibility(View.VISIBLE);
                    llAddressHideShow.setVisibility(View.GONE);
                }
                break;
            case "7":
                if (llKycHideShow.getVisibility() == View.GONE) {
                    btnNextSec.setEnabled(true);
                    llKycHideShow.setVisibility(View.VISIBLE);
                    llAddressHideShow.setVisibility(View.GONE);
                    ll_hide_show_kyc_details_minor.setVisibility(View.VISIBLE);
                }
                break;
            case "9":
            case "11":
                if (llKycHideShow.getVisibility() == View.VISIBLE) {
                    llKycHideShow.setVisibility(View.GONE);
                }
                if (ll_hide_show_kyc_details_2.getVisibility() == View.GONE) {
                    btnNextSec.setEnabled(true);
                    ll_hide_show_kyc_details_2.setVisibility(View.VISIBLE);
                    llAddressHideShow.setVisibility(View.GONE);
                    ll_hide_show_address_2.setVisibility(View.GONE);
                    btn_add_promoters.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns true only when every address field for the type is filled: one address for types 1
     * and 7, both for 9 and 11. It clears errors on fields that pass and focuses the first empty
     * one; any other type, including the empty id before getServerInfo replies, returns false.
     */
    boolean validatonForKycOpen() {
        boolean returnMsg = false;
        switch (investor_type_id) {
            case "1":
            case "7":
                if (commanValidationPresenterImplement.isNotEmpty(etPinNo)) {
                    etPinNo.setError(null);
                    if (commanValidationPresenterImplement.isNotEmpty(etAdd1)) {
                        etAdd1.setError(null);
                        if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2)) {
                            etCityFrag2.setError(null);
                            if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2)) {
                                etStateFrag2.setError(null);
                                returnMsg = true;
                            } else {
                                etStateFrag2.requestFocus();
                                etStateFrag2.setError("Field Can't be Empty");
                                returnMsg = false;
                            }
                        } else {
                            etCityFrag2.requestFocus();
                            etCityFrag2.setError("Field Can't be Empty");
                            returnMsg = false;
                        }
                    } else {
                        etAdd1.requestFocus();
                        etAdd1.setError("Field Can't be Empty");
                        returnMsg = false;
                    }
                } else {
                    etPinNo.requestFocus();
                    etPinNo.setError("Field Can't be Empty");
                    returnMsg = false;
                }
                break;
            case "9":
            case "11":
                if (commanValidationPresenterImplement.isNotEmpty(etPinNo)) {
                    etPinNo.setError(null);
                    if (commanValidationPresenterImplement.isNotEmpty(etAdd1)) {
                        etAdd1.setError(null);
                        if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2)) {
                            etCityFrag2.setError(null);
                            if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2)) {
                                etStateFrag2.setError(null);
                                if (commanValidationPresenterImplement.isNotEmpty(etPinNo_2)) {
                                    etPinNo_2.setError(null);
                                    if (commanValidationPresenterImplement.isNotEmpty(etAdd1_2)) {
                                        etAdd1_2.setError(null);
                                        if (commanValidationPresenterImplement.isNotEmpty(etCityFrag2_2)) {
                                            etCityFrag2_2.setError(null);
                                            if (commanValidationPresenterImplement.isNotEmpty(etStateFrag2_2)) {
                                                etStateFrag2_2.setError(null);
                                                returnMsg = true;
                                            } else {
                                                etStateFrag2_2.requestFocus();
                                                etStateFrag2_2.setError("Field Can't be Empty");
                                                returnMsg = false;
                                            }
                                        } else {
                                            etCityFrag2_2.requestFocus();
                                            etCityFrag2_2.setError("Field Can't be Empty");
                                            returnMsg = false;
                                        }
                                    } else {
                                        etAdd1_2.requestFocus();
                                        etAdd1_2.setError("Field Can't be Empty");
                                        returnMsg = false;
                                    }
                                } else {
                                    etPinNo_2.requestFocus();
                                    etPinNo_2.setError("Field Can't be Empty");
                                    returnMsg = false;
                                }
                            } else {
                                etStateFrag2.requestFocus();
                                etStateFrag2.setError("Field Can't be Empty");
                                returnMsg = false;
                            }
                        } else {
                            etCityFrag2.requestFocus();
                            etCityFrag2.setError("Field Can't be Empty");
                            returnMsg = false;
                        }
                    } else {
                        etAdd1.requestFocus();
                        etAdd1.setError("Field Can't be Empty");
                        returnMsg = false;
                    }
                } else {
                    etPinNo.requestFocus();
                    etPinNo.setError("Field Can't be Empty");
                    returnMsg = false;
                }
                break;
        }
        return returnMsg;
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the first opens the logout dialog; back alone never
        // closes this screen.
        if (doubleBackToExitPressedOnce) {
            showLogOutAlertBox("Do you want to Logout ?");
        } else {
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK twice to exit", Toast.LENGTH_SHORT).show();
            // The delayed reset makes presses more than two seconds apart count as first presses.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Yes logs out through the session, finishes this screen and opens LogInActivity; cancel only
     * closes the dialog.
     */
    private void showLogOutAlertBox(String msg) {
        new AlertDialog.Builder(OnBoardingFrag2.this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.logoutUser();
                        Intent goTolog = new Intent(OnBoardingFrag2.this, LogInActivity.class);
                        OnBoardingFrag2.this.finish();
                        startActivity(goTolog);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Copies the first address texts into the registered address fields. Setting the pin fires the
     * second pin watcher, so a six-digit pin starts a postal lookup that rewrites the registered
     * state with the server's upper-cased value.
     */
    void fillSameAddress() {
        String stretPinNo = etPinNo.getText().toString().trim();
        String stretAdd1 = etAdd1.getText().toString().trim();
        String stretAdd2 = etAdd2.getText().toString().trim();
        String stretcity = etCityFrag2.getText().toString().trim();
        String stretstate = etStateFrag2.getText().toString().trim();


        etPinNo_2.setText(stretPinNo);
        etAdd1_2.setText(stretAdd1);
        etAdd2_2.setText(stretAdd2);
        etCityFrag2_2.setText(stretcity);
        etStateFrag2_2.setText(stretstate);
    }

    // get company partners
    public void getCompanyPartners() {
        // Fetches the investor's saved promoter total into the static promotersTotalPercentage.
        // Only a success of true with total_persent present changes it; otherwise the earlier
        // value stays.
        JSONObject jsonObject = new JSONObject();
        String prefInvestorId = sessionManager.geInvestoId();
        try {
            jsonObject.put("investor_id", prefInvestorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(OnBoardingFrag2.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/assets/new/investorDetail/appGetCompanyPartners";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String resMsg = "";
            JSONArray jsonArray = new JSONArray();
            JSONObject innerJobj = new JSONObject();


            @Override
            public void onResponse(JSONObject response) {
                Log.e("log_tag", "Error parsing data " + response.toString());

                if (response.has("success")) {
                    try {
                        if (response.getString("success").equals("true")) {
                            if (response.has("total_persent")) {
                                // Parsed from its string form: 62.5 gives 62.5, and the company
                                // save then asks for 37.5 more.
                                promotersTotalPercentage = Double.parseDouble(response.getString("total_persent"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(OnBoardingFrag2.this, "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    //  ....... get age ...........
    public int getAge(int _year, int _month, int _day) {

        // Returns whole years from the given date to today, with _month 0-based like
        // Calendar.MONTH. The year difference drops by one when today's month and day fall before
        // the given month and day: a date exactly 18 years ago gives 18, the day after it 17,
        // which datePickerClicked rejects.
        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // cal is reused: today's fields are read first, then it is set to the given date for the
        // comparison.
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        return a;
    }
}
