/*
 * Shows the signed-in investor's profile as a card list and lets them edit one section at a time:
 * name and email, password, contact numbers, correspondence address, bank account, or nominees.
 * onCreate calls getEditProfileView, whose POST fills the current-value fields and the static
 * city, state, bank and account-type lookup lists, and only then chains into getProfileView, which
 * builds the read-only cards. The edit menu from CustomDialog records the chosen section in
 * positionForSwitch and reshapes four shared EditTexts and two AutoCompleteTextViews for it.
 * Submit runs validateAndAdd, then buildMyJsonString, then updateMyProfile, which posts to that
 * section's endpoint. The toolbar's edit item gates the menu behind an OTP, and a logout timer is
 * armed on pause and cancelled on resume.
 */
package com.elvidex.investo.investocafeapp.my_profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.GetMyProfileDto;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.PdfOnWebView;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.home.LogOutTimerTask;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag3;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the two dropdown fields and the submit button itself (see onClick). The
 * public static fields are reachable without an instance and are reassigned each time an instance
 * is created or its data reloads, so they hold whatever the most recent instance last wrote.
 */
public class MyProfileMainAct extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    AppCompatButton btnSubmit;
    public static CircleImageView circleImageV;
    LinearLayout llEditProfile;
    RelativeLayout rlRv;
    RecyclerView recyclerView;
    /**
     * Passed to both RVAdapter constructions (profile cards in mode 100, nominee list in mode 101)
     * as their context.
     */
    final Context context = this;
    /**
     * Edit mode chosen in the menu: 1 name and email, 2 password, 3 contact numbers, 4 address, 5
     * bank, 6 nominees. It starts at 0, which matches no case in validateAndAdd, so pressing
     * submit before choosing a section does nothing.
     */
    int positionForSwitch = 0;
    TextView tvProname, tv1, tv2, tv3, tv4, tv_loading;
    EditText et1, et2, et3, et4;
    /**
     * Assigned only when the OTP-entry dialog is built in showOtpConfirmationAlertBox; recivedSms
     * and that dialog's buttons read it, so they depend on that dialog having been built first.
     */
    public static EditText etOtpInput;
    SessionManager sessionManager;
    RVAdapter adapter;
    /**
     * The edit-section menu; CustomDialog replaces it with a new Dialog on every call, and each
     * row's click handler dismisses it after reshaping the form.
     */
    public Dialog dialog;

    public static FragmentManager fm;
    int totalsize;
    /**
     * Set to the live instance in onCreate; a later instance overwrites it.
     */
    public static Activity myAct;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    /**
     * Created per onCreate; every request this activity sends (profile loads, updates, OTP, IFSC
     * lookup) is queued here.
     */
    public static RequestQueue requestQueue;
    /**
     * Rebuilt from scratch on each call to showOtpConfirmationAlertBox, so it holds the builder of
     * the most recently shown prompt.
     */
    public static AlertDialog.Builder alertDialogBuilder;
    JSONObject jsonObjectOuterForSave;
    /**
     * otpResult holds the code returned by the send-OTP call and is what the typed value is
     * compared with; otpMsg holds the last text passed to recivedSms.
     */
    String otpResult = "", otpMsg = "";
    /**
     * Account type name from the bankData section of getProfileView; it prefills the account-type
     * dropdown when the bank section is opened.
     */
    String accType = "";
    int accounttypeid_ = 0;
    /**
     * cityNameLocation and statName come from the address_of_correspondance section of
     * getProfileView and prefill the city and state dropdowns in address mode.
     */
    String cityNameLocation = "";
    String statName = "";
    /**
     * True for the two seconds after a first back press in the edit form; a second press inside
     * that window leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;


    /**
     * Current values from getEditProfileView used to prefill the edit form. Each starts as "" and
     * keeps its previous value when the server omits the key; the contact numbers can hold the
     * text "false", which mode 3 treats as no number.
     */
    String getCurrentEmail = "";
    String getCurrentName = "";
    String getCurrentPhone = "";
    String getCurrentOverseas_no = "";
    String getCurrentResidence_phone = "";
    String getCurrentOffice_phone = "";
    String getCurrentPincode = "";
    String getCurrentAddress = "";
    String getCurrentAddress_2 = "";
    String getCurrentLocation_name = "";
    String getCurrentState_name = "";
    String getCurrentAccount_name = "";
    String getCurrentAccount_number = "";
    String getCurrentAccount_type = "";
    String getCurrentIfsc_code = "";
    String getCurrentbank_name = "";
    String getCurrentBranch_name = "";
    String getCurrentBranch_state = "";
    String getCurrentBranch_city = "";

    /**
     * Parallel id/name lists rebuilt on each getEditProfileView response. buildMyJsonString and
     * getIFSCBankDetails translate between them by index, e.g. a cityList of
     * [{id:"7",location_name:"X"}] gives alForCityName ["X"] and alForCityId ["7"], so typing X
     * sends city id "7". The indexes line up only while every entry carries both keys.
     */
    public static List<String> alForCityId, alForCityName;
    public static List<String> alForStateId, alForStateName;
    public static List<String> alForBankId, alForBankName;
    public static List<String> alForBankTypeId, alForBankTypeName;

    /**
     * One map per nominee from nominee_data, filled under the NOM_* keys plus nominee_details_id,
     * and handed to RVAdapter in mode 101 when the nominee section is opened.
     */
    public static ArrayList<HashMap<String, String>> arrListForNomimee;
    public static HashMap<String, String> mapForAddNominee;
    public static String totalAmt = "";
    private Timer timer;
    /**
     * Sum of all nominee percentages from the latest load; reset to 0 before each response is
     * parsed, so a reload does not double it.
     */
    public static int nomTotalPercentage = 0;
    /**
     * dest_file_path is the prefix constant plus the pdf_name returned after an address update;
     * MyAlertBox passes it to the PDF viewer.
     */
    String dest_file_path = "", pdfName = "";
    int downloadedSize = 0;
    float per = 0;
    AutoCompleteTextView auto1, auto2;
    /**
     * Card entries built by getProfileView in response order: investor, KYC, bank, one per
     * nominee, then address; the first constructor argument tags which kind each entry is.
     */
    List<GetMyProfileDto> getMyProfileList;
    /**
     * Filled by a successful IFSC lookup; bankMasterId is sent with a bank update. Being static, a
     * value from an earlier lookup stays until the next successful lookup overwrites it, and stays
     * "" if no lookup has succeeded.
     */
    public static String bankStateName = "", bankBranchName = "", bankCityName = "", bankMasterId = "";
    String dpUrlFromSess = "";
    /**
     * 1 only while the bank section is open (set by its menu row, reset to 0 by CustomDialog); the
     * IFSC watcher on et3 checks it so typing a pin code or confirm email in et3 triggers no bank
     * lookup.
     */
    int idForBankClck = 0;

    /**
     * Builds the toolbar and status bar, binds the form views, shows the profile picture, starts
     * the first load when online, installs the IFSC watcher, and reopens the edit menu directly
     * when relaunched after a nominee deletion.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile_floting_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("Profile");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The second setSupportActionBar call hides the default action bar title, leaving the
        // toolbar_title TextView set above as the only visible title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        myAct = this;

        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);

        // Coloured status bar is only applied on API 21 and up, since setStatusBarColor exists
        // only from that level.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        circleImageV = (CircleImageView) findViewById(R.id.rl_profile_image);
        final Intent intent = getIntent();
        // A bitmap passed by the caller under "ProfilePic" is shown directly; without one the
        // picture is fetched by Picasso from the URL stored in the session.
        Bitmap btmp = intent.getParcelableExtra("ProfilePic");
        if (btmp != null) {
            circleImageV.setImageBitmap(btmp);
        } else {
            String dpUrl = sessionManager.getDpUrl();
            randomImgWithPicasa(dpUrl);
        }
        tvProname = (TextView) findViewById(R.id.rl_tvusername);
        sessionManager = new SessionManager(this);
        dpUrlFromSess = sessionManager.getDpUrl();

        // Shows the name cached elsewhere until getEditProfileView returns currentContactName,
        // which overwrites this text.
        if (MyFrontProfile.name != null) {
            tvProname.setText(MyFrontProfile.name);
        }

        llEditProfile = (LinearLayout) findViewById(R.id.ll_editprofile);
        rlRv = (RelativeLayout) findViewById(R.id.rl_rv);
        et1 = (EditText) findViewById(R.id.et_editprofile1);
        et2 = (EditText) findViewById(R.id.et_editprofile2);
        et3 = (EditText) findViewById(R.id.et_editprofile3);
        et4 = (EditText) findViewById(R.id.et_editprofile4);

        auto1 = (AutoCompleteTextView) findViewById(R.id.auto_editprofile1);
        auto2 = (AutoCompleteTextView) findViewById(R.id.auto_editprofile2);

        tv1 = (TextView) findViewById(R.id.bnknme_editp);
        tv2 = (TextView) findViewById(R.id.branchnm_editp);
        tv3 = (TextView) findViewById(R.id.branch_state_editp);
        tv4 = (TextView) findViewById(R.id.branch_city_editp);

        btnSubmit = (AppCompatButton) findViewById(R.id.btn_editProfile_submit);
        btnSubmit.setOnClickListener(this);
        auto1.setOnClickListener(this);
        auto2.setOnClickListener(this);

        // Without a network the first load is skipped, so the lookup lists, nominee list and
        // current values stay unloaded and only an alert is shown.
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(MyProfileMainAct.this);
        if (netStatus) {
            getEditProfileView();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(MyProfileMainAct.this, "Please Check Your Internet Connection");
        }

        // Looks up bank details once a full 11-character IFSC code is entered in bank edit mode
        et3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (idForBankClck == 1) {
                    String ifscByUser = et3.getText().toString();
                    // Lookup fires only when the text is exactly 11 characters, so each keystroke
                    // that reaches 11 (or an edit that returns to 11) sends one request. Because
                    // idForBankClck is set before the bank row prefills et3 with setText, a stored
                    // 11-character IFSC code triggers a lookup as soon as the bank section opens.
                    if (ifscByUser.length() == 11) {
                        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(MyProfileMainAct.this);
                        if (netStatus) {
                            getIFSCBankDetails(ifscByUser, MyProfileMainAct.this);
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(MyProfileMainAct.this, "Please Check Your Internet Connection");
                        }
                    }
                }
            }
        });

        // updateMyProfile restarts this activity with this extra after deleting a nominee, so the
        // reload lands straight back on the edit menu instead of the card list.
        String str = intent.getStringExtra("comesFromDeletionGoal");
        if (str != null && str.equals("comesFromDeletionGoal")) {
            CustomDialog();
        }
    }

    /**
     * Resets what the previous mode may have changed (bank info lines hidden, IFSC watcher off,
     * all four inputs back to plain text) before showing the menu. Each menu row then sets
     * positionForSwitch, swaps the card list for the form (or the nominee list), fills hints and
     * current values for its section, and dismisses the menu.
     */
    public void CustomDialog() {
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv4.setVisibility(View.GONE);
        idForBankClck = 0;
        et1.setInputType(InputType.TYPE_CLASS_TEXT);
        et2.setInputType(InputType.TYPE_CLASS_TEXT);
        et3.setInputType(InputType.TYPE_CLASS_TEXT);
        et4.setInputType(InputType.TYPE_CLASS_TEXT);

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        dialog.setCanceledOnTouchOutside(true);
        View cross = dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View rr_nameemail = dialog.findViewById(R.id.rr_nameemail);
        rr_nameemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and email mode: et1 name, et2 email, et3 confirm email, et4 password.
                positionForSwitch = 1;

                rlRv.setVisibility(View.GONE);
                llEditProfile.setVisibility(View.VISIBLE);

                et1.setVisibility(View.VISIBLE);
                et2.setVisibility(View.VISIBLE);
                et3.setVisibility(View.VISIBLE);
                et4.setVisibility(View.VISIBLE);

                et1.getText().clear();
                et2.getText().clear();
                et3.getText().clear();
                et4.getText().clear();

                // Only et4 is masked here; it is cleared above and not prefilled, so the password
                // must be typed on every name/email change.
                et4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et1.setHint("Name");
                et1.setText(getCurrentName);

                et2.setHint("Email ID");
                et2.setText(getCurrentEmail);

                et3.setHint("Confirm Email ID");
                // Confirm email is prefilled with the same address, so the equality check in
                // validateAndAdd passes unless the user edits one of the two fields.
                et3.setText(getCurrentEmail);

                et4.setHint("Password");

                auto1.setVisibility(View.GONE);
                auto2.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        View rr_password = dialog.findViewById(R.id.rr_password);
        rr_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Password mode: et1 current, et2 new, et3 confirm; et4 is hidden and not
                // validated in this mode.
                positionForSwitch = 2;

                rlRv.setVisibility(View.GONE);
                llEditProfile.setVisibility(View.VISIBLE);
                et1.setVisibility(View.VISIBLE);
                et2.setVisibility(View.VISIBLE);
                et3.setVisibility(View.VISIBLE);

                // All three fields are masked; CustomDialog turns them back to plain text before
                // the next section is chosen.
                et1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                et1.getText().clear();
                et2.getText().clear();
                et3.getText().clear();

                et1.setHint("Current Password");
                et2.setHint("New Password");
                et3.setHint("Confirm Password");
                et4.setVisibility(View.GONE);

                auto1.setVisibility(View.GONE);
                auto2.setVisibility(View.GONE);

                dialog.dismiss();

            }
        });

        View rr_contactno = dialog.findViewById(R.id.rr_contactno);
        rr_contactno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positionForSwitch = 3;

                rlRv.setVisibility(View.GONE);
                llEditProfile.setVisibility(View.VISIBLE);
                et1.setVisibility(View.VISIBLE);
                // Mobile number field takes numeric input; it is not cleared like the others
                // because setText below replaces its content.
                et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                et2.setVisibility(View.VISIBLE);
                et3.setVisibility(View.VISIBLE);
                et4.setVisibility(View.VISIBLE);

                et2.getText().clear();
                et3.getText().clear();
                et4.getText().clear();

                et1.setHint("MOBILE NO");
                et1.setText(getCurrentPhone);

                et2.setHint("OVERSEAS NO");
                // The server sends the text "false" for a missing number; in that case the field
                // stays empty from the clear above rather than showing "false".
                if (!getCurrentOverseas_no.equals("false")) {
                    et2.setText(getCurrentOverseas_no);
                }

                et3.setHint("RESIDENCE TELEPHONE NO");
                if (!getCurrentResidence_phone.equals("false")) {
                    et3.setText(getCurrentResidence_phone);
                }

                et4.setHint("OFFICE TELEPHONE NO");
                if (!getCurrentOffice_phone.equals("false")) {
                    et4.setText(getCurrentOffice_phone);
                }

                auto1.setVisibility(View.GONE);
                auto2.setVisibility(View.GONE);

                dialog.dismiss();
            }
        });

        View rr_change_add = dialog.findViewById(R.id.rr_change_add);
        rr_change_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address mode: et1 and et2 address lines, et3 pin code, auto1 city, auto2 state;
                // et4 hidden.
                positionForSwitch = 4;

                rlRv.setVisibility(View.GONE);
                llEditProfile.setVisibility(View.VISIBLE);
                et1.setVisibility(View.VISIBLE);
                et2.setVisibility(View.VISIBLE);
                et3.setVisibility(View.VISIBLE);

                auto1.setVisibility(View.VISIBLE);
                auto2.setVisibility(View.VISIBLE);

                et4.setVisibility(View.GONE);

                et1.setHint("ADDRESS LINE 1");
                et1.setText(getCurrentAddress);

                et2.setHint("ADDRESS LINE 2");
                et2.setText(getCurrentAddress_2);

                et3.setHint("PIN CODE");
                et3.setText(getCurrentPincode);

                // Dropdown adapters are rebuilt from the current static lists each time the
                // section opens, so they reflect the latest getEditProfileView load.
                auto1.setAdapter(new ArrayAdapter<String>(MyProfileMainAct.this, android.R.layout.simple_list_item_1, alForCityName));
                auto2.setAdapter(new ArrayAdapter<String>(MyProfileMainAct.this, android.R.layout.simple_list_item_1, alForStateName));
                auto1.requestFocus();

                // Prefill comes from the card data (getProfileView's address section), not from
                // the getCurrentLocation_name and getCurrentState_name values.
                auto1.setText(cityNameLocation);
                auto2.setText(statName);

                dialog.dismiss();
            }
        });

        View rr_change_bank = dialog.findViewById(R.id.rr_change_bank);
        rr_change_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bank mode: et1 account name, et2 account number, et3 IFSC code, auto1 account
                // type; the four info lines show the IFSC lookup result.
                positionForSwitch = 5;

                // Enabled before et3 is filled below so the IFSC watcher is live when setText
                // runs.
                idForBankClck = 1;
                rlRv.setVisibility(View.GONE);
                llEditProfile.setVisibility(View.VISIBLE);
                et1.setVisibility(View.VISIBLE);
                et2.setVisibility(View.VISIBLE);
                et3.setVisibility(View.VISIBLE);

                auto1.setVisibility(View.VISIBLE);
                auto2.setVisibility(View.GONE);
                et4.setVisibility(View.GONE);

                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.VISIBLE);
                tv4.setVisibility(View.VISIBLE);

                et1.setHint("ACCOUNT NAME");
                et1.setText(getCurrentAccount_name);

                et2.setHint("ACCOUNT NO");
                et2.setText(getCurrentAccount_number);

                et3.setHint("PIN CODE");
                et3.setText(getCurrentPincode);

                auto1.setAdapter(new ArrayAdapter<String>(MyProfileMainAct.this, android.R.layout.simple_list_item_1, alForBankTypeName));
                auto1.requestFocus();
                auto1.setText(accType);

                // These hint and text calls come after the pin-code ones above and replace them,
                // so in bank mode et3 ends up holding the stored IFSC code.
                et3.setHint("IFSC CODE");
                et3.setText(getCurrentIfsc_code);

                dialog.dismiss();
            }
        });

        View rr_change_nominee = dialog.findViewById(R.id.rr_change_nominee);
        rr_change_nominee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nominee mode shows the list instead of the form; the RecyclerView's profile-card
                // adapter is replaced by a nominee adapter (mode 101) over arrListForNomimee, and
                // the static fm is set to this activity's fragment manager first.
                positionForSwitch = 6;
                rlRv.setVisibility(View.VISIBLE);
                llEditProfile.setVisibility(View.GONE);

                fm = getSupportFragmentManager();

                adapter = new RVAdapter(arrListForNomimee, context, 101);
                recyclerView.setAdapter(adapter);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads the read-only card data, sending only investorId, and turns each present section of
     * the response into GetMyProfileDto entries. Missing keys leave "" in the matching field. Any
     * exception stops parsing at that point, but the adapter is still set with the entries
     * collected so far. It is called from the success path of getEditProfileView.
     */
    public void getProfileView() {
        final JSONObject jsonObject = new JSONObject();

        String inId = sessionManager.geInvestoId();
        String userId = sessionManager.getUserCode();

        try {
            jsonObject.put("investorId", inId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticValues.SERVER_GLOBLE_IP + "/myProfile/appMyProfileView";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject outerJobj = response;

                        JSONObject jsonInnerObject = new JSONObject();

                        Log.i("log_tag", "Profile data received");

                        try {
                            // A fresh list per response, so a reload does not append to the
                            // previous cards.
                            getMyProfileList = new ArrayList<GetMyProfileDto>();

                            String nominee_details_id = "", name = "", relation_with_investor = "", date_of_birth = "", guardian_name = "", signedNominee_url = "", nomineeAddress_url = "";
                            String address = "", investor_id = "", status = "", percentage = "", timeDate = "";

                            String bank_details_id = "", bName = "", account_holder_name = "", account_number = "", account_type_id = "", ifsc_code = "", branch_city = "";
                            String branch_state = "", branch_name = "", bank_master_id = "", bInvestor_id = "", bTimeDate = "", account_type = "", bank_name = "", atom_code = "";

                            String inv_name = "", inv_date_of_birth = "", investor_type = "", nationality = "";

                            String pan = "", father_spouse_name = "", occupation = "", gender = "", investor_family_status_id = "", politically_exposed = "", related_politically_exposed = "";

                            String inv_address = "", pincode = "", address_2 = "", location_name = "", state_name = "", country_name = "", phone = "", address_proof = "", overseas_no = "";

                            if (outerJobj.has("investorDetails")) {

                                jsonInnerObject = outerJobj.getJSONObject("investorDetails");

                                if (jsonInnerObject.has("name")) {
                                    inv_name = jsonInnerObject.getString("name");
                                }
                                if (jsonInnerObject.has("date_of_birth")) {
                                    inv_date_of_birth = jsonInnerObject.getString("date_of_birth");
                                }
                                if (jsonInnerObject.has("investor_type")) {
                                    investor_type = jsonInnerObject.getString("investor_type");
                                }
                                if (jsonInnerObject.has("nationality")) {
                                    nationality = jsonInnerObject.getString("nationality");
                                }

                                getMyProfileList.add(new GetMyProfileDto("investorDetails", inv_name, inv_date_of_birth, investor_type, nationality));
                            }

                            if (outerJobj.has("kycDetails")) {

                                jsonInnerObject = outerJobj.getJSONObject("kycDetails");

                                if (jsonInnerObject.has("pan")) {
                                    pan = jsonInnerObject.getString("pan");
                                }
                                if (jsonInnerObject.has("father_spouse_name")) {
                                    father_spouse_name = jsonInnerObject.getString("father_spouse_name");
                                }
                                if (jsonInnerObject.has("occupation")) {
                                    occupation = jsonInnerObject.getString("occupation");
                                }
                                if (jsonInnerObject.has("gender")) {
                                    gender = jsonInnerObject.getString("gender");
                                }
                                if (jsonInnerObject.has("investor_family_status_id")) {
                                    investor_family_status_id = jsonInnerObject.getString("investor_family_status_id");
                                    // Maps family status codes to labels: "1" Single, "2" Married
                                    // with Child, "3" Married; any other value is shown as
                                    // received.
                                    if (investor_family_status_id.equals("1"))
                                        investor_family_status_id = "Single";
                                    else if (investor_family_status_id.equals("2"))
                                        investor_family_status_id = "Married with Child";
                                    else if (investor_family_status_id.equals("3"))
                                        investor_family_status_id = "Married";
                                }
                                // Only "1" becomes "Yes"; any other value, including "0", shows
                                // "n/a", and a missing key leaves the field "".
                                if (jsonInnerObject.has("politically_exposed")) {
                                    String jObBool = jsonInnerObject.getString("politically_exposed");
                                    if (jObBool.equals("1"))
                                        politically_exposed = "Yes";
                                    else
                                        politically_exposed = "n/a";

                                }
                                if (jsonInnerObject.has("related_politically_exposed")) {
                                    related_politically_exposed = jsonInnerObject.getString("related_politically_exposed");
                                    if (related_politically_exposed.equals("1"))
                                        related_politically_exposed = "Yes";
                                    else
                                        related_politically_exposed = "n/a";
                                }

                                getMyProfileList.add(new GetMyProfileDto("kycDetails", pan, father_spouse_name, occupation, gender,
                                        investor_family_status_id, politically_exposed, related_politically_exposed));
                            }

                            if (outerJobj.has("bankData")) {

                                jsonInnerObject = outerJobj.getJSONObject("bankData");

                                if (jsonInnerObject.has("bank_details_id")) {
                                    bank_details_id = jsonInnerObject.getString("bank_details_id");
                                }

                                if (jsonInnerObject.has("name")) {
                                    bName = jsonInnerObject.getString("name");
                                }

                                if (jsonInnerObject.has("account_holder_name")) {
                                    account_holder_name = jsonInnerObject.getString("account_holder_name");
                                }
                                if (jsonInnerObject.has("account_number")) {
                                    account_number = jsonInnerObject.getString("account_number");
                                }
                                if (jsonInnerObject.has("account_type_id")) {
                                    account_type_id = jsonInnerObject.getString("account_type_id");
                                    // A non-numeric account_type_id throws NumberFormatException
                                    // here; the outer catch then ends parsing, so the bank card
                                    // and all later cards are left out.
                                    accounttypeid_ = Integer.parseInt(account_type_id);
                                }

                                if (jsonInnerObject.has("ifsc_code")) {
                                    ifsc_code = jsonInnerObject.getString("ifsc_code");
                                }
                                if (jsonInnerObject.has("branch_city")) {
                                    branch_city = jsonInnerObject.getString("branch_city");
                                }
                                if (jsonInnerObject.has("branch_state")) {
                                    branch_state = jsonInnerObject.getString("branch_state");
                                }
                                if (jsonInnerObject.has("branch_name")) {
                                    branch_name = jsonInnerObject.getString("branch_name");
                                }

                                if (jsonInnerObject.has("bank_master_id")) {
                                    bank_master_id = jsonInnerObject.getString("bank_master_id");
                                }

                                if (jsonInnerObject.has("investor_id")) {
                                    bInvestor_id = jsonInnerObject.getString("investor_id");
                                }

                                if (jsonInnerObject.has("ts")) {
                                    bTimeDate = jsonInnerObject.getString("ts");
                                }

                                if (jsonInnerObject.has("account_type")) {
                                    account_type = jsonInnerObject.getString("account_type");
                                    accType = account_type;
                                }
                                if (jsonInnerObject.has("bank_name")) {
                                    bank_name = jsonInnerObject.getString("bank_name");
                                }
                                if (jsonInnerObject.has("atom_code")) {
                                    atom_code = jsonInnerObject.getString("atom_code");
                                }

                                getMyProfileList.add(new GetMyProfileDto("Bank Details", bank_details_id, bName, account_holder_name, account_number, account_type_id, ifsc_code, branch_city,
                                        branch_state, branch_name, bank_master_id, bInvestor_id, bTimeDate, account_type, bank_name, atom_code));
                            }

                            if (outerJobj.has("nomineeData")) {
                                // nomineeData is read as a string: the text "false" means no
                                // nominees; otherwise the string is parsed as a JSON array with
                                // one card per element.
                                String getNomineeData = outerJobj.getString("nomineeData");
                            if (!getNomineeData.equals("false")) {
                                JSONArray getNomArry = new JSONArray(getNomineeData);
                                for (int j = 0; j < getNomArry.length(); j++) {
                                    if (getNomArry.getJSONObject(j).has("nominee_details_id")) {
                                        nominee_details_id = getNomArry.getJSONObject(j).getString("nominee_details_id");

                                    }
                                    if (getNomArry.getJSONObject(j).has("name")) {
                                        name = getNomArry.getJSONObject(j).getString("name");

                                    }
                                    if (getNomArry.getJSONObject(j).has("relation_with_investor")) {
                                        relation_with_investor = getNomArry.getJSONObject(j).getString("relation_with_investor");
                                    }
                                    if (getNomArry.getJSONObject(j).has("date_of_birth")) {
                                        date_of_birth = getNomArry.getJSONObject(j).getString("date_of_birth");
                                    }

                                    if (getNomArry.getJSONObject(j).has("guardian_name")) {
                                        guardian_name = getNomArry.getJSONObject(j).getString("guardian_name");
                                    }
                                    if (getNomArry.getJSONObject(j).has("signedNominee_url")) {
                                        signedNominee_url = getNomArry.getJSONObject(j).getString("signedNominee_url");
                                    }
                                    if (getNomArry.getJSONObject(j).has("nomineeAddress_url")) {
                                        nomineeAddress_url = getNomArry.getJSONObject(j).getString("nomineeAddress_url");
                                    }
                                    if (getNomArry.getJSONObject(j).has("address")) {
                                        address = getNomArry.getJSONObject(j).getString("address");
                                    }
                                    if (getNomArry.getJSONObject(j).has("investor_id")) {
                                        investor_id = getNomArry.getJSONObject(j).getString("investor_id");
                                    }
                                    if (getNomArry.getJSONObject(j).has("status")) {
                                        status = getNomArry.getJSONObject(j).getString("status");
                                    }
                                    if (getNomArry.getJSONObject(j).has("percentage")) {
                                        percentage = getNomArry.getJSONObject(j).getString("percentage");
                                    }
                                    if (getNomArry.getJSONObject(j).has("timeDate")) {
                                        timeDate = getNomArry.getJSONObject(j).getString("timeDate");
                                    }

                                    getMyProfileList.add(new GetMyProfileDto("NomineeData", nominee_details_id, name, relation_with_investor, date_of_birth, guardian_name, signedNominee_url,
                                            nomineeAddress_url, address, investor_id, status, percentage, timeDate));
                                }
                            }
                            }

                            if (outerJobj.has("address_of_correspondance")) {

                                jsonInnerObject = outerJobj.getJSONObject("address_of_correspondance");

                                if (jsonInnerObject.has("address")) {
                                    inv_address = jsonInnerObject.getString("address");
                                }

                                if (jsonInnerObject.has("pincode")) {
                                    pincode = jsonInnerObject.getString("pincode");
                                }

                                if (jsonInnerObject.has("address_2")) {
                                    address_2 = jsonInnerObject.getString("address_2");
                                }

                                if (jsonInnerObject.has("location_name")) {
                                    location_name = jsonInnerObject.getString("location_name");
                                    // The city and state names are also copied to fields used to
                                    // prefill the address form.
                                    cityNameLocation = location_name;
                                }

                                if (jsonInnerObject.has("state_name")) {
                                    state_name = jsonInnerObject.getString("state_name");
                                    statName = state_name;
                                }

                                if (jsonInnerObject.has("country_name")) {
                                    country_name = jsonInnerObject.getString("country_name");
                                }

                                if (jsonInnerObject.has("phone")) {
                                    phone = jsonInnerObject.getString("phone");
                                }

                                if (jsonInnerObject.has("address_proof")) {
                                    address_proof = jsonInnerObject.getString("address_proof");
                                }

                                if (jsonInnerObject.has("overseas_no")) {
                                    overseas_no = jsonInnerObject.getString("overseas_no");
                                }

                                getMyProfileList.add(new GetMyProfileDto("address_of_correspondance", inv_address, pincode, address_2, location_name, state_name, country_name, phone, address_proof, overseas_no));

                            }

                        } catch (Exception e) {

                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                        // Runs after the try, so the list is shown even when parsing failed
                        // partway.
                        adapter = new RVAdapter(getMyProfileList, context, 100);
                        recyclerView.setAdapter(adapter);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(MyProfileMainAct.this, "Something went Wrong !!");

            }
        });
        int socketTimeout = 30000; // 30 seconds
        // Every request here uses a 30000 ms socket timeout with Volley's default retry count and
        // backoff multiplier, and caching is off so each call reaches the server.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setShouldCache(false);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Loads current editable values and lookup lists. It shows a progress dialog, posts investorId
     * and userId, and on success recreates every static list before parsing so a reload leaves no
     * stale entries. Each response section has its own try, so a malformed section is skipped
     * while the rest still load. It finishes by chaining getProfileView.
     */
    public void getEditProfileView() {

        totalAmt = "";
        getMyProfileList = new ArrayList<GetMyProfileDto>();

        final JSONObject jsonObject = new JSONObject();

        String inId = sessionManager.geInvestoId();
        String userId = sessionManager.getUserCode();

        try {
            jsonObject.put("investorId", inId);
            jsonObject.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appGetCurrentLoggedInUserInfo";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    String totalNomineeCount = "", title = "", amt = "", date = "";

                    @Override
                    public void onResponse(JSONObject response) {

                        alForBankId = new ArrayList<>();
                        alForBankName = new ArrayList<>();
                        alForBankTypeId = new ArrayList<>();
                        alForBankTypeName = new ArrayList<>();

                        alForCityId = new ArrayList<>();
                        alForCityName = new ArrayList<>();
                        alForStateId = new ArrayList<>();
                        alForStateName = new ArrayList<>();
                        arrListForNomimee = new ArrayList<>();
                        nomTotalPercentage = 0;

                        JSONObject outerJobj = response;

                        JSONArray arrayobj = new JSONArray();
                        JSONObject jsonInnerObject = new JSONObject();

                        Log.i("log_tag", "Profile data received");
                        try {

                            if (outerJobj.has("totalNomineeCount")) {
                                totalNomineeCount = outerJobj.getString("totalNomineeCount");
                            }

                            if (outerJobj.has("bankAccountTypeList")) {
                                try {

                                    String bankTypeId, bankTypeName;
                                    arrayobj = outerJobj.getJSONArray("bankAccountTypeList");

                                    // An id or name is added only when its key exists; the two
                                    // account-type lists stay index-aligned only when every entry
                                    // has both keys.
                                    for (int i = 0; i < arrayobj.length(); i++) {

                                        if (arrayobj.getJSONObject(i).has("account_type_id")) {
                                            bankTypeId = arrayobj.getJSONObject(i).getString("account_type_id");
                                            alForBankTypeId.add(bankTypeId);
                                        }

                                        if (arrayobj.getJSONObject(i).has("account_type")) {
                                            bankTypeName = arrayobj.getJSONObject(i).getString("account_type");
                                            alForBankTypeName.add(bankTypeName);
                                        }
                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }

                            if (outerJobj.has("bankMasterList")) {
                                try {
                                    arrayobj = outerJobj.getJSONArray("bankMasterList");

                                    String getBankName = "", getBankId = "";

                                    for (int i = 0; i < arrayobj.length(); i++) {
                                        if (arrayobj.getJSONObject(i).has("bank_master_id")) {

                                            getBankId = arrayobj.getJSONObject(i).getString("bank_master_id");
                                            alForBankId.add(getBankId);
                                        }
                                        if (arrayobj.getJSONObject(i).has("bank_name")) {

                                            getBankName = arrayobj.getJSONObject(i).getString("bank_name");
                                            alForBankName.add(getBankName);

                                        }
                                    }
                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }


                            if (outerJobj.has("investorDetails")) {
                                try {
                                    jsonInnerObject = outerJobj.getJSONObject("investorDetails");

                                    if (jsonInnerObject.has("currentEmailId")) {
                                        getCurrentEmail = jsonInnerObject.getString("currentEmailId");
                                    }

                                    if (jsonInnerObject.has("currentContactName")) {
                                        getCurrentName = jsonInnerObject.getString("currentContactName");
                                        // The returned name is stored in the session and replaces
                                        // the header name shown from MyFrontProfile in onCreate.
                                        sessionManager.putUserName(getCurrentName);
                                        tvProname.setText(getCurrentName);
                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }

                            if (outerJobj.has("contactDetails")) {
                                try {
                                    jsonInnerObject = outerJobj.getJSONObject("contactDetails");

                                    if (jsonInnerObject.has("phone")) {
                                        getCurrentPhone = jsonInnerObject.getString("phone");
                                    }

                                    if (jsonInnerObject.has("overseas_no")) {
                                        getCurrentOverseas_no = jsonInnerObject.getString("overseas_no");
                                    }

                                    if (jsonInnerObject.has("residence_phone")) {
                                        getCurrentResidence_phone = jsonInnerObject.getString("residence_phone");
                                    }

                                    if (jsonInnerObject.has("office_phone")) {
                                        getCurrentOffice_phone = jsonInnerObject.getString("office_phone");
                                    }
                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }

                            if (outerJobj.has("addressDetails")) {
                                try {
                                    jsonInnerObject = outerJobj.getJSONObject("addressDetails");

                                    if (jsonInnerObject.has("pincode")) {
                                        getCurrentPincode = jsonInnerObject.getString("pincode");
                                    }

                                    if (jsonInnerObject.has("address")) {
                                        getCurrentAddress = jsonInnerObject.getString("address");
                                    }

                                    if (jsonInnerObject.has("address_2")) {
                                        getCurrentAddress_2 = jsonInnerObject.getString("address_2");
                                    }

                                    if (jsonInnerObject.has("location_name")) {
                                        getCurrentLocation_name = jsonInnerObject.getString("location_name");
                                    }

                                    if (jsonInnerObject.has("state_name")) {
                                        getCurrentState_name = jsonInnerObject.getString("state_name");
                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }

                            if (outerJobj.has("bankDetails")) {
                                try {
                                    jsonInnerObject = outerJobj.getJSONObject("bankDetails");

                                    if (jsonInnerObject.has("account_name")) {
                                        getCurrentAccount_name = jsonInnerObject.getString("account_name");
                                    }

                                    if (jsonInnerObject.has("account_number")) {
                                        getCurrentAccount_number = jsonInnerObject.getString("account_number");
                                    }

                                    if (jsonInnerObject.has("account_type")) {
                                        getCurrentAccount_type = jsonInnerObject.getString("account_type");
                                    }

                                    if (jsonInnerObject.has("ifsc_code")) {
                                        getCurrentIfsc_code = jsonInnerObject.getString("ifsc_code");
                                    }

                                    if (jsonInnerObject.has("bank_name")) {
                                        getCurrentbank_name = jsonInnerObject.getString("bank_name");
                                    }

                                    if (jsonInnerObject.has("branch_name")) {
                                        getCurrentBranch_name = jsonInnerObject.getString("branch_name");
                                    }

                                    if (jsonInnerObject.has("branch_state")) {
                                        getCurrentBranch_state = jsonInnerObject.getString("branch_state");
                                    }

                                    if (jsonInnerObject.has("branch_city")) {
                                        getCurrentBranch_city = jsonInnerObject.getString("branch_city");
                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }
                            if (outerJobj.has("nominee_data")) {
                                try {
                                    arrayobj = outerJobj.getJSONArray("nominee_data");

                                    for (int i = 0; i < arrayobj.length(); i++) {
                                        // A new map per nominee, so each list entry is
                                        // independent; keys absent from an entry are simply not in
                                        // its map.
                                        mapForAddNominee = new HashMap<>();

                                        if (arrayobj.getJSONObject(i).has("nominee_details_id")) {
                                            String nominee_details_id = arrayobj.getJSONObject(i).getString("nominee_details_id");
                                            mapForAddNominee.put("nominee_details_id", nominee_details_id);
                                        }

                                        if (arrayobj.getJSONObject(i).has("name")) {
                                            String getNomName = arrayobj.getJSONObject(i).getString("name");
                                            mapForAddNominee.put("NOM_NAME_KEY", getNomName);
                                        }

                                        if (arrayobj.getJSONObject(i).has("relation_with_investor")) {
                                            String getNomRel = arrayobj.getJSONObject(i).getString("relation_with_investor");
                                            mapForAddNominee.put("NOM_RELATION_KEY", getNomRel);
                                        }

                                        if (arrayobj.getJSONObject(i).has("date_of_birth")) {
                                            String date_of_birth = arrayobj.getJSONObject(i).getString("date_of_birth");
                                            mapForAddNominee.put("NOM_DOB_KEY", date_of_birth);
                                        }

                                        if (arrayobj.getJSONObject(i).has("guardian_name")) {
                                            String getNomGaurdian = arrayobj.getJSONObject(i).getString("guardian_name");
                                            mapForAddNominee.put("NOM_Gardian_KEY", getNomGaurdian);
                                        }

                                        if (arrayobj.getJSONObject(i).has("address")) {
                                            String address = arrayobj.getJSONObject(i).getString("address");
                                            mapForAddNominee.put("NOM_ADD1_KEY", address);
                                        }

                                        if (arrayobj.getJSONObject(i).has("percentage")) {
                                            String percentage = arrayobj.getJSONObject(i).getString("percentage");
                                            // Running sum of percentages, e.g. entries "60" and
                                            // "40" give nomTotalPercentage 100.
                                            nomTotalPercentage += Integer.valueOf(percentage);
                                            mapForAddNominee.put("NOM_PERCENTAGE_KEY", percentage);
                                        }
                                        arrListForNomimee.add(mapForAddNominee);

                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }

                            if (outerJobj.has("cityList")) {
                                try {
                                    arrayobj = outerJobj.getJSONArray("cityList");
                                    String getLocName, geCityId;
                                    for (int i = 0; i < arrayobj.length(); i++) {

                                        if (arrayobj.getJSONObject(i).has("id")) {
                                            geCityId = arrayobj.getJSONObject(i).getString("id");
                                            alForCityId.add(geCityId);
                                        }
                                        if (arrayobj.getJSONObject(i).has("location_name")) {
                                            getLocName = arrayobj.getJSONObject(i).getString("location_name");
                                            alForCityName.add(getLocName);
                                        }

                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }

                            }

                            if (outerJobj.has("stateList")) {
                                try {
                                    String getStateName;
                                    String geStateId;
                                    arrayobj = outerJobj.getJSONArray("stateList");

                                    for (int i = 0; i < arrayobj.length(); i++) {

                                        if (arrayobj.getJSONObject(i).has("id")) {
                                            geStateId = arrayobj.getJSONObject(i).getString("id");
                                            alForStateId.add(geStateId);
                                        }
                                        if (arrayobj.getJSONObject(i).has("state_name")) {
                                            getStateName = arrayobj.getJSONObject(i).getString("state_name");
                                            alForStateName.add(getStateName);
                                        }


                                    }

                                } catch (JSONException e) {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    e.printStackTrace();
                                }
                            }
                            // The progress dialog is closed here and the card request is sent only
                            // after this response, so the two loads run one after the other.
                            utilitiesPrasenterImplement.dismissProgressDialog();

                            getProfileView();

                        } catch (JSONException e) {
                            utilitiesPrasenterImplement.dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(MyProfileMainAct.this, "Something went Wrong !!");
            }
        });
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setShouldCache(false);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Tapping either dropdown field opens its full suggestion list without typing; submit
     * validates whatever section positionForSwitch names.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.auto_editprofile1:
                auto1.showDropDown();
                break;

            case R.id.auto_editprofile2:
                auto2.showDropDown();
                break;

            case R.id.btn_editProfile_submit:
                validateAndAdd(positionForSwitch);
                break;

        }
    }

    /**
     * Checks the fields of the section pos in order; the first failing field gets focus and an
     * error message, and only a full pass calls buildMyJsonString. Any exception is printed and
     * swallowed. pos 0 matches no case.
     */
    public void validateAndAdd(int pos) {
        try {
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();
            switch (pos) {
                case 1:
                    if (commanValidationPresenterImplement.isNotEmpty(et1)) {
                        if (commanValidationPresenterImplement.isNotEmpty(et2)) {
                            if (commanValidationPresenterImplement.isNotEmpty(et3)) {

                                if (commanValidationPresenterImplement.isNotEmpty(et4)) {

                                    if (et2.getText().toString().trim().equals(et3.getText().toString().trim())) {

                                        buildMyJsonString(pos);

                                    } else {
                                        et3.requestFocus();
                                        et3.setError("Email ID shuld be same");
                                    }
                                } else {
                                    et4.requestFocus();
                                    et4.setError("Field Can't be empty");
                                }
                            } else {
                                et3.requestFocus();
                                et3.setError("Field Can't be empty");
                            }
                        } else {
                            et2.requestFocus();
                            et2.setError("Field Can't be empty");
                        }
                    } else {
                        et1.requestFocus();
                        et1.setError("Field Can't be empty");
                    }
                    break;
                case 2:
                    if (commanValidationPresenterImplement.isNotEmpty(et1)) {
                        if (commanValidationPresenterImplement.isNotEmpty(et2)) {
                            if (commanValidationPresenterImplement.isNotEmpty(et3)) {

                                // Only new and confirm are compared; the current password just has
                                // to be non-empty.
                                if (et2.getText().toString().trim().equals(et3.getText().toString().trim())) {

                                    buildMyJsonString(pos);

                                } else {
                                    et3.requestFocus();
                                    et3.setError("Password and Confirm Password should be same");
                                }
                            } else {
                                et3.requestFocus();
                                et3.setError("Field Can't be empty");
                            }
                        } else {
                            et2.requestFocus();
                            et2.setError("Field Can't be empty");
                        }
                    } else {
                        et1.requestFocus();
                        et1.setError("Field Can't be empty");
                    }
                    break;
                case 3:
                    if (commanValidationPresenterImplement.isNotEmpty(et1)) {
                        // Length is counted on the raw text, so exactly 10 characters pass; the
                        // overseas, residence and office numbers are optional.
                        if (et1.getText().toString().length() == 10) {

                            buildMyJsonString(pos);

                        } else {
                            et1.requestFocus();
                            et1.setError("Mobile number should be 10 digit");
                        }
                    } else {
                        et1.requestFocus();
                        et1.setError("Field Can't be empty");
                    }
                    break;
                case 4:
                    if (commanValidationPresenterImplement.isNotEmpty(et1)) {
                        if (commanValidationPresenterImplement.isNotEmpty(et3)) {
                            if (commanValidationPresenterImplement.isNotEmpty(auto1)) {
                                if (commanValidationPresenterImplement.isNotEmpty(auto2)) {

                                    buildMyJsonString(pos);

                                } else {
                                    auto2.requestFocus();
                                    auto2.setError("Field Can't be empty");
                                }
                            } else {
                                auto1.requestFocus();
                                auto1.setError("Field Can't be empty");
                            }
                        } else {
                            et3.requestFocus();
                            et3.setError("Field Can't be empty");
                        }
                    } else {
                        et1.requestFocus();
                        et1.setError("Field Can't be empty");
                    }
                    break;
                case 5:
                    if (commanValidationPresenterImplement.isNotEmpty(et1)) {
                        if (commanValidationPresenterImplement.isNotEmpty(et2)) {
                            // IFSC length is not checked here; only non-emptiness of name, number,
                            // IFSC and account type.
                            if (commanValidationPresenterImplement.isNotEmpty(et3)) {
                                if (commanValidationPresenterImplement.isNotEmpty(auto1)) {

                                    String getEtAccNo = et3.getText().toString();

                                    OnBoardingFrag3 onBoardingFrag3 = new OnBoardingFrag3();

                                    buildMyJsonString(pos);

                                } else {
                                    auto1.requestFocus();
                                    auto1.setError("Field Can't be empty");
                                }
                            } else {
                                et3.requestFocus();
                                et3.setError("Field Can't be empty");
                            }
                        } else {
                            et2.requestFocus();
                            et2.setError("Field Can't be empty");
                        }
                    } else {
                        et1.requestFocus();
                        et1.setError("Field Can't be empty");
                    }
                    break;
                case 6:
                    // Nominee mode sends nothing; submit switches the screen back from the nominee
                    // list to the form.
                    rlRv.setVisibility(View.GONE);
                    llEditProfile.setVisibility(View.VISIBLE);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds jsonObjectOuterForSave for the section, adding investorId and userId from the session
     * to each body, then hands off to updateMyProfile. A JSONException leaves the body partly
     * filled but the request is still sent.
     */
    void buildMyJsonString(int switchPosition)
    {
        SessionManager sessionManager = new SessionManager(this);
        String prefInvestorId = sessionManager.geInvestoId();
        String prefUserId = sessionManager.getUserCode();
        jsonObjectOuterForSave = new JSONObject();
        String strName, strEmal, phone, strPass, overseas_no, residence_phone, office_phone, new_city_id, new_state_id, new_communication_address1, new_communication_address2, new_pincode, new_city, new_state;
        String account_name, account_number, ifsc_code, account_type;
        String currentPassword, newPassword;
        switch (switchPosition) {
            case 1:
                try {
                    strName = et1.getText().toString();
                    strEmal = et2.getText().toString();
                    // The password typed in et4 is sent with the new name and email.
                    strPass = et4.getText().toString();
                    jsonObjectOuterForSave.put("name", strName);
                    jsonObjectOuterForSave.put("email", strEmal);
                    jsonObjectOuterForSave.put("password", strPass);
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {

                    currentPassword = et1.getText().toString();
                    newPassword = et2.getText().toString();
                    jsonObjectOuterForSave.put("currentPassword", currentPassword);
                    jsonObjectOuterForSave.put("newPassword", newPassword);
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    phone = et1.getText().toString();
                    overseas_no = et2.getText().toString();
                    residence_phone = et3.getText().toString();
                    office_phone = et4.getText().toString();

                    jsonObjectOuterForSave.put("phone", phone);
                    jsonObjectOuterForSave.put("overseas_no", overseas_no);
                    jsonObjectOuterForSave.put("residence_phone", residence_phone);
                    jsonObjectOuterForSave.put("office_phone", office_phone);
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    new_city_id = "";
                    new_state_id = "";
                    new_communication_address1 = et1.getText().toString();
                    new_communication_address2 = et2.getText().toString();
                    new_pincode = et3.getText().toString();

                    new_city = auto1.getText().toString();
                    // A typed city or state is turned into its id only on an exact match with a
                    // list entry; otherwise the id is sent as "" alongside the typed name, e.g.
                    // typing "x" when the list holds "X" sends new_city "".
                    if (alForCityName.contains(new_city)) {
                        int indexOfItem = alForCityName.indexOf(new_city);
                        new_city_id = String.valueOf(alForCityId.get(indexOfItem));
                    }

                    new_state = auto2.getText().toString();
                    if (alForStateName.contains(new_state)) {
                        int indexOfItem = alForStateName.indexOf(new_state);
                        new_state_id = String.valueOf(alForStateId.get(indexOfItem));
                    }

                    jsonObjectOuterForSave.put("new_communication_address", new_communication_address1);
                    jsonObjectOuterForSave.put("new_communication_address2", new_communication_address2);
                    jsonObjectOuterForSave.put("new_pincode", new_pincode);
                    jsonObjectOuterForSave.put("new_city", new_city_id);
                    jsonObjectOuterForSave.put("new_city_name", new_city);
                    jsonObjectOuterForSave.put("new_state", new_state_id);
                    jsonObjectOuterForSave.put("new_state_name", new_state);
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {

                    account_name = et1.getText().toString();
                    account_number = et2.getText().toString();
                    ifsc_code = et3.getText().toString();

                    account_type = auto1.getText().toString();
                    // A known account type name is replaced by its id; text not in the list is
                    // sent unchanged in account_type.
                    if (alForBankTypeName.contains(account_type)) {
                        int indexOfItem = alForBankTypeName.indexOf(account_type);
                        account_type = String.valueOf(alForBankTypeId.get(indexOfItem));
                    }

                    jsonObjectOuterForSave.put("account_name", account_name);
                    jsonObjectOuterForSave.put("account_number", account_number);
                    jsonObjectOuterForSave.put("ifsc_code", ifsc_code);
                    jsonObjectOuterForSave.put("account_type", account_type);
                    // Comes from the last successful IFSC lookup; "" if none has succeeded yet.
                    jsonObjectOuterForSave.put("bank_master_id", bankMasterId);
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {

                    new_city_id = "";
                    new_state_id = "";
                    new_communication_address1 = et1.getText().toString();
                    new_communication_address2 = et2.getText().toString();
                    new_pincode = et3.getText().toString();

                    new_city = auto1.getText().toString();
                    if (alForCityName.contains(new_city)) {
                        int indexOfItem = alForCityName.indexOf(new_city);
                        new_city_id = String.valueOf(alForCityId.get(indexOfItem));
                    }

                    new_state = auto2.getText().toString();
                    if (alForStateName.contains(new_state)) {
                        int indexOfItem = alForStateName.indexOf(new_state);
                        new_state_id = String.valueOf(alForStateId.get(indexOfItem));
                    }

                    jsonObjectOuterForSave.put("new_communication_address", new_communication_address1);
                    jsonObjectOuterForSave.put("new_communication_address2", new_communication_address2);
                    jsonObjectOuterForSave.put("new_pincode", new_pincode);
                    jsonObjectOuterForSave.put("new_city", new_city_id);
                    jsonObjectOuterForSave.put("new_city_name", new_city);
                    jsonObjectOuterForSave.put("new_state", new_state_id);
                    jsonObjectOuterForSave.put("new_state_name", new_state);
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

        // The mode is passed from the field rather than switchPosition; nomid 1 matters only for
        // mode 6.
        updateMyProfile(positionForSwitch, MyProfileMainAct.this, 1);
    }

    /**
     * Picks the endpoint for poss and posts jsonObjectOuterForSave. For modes 1 to 5 the body must
     * already have been built by buildMyJsonString; mode 6 replaces the body with investorId,
     * userId and nomid as nomineeId. ctx shows the progress dialog and toasts and, after a
     * deletion, is finished and restarted.
     */
    public void updateMyProfile(final int poss, final Activity ctx, final int nomid) {
        String url = "";
        switch (poss) {
            case 1:
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appUpdateCurrentUserInfo";
                break;

            case 2:
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appUpdateCurrentUserLoginIdPassword";
                break;

            case 3:
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appUpdateContactInfo";
                break;

            case 4:
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appInsertCommunicationAddress";
                break;

            case 5:
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appUpdateBankDetails";
                break;

            case 6:

                String prefInvestorId, prefUserId;
                SessionManager sessionManager = new SessionManager(ctx);
                prefInvestorId = sessionManager.geInvestoId();
                prefUserId = sessionManager.getUserCode();
                jsonObjectOuterForSave = new JSONObject();
                try {
                    jsonObjectOuterForSave.put("investorId", prefInvestorId);
                    jsonObjectOuterForSave.put("userId", prefUserId);
                    jsonObjectOuterForSave.put("nomineeId", nomid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appDeleteNomineeDetails";
                break;
        }

        // A fresh presenter replaces the field, so the dismiss calls in the listeners below close
        // the dialog shown here.
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.showProgressDialog(ctx);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    String result = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject resposeJsonObj = response;

                        if (resposeJsonObj.has("success")) {
                            try {
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    result = resposeJsonObj.getString("msg");
                                    // The address branch keys off the positionForSwitch field,
                                    // while the deletion branch below keys off the poss argument.
                                    if (positionForSwitch == 4) {

                                        pdfName = resposeJsonObj.getString("pdf_name");
                                        // The PDF location is the prefix constant joined with the
                                        // returned file name, then offered to the user through
                                        // MyAlertBox.
                                        dest_file_path = StaticValues.PDF_PREFIX_EDIT_PROFILE + pdfName;

                                        Toast.makeText(ctx, "Information Updated", Toast.LENGTH_LONG).show();
                                        utilitiesPrasenterImplement.dismissProgressDialog();
                                        MyAlertBox("Do you want to Open pdf !! else you can also download from your email..", ctx);

                                    } else {

                                        // nominee deletion: restart the screen and reopen the edit menu
                                        if (poss == 6) {
                                            Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
                                            // Reusing the activity's own intent keeps its extras,
                                            // such as ProfilePic, and the added flag makes the new
                                            // instance open the edit menu after reloading.
                                            Intent intent = ctx.getIntent();
                                            intent.putExtra("comesFromDeletionGoal", "comesFromDeletionGoal");
                                            utilitiesPrasenterImplement.dismissProgressDialog();
                                            ctx.finish();
                                            ctx.startActivity(intent);

                                        } else {

                                            // Other successful updates reopen the menu without
                                            // reloading, so the cards and current values still
                                            // show the pre-update data until the next load.
                                            Toast.makeText(ctx, "Information Updated", Toast.LENGTH_LONG).show();
                                            utilitiesPrasenterImplement.dismissProgressDialog();
                                            CustomDialog();
                                        }
                                    }
                                }
                                // A "false" result shows the server's msg and leaves the form as
                                // typed for correction.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    result = resposeJsonObj.getString("msg");
                                    Toast.makeText(MyProfileMainAct.this, result, Toast.LENGTH_LONG).show();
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
                Toast.makeText(ctx, "server error in update!!", Toast.LENGTH_LONG).show();
            }
        });
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setShouldCache(false);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Yes opens the PDF viewer with dest_file_path under "PDF_URL"; No returns to the edit menu.
     */
    public void MyAlertBox(String msg, final Context cont) {

        new AlertDialog.Builder(cont)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent_PdfWebView = new Intent(MyProfileMainAct.this, PdfOnWebView.class);
                        intent_PdfWebView.putExtra("PDF_URL", dest_file_path);
                        startActivity(intent_PdfWebView);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        CustomDialog();

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // While a card list is showing (profile cards or nominees) one back press goes to
        // MainActivity; in the edit form it takes two presses within 2000 ms, e.g. presses at 0 s
        // and 1.5 s exit, while a second press at 2.5 s only shows the toast again.
        if (rlRv.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(this, MainActivity.class);
            finish();
            startActivity(intent);
        } else {
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(this, MainActivity.class);
                finish();
                startActivity(intent);

                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK twice to exit", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the drawer menu, whose edit_profile_dialo item starts the OTP flow below.
        getMenuInflater().inflate(R.menu.drawer, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home arrow behaves exactly like the back button, including the double-press rule in
        // the edit form.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        switch (id) {

            case R.id.edit_profile_dialo:
                // Edit access starts with a confirm prompt; its Yes calls getOtpInfo, whose
                // success opens the OTP-entry dialog, and a matching OTP opens CustomDialog.
                showOtpConfirmationAlertBox("For edit your profile, Send OTP to your registered mob no.");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts userId to the send-OTP endpoint. On "success" "true" it stores the returned otp in
     * otpResult and opens the entry dialog; a "false" result or a response without "success" shows
     * nothing.
     */
    public void getOtpInfo() {
        final JSONObject jsonObject = new JSONObject();

        String userId = sessionManager.getUserCode();

        try {
            jsonObject.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appSendOtpTOClient";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject resposeJsonObj = response;

                        try {
                            if (!resposeJsonObj.has("success")) {
                            } else {
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    otpResult = resposeJsonObj.getString("otp");
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    showOtpConfirmationAlertBox("Enter OTP here");
                                }
                                if (resposeJsonObj.getString("success").equals("false")) {

                                }
                            }
                        } catch (Exception e) {
                            utilitiesPrasenterImplement.dismissProgressDialog();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(MyProfileMainAct.this, "Something went Wrong !!");

            }
        });
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setShouldCache(false);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Fills the OTP field only while that dialog is visible and the field is empty, so a code the
     * user already typed is not overwritten.
     */
    public void recivedSms(String message) {
        otpMsg = message;
        if (etOtpInput.isShown()) {
            if (etOtpInput.getText().toString().trim().equals("")) {
                etOtpInput.setText(otpMsg);
            }
        }
    }

    /**
     * Builds one of two dialogs, chosen by exact message text: "Enter OTP here" adds the input
     * layout, checks the code on Yes and offers Resend; any other message is the confirm prompt
     * whose Yes requests an OTP and whose negative button cancels. Neither can be dismissed by
     * back or outside touch.
     */
    private void showOtpConfirmationAlertBox(final String msg) {
        alertDialogBuilder = new AlertDialog.Builder(this);

        if (msg.equals("Enter OTP here")) {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.otp_take_input_dialog, null);
            alertDialogBuilder.setView(promptsView);

            etOtpInput = (EditText) promptsView.findViewById(R.id.et_otp_input);
        }


        alertDialogBuilder.setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (msg.equals("Enter OTP here")) {
                            String getOtpFromEt = etOtpInput.getText().toString();

                            // Exact string match with no trimming, e.g. " 1234" does not match
                            // "1234".
                            if (getOtpFromEt.equals(otpResult)) {
                                CustomDialog();
                            } else {
                                Toast.makeText(MyProfileMainAct.this, "Wrong OTP Entered !!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(MyProfileMainAct.this);
                            if (netStatus) {
                                getOtpInfo();
                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(MyProfileMainAct.this, "Please Check Your Internet Connection");
                            }
                        }
                    }
                });

        if (msg.equals("Enter OTP here")) {
            // Resend requests a new OTP and closes this dialog; the success response opens a fresh
            // entry dialog and replaces otpResult.
            alertDialogBuilder.setNegativeButton(R.string.resend, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(MyProfileMainAct.this);
                    if (netStatus) {
                        getOtpInfo();
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(MyProfileMainAct.this, "Please Check Your Internet Connection");
                    }
                    dialog.cancel();

                }
            });
        } else {
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    void randomImgWithPicasa(String url) {
        // Loads the URL into the round image, resized to 250 by 300 pixels, showing the refresh
        // drawable if loading fails.
        Picasso.with(this).load(url).error(R.drawable.ic_navigation_refresh).resize(250, 300).into(circleImageV);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A screen that finishes (left for another screen) arms no log-out: nothing would cancel it.
        if (isFinishing()) {
            return;
        }
        // Each covered pause starts a new Timer; onResume cancels it, so the task runs only if the
        // screen stays paused for the whole delay.
        timer = new Timer();
        Log.i("Main", "Invoking logout timer");
        LogOutTimerTask logoutTimeTask = new LogOutTimerTask(this, MyProfileMainAct.this);
        timer.schedule(logoutTimeTask, 300000); // auto logout in 5 minutes
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nulling the field after cancel lets onDestroy skip a timer that is already cancelled.
        if (timer != null) {
            timer.cancel();
            Log.i("Main", "cancel timer");
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is replaced cancels the log-out it armed when it was covered.
        if (timer != null && isFinishing()) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Looks up an IFSC code. On "success" "true" it stores the branch, state, city and bank master
     * id in the static fields and shows them: tv1 branch, tv2 state, tv3 city, tv4 bank name. On
     * "false" it shows an alert. The progress dialog closes after any response.
     */
    public void getIFSCBankDetails(String ifsc, final Activity act) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ifscCode", ifsc);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(act);
        String url = StaticValues.SERVER_GLOBLE_IP + "/AddBankAndNominiDatail/appGetDetailsByIfscCode";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {

                        JSONObject outerJobj = response;

                        Log.e("log_tag", "Error parsing data " + response.toString());

                        if (outerJobj.has("success")) {
                            try {
                                if (outerJobj.getString("success").equals("true")) {

                                    bankStateName = outerJobj.getString("bankStateName");
                                    bankBranchName = outerJobj.getString("bankBranchName");
                                    bankCityName = outerJobj.getString("bankCityName");
                                    bankMasterId = outerJobj.getString("bankMasterId");

                                    tv1.setText("Bank Branch Name : " + bankBranchName);
                                    tv2.setText("Bank State Name : " + bankStateName);
                                    tv3.setText("Bank City Name : " + bankCityName);

                                    // The bank name comes from the bank master lists loaded by
                                    // getEditProfileView; an id not in those lists gives -1 and
                                    // tv4 keeps its previous text.
                                    int indexOfItem1 = alForBankId.indexOf(bankMasterId);
                                    if (indexOfItem1 >= 0) {
                                        String bnkName = alForBankName.get(indexOfItem1);

                                        tv4.setText("Bank Name : " + bnkName);
                                    }
                                }
                                if (outerJobj.getString("success").equals("false")) {
                                    utilitiesPrasenterImplement.showMyAlertBox(act, "Please Check Your IFSC Code");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closed after any response, including one without "success" or with a
                        // JSON error above.
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(act, "Something went Wrong !!");
            }
        });
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setShouldCache(false);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }
}
