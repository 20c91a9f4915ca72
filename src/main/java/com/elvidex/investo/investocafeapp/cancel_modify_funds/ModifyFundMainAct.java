/*
 * Lets the investor change an existing one-time or monthly SIP purchase batch. It reads the plan
 * type, batch id, request date and fund type from the launching intent and picks a layout. It then
 * posts to the server to load the batch's funds into a list showing each fund's minimum and
 * current amount, plus a total. Once that list arrives, it fetches market holidays so the date
 * dialog can reject them. The date button's text carries the chosen date from the dialog to the
 * submit path, which packs the list rows into a JSON body, posts it, and opens CancelModifyMainAct
 * on success.
 */
package com.elvidex.investo.investocafeapp.cancel_modify_funds;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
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
import com.elvidex.investo.investocafeapp.adapters.ListViewAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles all three buttons in its own onClick. list, alFundTypeId, alFundTypeName
 * and alMonthlyInvestedId are appended in step for each accepted fund row, so index i in each of
 * them refers to the same fund.
 */
public class ModifyFundMainAct extends AppCompatActivity implements View.OnClickListener{

    //Presenter Implementation
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    /**
     * Both presenters are static and are replaced by new instances in every onCreate.
     */
    public static CommanValidationPresenterImplement commanValidationPresenterImplement;

    //WebServices
    RequestQueue requestQueue;

    AppCompatButton btnCancel, btnSubmit;
    /**
     * btnDate's text doubles as the selected date. The literal "Select Date" marks a rejected
     * choice, and validateAndAdd refuses to submit while it is shown.
     */
    AppCompatButton btnDate;
    //Adapter and Adapter Related Array
    public static ListViewAdapter adapter;

    private Timer timer;
    SessionManager sessionManager;

    /**
     * Defaults to 0 when the intent has no such extra. It is sent as fundTypeId in both the load
     * and save bodies and is handed back as "fundId" to CancelModifyMainAct.
     */
    int fundTypeIntentId = 0;
   //Intent Data
    String planTyp1 = "";
    String batchId1 = "";
    /**
     * Arrives as yyyy-MM-dd, the pattern showDatePicker parses it with, and is shown reversed on
     * btnDate.
     */
    String requestDatee = "";

    Toolbar toolbar;

    /**
     * Found only in the SIP layout, so only SIP code paths read it.
     */
    EditText etMonth;

    int miniMumAmtForPurchase = 0;
    String totalAmt = "";

    //Lists to Hold Data
    public static ListView lvDetails;
    public static TextView tvTotalAmt;
    /**
     * Each row map holds "First" for the fund name, "Second" for the minimum amount and "Thired"
     * for the current amount, all as strings from the server.
     */
    public static ArrayList<HashMap<String, String>> list;
    public static ArrayList<HashMap<String, String>> listDuplicate;
    public static ArrayList<String> alFundTypeId;
    public static ArrayList<String> alFundTypeName;
    /**
     * Holds monthly_investment_id for SIP plans and purchased_units_id otherwise. It is created in
     * onCreate only, while getmodifyMyInvestment recreates the other row lists.
     */
    public static ArrayList<String> alMonthlyInvestedId;

    String fundTypeName ="";
    /**
     * Both values are overwritten from the load response when present. The save bodies send
     * fundTypeIntentId instead.
     */
    String fundTypeId = "0";

    //For Save Data Post
    JSONObject jsonObjectOuterForSave;
    /**
     * Rebuilt on each submit. It holds one inner array per row whose amount is above zero.
     */
    JSONArray jsonArrayOuter;
    JSONArray jsonInnerArray;
    String netBanking = "false";

    /**
     * Filled by getCalenderValidation, which starts only after the fund list response has been
     * handled. Both date dialog handlers loop over it, so it starts empty.
     */
    ArrayList<String> listForHoliday = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The exact value "SIP Monthly" selects the SIP layout, endpoints and JSON keys throughout
        // the class. Any other value takes the one-time path.
        planTyp1 = intent.getStringExtra("planTyp1");
        batchId1 = intent.getStringExtra("batchId1");
        requestDatee = intent.getStringExtra("requestDatee");
        fundTypeIntentId = intent.getIntExtra("fundTypeIntentId", 0);

       if(planTyp1.equals("SIP Monthly")){
           setContentView(R.layout.modify_sip);
           etMonth = (EditText) findViewById(R.id.et_month_invest);
           // Prefills the number of months with 120. buildMyJsonStringForSip sends this as
           // noOfMonths unless the user edits it.
           etMonth.setText("120");
       } else {
           setContentView(R.layout.modify_onetime);
       }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Fund Modify");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Colouring the status bar needs API 21, so older devices keep the theme default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Views must be looked up before btnDate receives the intent's request date, shown and
        // sent as dd-MM-yyyy like a date chosen in the dialog.
        findingComponent();
        // The regex swaps the first and last digit groups, so "1-2-3" becomes "3-2-1" and a
        // yyyy-MM-dd value turns into dd-MM-yyyy.
        btnDate.setText(requestDatee.replaceAll("(\\d+)-(\\d+)-(\\d+)", "$3-$2-$1"));

        // The row lists are created before the load request so its response can append to them.
        alFundTypeId = new ArrayList<String>();
        alFundTypeName = new ArrayList<String>();
        alMonthlyInvestedId = new ArrayList<>();

        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        list = new ArrayList<>();
        listDuplicate = new ArrayList<>();

        // Without a network the load is never sent, the list stays empty, and submit later shows
        // "Try Again After Some time".
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);

        if(netStatus){
            getmodifyMyInvestment();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection");
        }

        // Listeners are attached after the load is queued, because the Volley response only
        // arrives later on the main thread.
        btnDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Treats the toolbar's up arrow the same as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both layouts must contain these ids, since findingComponent runs whichever layout was
     * chosen.
     */
    void findingComponent(){

        btnCancel = (AppCompatButton) findViewById(R.id.btn_cancel);
        btnSubmit = (AppCompatButton) findViewById(R.id.btn_submit);
        btnDate = (AppCompatButton) findViewById(R.id.btn_date_invest);
        tvTotalAmt = (TextView) findViewById(R.id.tv_total_invest);
        lvDetails = (ListView) findViewById(R.id.list_view_invest);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_cancel:
                // The screen closes without sending anything.
                finish();
                onBackPressed();
                break;

            case R.id.btn_date_invest:

                showDatePicker();
                break;

            case R.id.btn_submit:

                // The network is checked again at submit time because it may have dropped since
                // onCreate.
                if(utilitiesPrasenterImplement.isNetworkAvailable(this)) {
                    validateAndAdd();
                }else{
                    utilitiesPrasenterImplement.showMyAlertBox(this,"Please Check Your Internet Connection");
                }
                break;
        }
    }

    //Date Picker Clicked
    public void datePickerClicked() {

        // Get Current Date
        final Calendar c = Calendar.getInstance();

        // Writes year-month-day without zero padding, using the month index plus one. For example,
        // month index 2 and day 5 give "…-3-5".
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar cal = Calendar.getInstance();
                        cal.set(year,monthOfYear,dayOfMonth, 0, 0);

                        int mn = cal.get(Calendar.MONTH);
                        int monthname = mn +1;
                        int dayname = cal.get(Calendar.DAY_OF_MONTH);
                        int yearname = cal.get(Calendar.YEAR);

                        String selectedDate = yearname+"-"+monthname+"-"+dayname;

                        btnDate.setText(selectedDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        Calendar calendar = Calendar.getInstance();
        // Subtracting one second keeps today selectable, since the picker's minimum is otherwise
        // the exact current instant.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Shows a custom dialog where the picker previews each date's validity live, and only the
     * Choose button writes the result to btnDate.
     */
    public void showDatePicker() {

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View customView = inflater.inflate(R.layout.custom_date_picker, null);
        dialogBuilder.setView(customView);
        // now and tomorrow are captured when the dialog opens. Both are compared as dd-MM-yyyy
        // strings, so the time of day plays no part.
        final Calendar now = Calendar.getInstance();
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        final DatePicker datePicker = customView.findViewById(R.id.dialog_datepicker);
        final TextView dateTextView = customView.findViewById(R.id.dialog_dateview);
        final SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy",
                Locale.GERMANY);
        Calendar minDate = Calendar.getInstance();

        try {
            // This minimum is temporary; it is replaced near the end of the method by the original
            // request date.
            minDate.setTime(formatter.parse("12-12-2010"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        datePicker.setMinDate(minDate.getTimeInMillis());
        final Calendar choosenDate = Calendar.getInstance();
        int year = choosenDate.get(Calendar.YEAR);
        int month = choosenDate.get(Calendar.MONTH);
        int day = choosenDate.get(Calendar.DAY_OF_MONTH);

        // The picker opens on the date shown on the button. If the button reads "Select Date",
        // parsing throws and the picker opens on today.
        try {
            Date choosenDateFromUI = formatter.parse(btnDate.getText().toString());
            choosenDate.setTime(choosenDateFromUI);
            year = choosenDate.get(Calendar.YEAR);
            month = choosenDate.get(Calendar.MONTH);
            day = choosenDate.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e1) {

            e1.printStackTrace();
        }

        final Calendar dateToDisplay = Calendar.getInstance();
        dateToDisplay.set(year, month, day);

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Cancel restores the intent's request date, dropping any date chosen earlier in
                // this session.
                btnDate.setText(requestDatee.replaceAll("(\\d+)-(\\d+)-(\\d+)", "$3-$2-$1"));
                dialog.dismiss();
            }
        });

        final int displayMonth = month + 1;
        dialogBuilder.setPositiveButton("Choose", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen date is re-checked here, because the live preview below only changes
                // text and does not stop Choose.
                Calendar choosen = Calendar.getInstance();
                choosen.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
                String strDate_ = dateViewFormatter.format(choosen.getTime());

                // A date is rejected when it is a Saturday or Sunday, today or tomorrow. Days 29
                // to 31 are rejected next, which leaves 1 to 28, days that exist in every month.
                String dt = String.valueOf(choosen.get(Calendar.DAY_OF_MONTH));

                // Condition for Validation of Date Selection

                if ((choosen.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY) || (choosen.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
                        || strDate_.equals(dateViewFormatter.format(now.getTime()))
                        || strDate_.equals(dateViewFormatter.format(tomorrow.getTime()))){

                    Toast.makeText(ModifyFundMainAct.this,"Please select next date as saturday and sunday are not allowed for investments",Toast.LENGTH_LONG).show();
                    btnDate.setText("Select Date");

                } else if (dt.equals("29") || dt.equals("30") || dt.equals("31")){

                    Toast.makeText(ModifyFundMainAct.this,"Please select next date as 29, 30 and 31st are not allowed for investments",Toast.LENGTH_LONG).show();
                    btnDate.setText("Select Date");

                } else {

                    btnDate.setText(strDate_);
                }

                // Pads the parts to the holiday list's yyyy-MM-dd shape. For example, month index
                // 2 and day 5 become "03" and "05".
                String _year = String.valueOf(choosen.get(Calendar.YEAR));
                String _month = String.valueOf(choosen.get(Calendar.MONTH) + 1);
                String _day = String.valueOf(choosen.get(Calendar.DAY_OF_MONTH));

                if (_month.length()==1){
                    _month ="0"+ _month;
                }
                if (_day.length()==1){
                    _day ="0" + _day;
                }

                // This check runs after the weekday and day-of-month checks, so a holiday also
                // resets a date that passed them to "Select Date".
                for(String dateHoliday: listForHoliday){

                    if(dateHoliday.equals(_year+'-'+_month+'-'+_day)){

                        Toast.makeText(ModifyFundMainAct.this,"Please select next date as "+_day+"-"+_month+"-"+_year+" is a market holiday.",Toast.LENGTH_LONG).show();
                        btnDate.setText("Select Date");
                    }
                }

                dialog.dismiss();
            }
        });

        final AlertDialog dialog = dialogBuilder.create();

        // The listener only updates the preview text and its colour. Acceptance is decided again
        // in the Choose handler.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar choosenDate = Calendar.getInstance();
                choosenDate.set(year,monthOfYear,dayOfMonth);
                dateTextView.setText(dateViewFormatter.format(choosenDate.getTime()));

                String dt = String.valueOf(choosenDate.get(Calendar.DAY_OF_MONTH));



                // Condition for Validation of Date Selection

                if ((choosenDate.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY) || (choosenDate.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
                        || dateViewFormatter.format(choosenDate.getTime()).equals(dateViewFormatter.format(now.getTime()))
                        || dateViewFormatter.format(choosenDate.getTime()).equals(dateViewFormatter.format(tomorrow.getTime()))){

                    // Rejected dates get the warning colour, while accepted dates get the colour
                    // set in the else branch.
                    dateTextView.setText("Please select next date as saturday and sunday are not allowed for investments");
                    dateTextView.setTextColor(Color.parseColor("#f5e21422"));


                } else if (dt.equals("29") || dt.equals("30") || dt.equals("31")){

                    dateTextView.setText("Please select next date as 29, 30 and 31st are not allowed for investments");
                    dateTextView.setTextColor(Color.parseColor("#f5e21422"));


                } else {

                    dateTextView.setTextColor(Color.parseColor("#2183f3"));
                }

                // Uses the same zero padding as the Choose handler so the preview and the final
                // check match the same holiday strings.
                String _year = String.valueOf(choosenDate.get(Calendar.YEAR));
                String _month = String.valueOf(choosenDate.get(Calendar.MONTH) + 1);
                String _day = String.valueOf(choosenDate.get(Calendar.DAY_OF_MONTH));

                if (_month.length()==1){
                    _month ="0"+ _month;
                }
                if (_day.length()==1){
                    _day ="0" + _day;
                }

                for(String dateHoliday: listForHoliday){

                    if(dateHoliday.equals(_year+'-'+_month+'-'+_day)){

                        dateTextView.setText("Please select next date as "+_day+"-"+_month+"-"+_year+" is a market holiday.");
                        dateTextView.setTextColor(Color.parseColor("#f5e21422"));
                    }
                }

            }
        });

        Date date = null;
        try {
            // requestDatee must be yyyy-MM-dd for this parse. The picker's minimum becomes that
            // date, so no earlier day can be picked.
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(requestDatee);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        long timeInMilliseconds = date.getTime();
        datePicker.setMinDate(timeInMilliseconds);
        dialog.show();
    }


    //Getting Data To Fil List View Using Web Services
    public void getmodifyMyInvestment() {

        // Recreated so a repeated load starts from empty rows.
        alFundTypeId = new ArrayList<>();
        alFundTypeName = new ArrayList<>();
        list = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("batchId", batchId1);
            jsonObject.put("investorId", sessionManager.geInvestoId());
            jsonObject.put("userId", sessionManager.getUserCode());
            jsonObject.put("fundTypeId", fundTypeIntentId );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress dialog is dismissed by the error handler or at the end of onResponse.
        // getCalenderValidation dismisses it again when its own reply arrives.
        utilitiesPrasenterImplement.showProgressDialog(this);

        String url;

        // The SIP and one-time plans each have their own load endpoint, and the response keys
        // differ to match.
        if(planTyp1.equals("SIP Monthly")) {

            url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appModifysip";
        } else {
            url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appModify";
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONArray innerFirstJArr;
                        JSONObject innerSecondJobj;
                        JSONObject outerJobj = response;

                        double tempTotal = 0;

                        try {
                            if (outerJobj.has("investFunds")) {

                                innerFirstJArr = outerJobj.getJSONArray("investFunds");

                                for (int i = 0; i < innerFirstJArr.length(); i++) {

                                    innerSecondJobj = innerFirstJArr.getJSONObject(i);

                                    // Rows without fund_name are skipped entirely, so they add no
                                    // entry to any of the parallel lists.
                                    if(innerSecondJobj.has("fund_name")) {

                                        String monthInvId = "";
                                        String fundId = "";
                                        String fund_name = "";
                                        String min_purchase_amt = "";
                                        String sip_min_purchase_amt = "";
                                        String purchase_amt = "";

                                        if(innerSecondJobj.has("fund_id")) {
                                            fundId = innerSecondJobj.getString("fund_id");
                                        }


                                        // The id sent back on save depends on the plan type:
                                        // monthly_investment_id for SIP, purchased_units_id
                                        // otherwise.
                                        if(planTyp1.equals("SIP Monthly")) {
                                            if (innerSecondJobj.has("monthly_investment_id")) {
                                                monthInvId = innerSecondJobj.getString("monthly_investment_id");
                                            }
                                        } else {
                                            if (innerSecondJobj.has("purchased_units_id")) {
                                                monthInvId = innerSecondJobj.getString("purchased_units_id");
                                            }
                                        }

                                        if(innerSecondJobj.has("fund_name")) {
                                            fund_name = innerSecondJobj.getString("fund_name");
                                        }

                                        if(planTyp1.equals("SIP Monthly")) {

                                            // The amount is read only when the minimum key is
                                            // present. Otherwise the row keeps empty amount
                                            // strings and adds nothing to the total.
                                            if (innerSecondJobj.has("SIP_min_amount")) {

                                                sip_min_purchase_amt = innerSecondJobj.getString("SIP_min_amount");
                                                purchase_amt = innerSecondJobj.getString("amount");

                                                // Current amounts are summed as doubles. For
                                                // example, "500" and "1000" give 1500.0, which the
                                                // text view shows as "1500.0".
                                                tempTotal += Double.valueOf(purchase_amt);

                                            }

                                        } else {
                                            if(innerSecondJobj.has("min_purchase_amt")) {
                                                min_purchase_amt = innerSecondJobj.getString("min_purchase_amt");
                                                purchase_amt = innerSecondJobj.getString("purchased_amount");
                                                tempTotal += Double.valueOf(purchase_amt);
                                            }
                                        }

                                        // All three lists are appended for every row that reaches
                                        // this point, keeping their indexes aligned with list.
                                        alFundTypeId.add(fundId);
                                        alFundTypeName.add(fund_name);
                                        alMonthlyInvestedId.add(monthInvId);

                                        HashMap<String, String> hasForList = new HashMap<String, String>();
                                        hasForList.put("First", fund_name);
                                        if(planTyp1.equals("SIP Monthly")) {
                                            hasForList.put("Second", sip_min_purchase_amt);
                                            hasForList.put("Thired", purchase_amt);
                                        } else {
                                            hasForList.put("Second", min_purchase_amt);
                                            hasForList.put("Thired", purchase_amt);
                                        }
                                        list.add(hasForList);
                                    }
                                }

                            }

                            if(outerJobj.has("fundTypeName")) {
                                fundTypeName = outerJobj.getString("fundTypeName");
                            }
                            if(outerJobj.has("fundTypeId")) {
                                fundTypeId = outerJobj.getString("fundTypeId");
                            }



                            // A parse failure anywhere above jumps to the catch, leaving the
                            // total, the adapter and the holiday fetch unset.
                            tvTotalAmt.setText(String.valueOf(tempTotal));
                            //Setting Adapter
                            adapter = new ListViewAdapter(ModifyFundMainAct.this, list, 11, 1);
                            lvDetails.setAdapter(adapter);

                            // The holiday fetch starts only after the fund rows are in place, so
                            // until its reply arrives the date checks see an empty holiday list.
                            getCalenderValidation();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        utilitiesPrasenterImplement.dismissProgressDialog();
                        utilitiesPrasenterImplement.makeMyToast(ModifyFundMainAct.this, "Something went Wrong !!");
                    }
                }
        );
        request.setShouldCache(false);
        // The policy allows a 30 s timeout and one retry. With multiplier 1.0, Volley doubles the
        // timeout, so the second attempt waits up to 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Posts jsonObjectOuterForSave, which is built just before by buildMyJsonString or
     * buildMyJsonStringForSip, the only callers.
     */
    public void appModifyInvestmentFunds() {

        utilitiesPrasenterImplement.showProgressDialog(this);

        String url;

        if(planTyp1.equals("SIP Monthly")) {
            url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appModifysipPurchasedFundsOnServer";
        } else {
            url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appModifyPurchasedFundsOnServer";
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave,

                new Response.Listener<JSONObject>() {

                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {

                        String flag = "";
                        JSONObject resposeJsonObj = response;
                        if (resposeJsonObj.has("success")) {
                            try {

                                flag = (resposeJsonObj.getString("success"));

                                // "success" is compared as a string. Android's getString also
                                // turns a JSON boolean true into "true", so both forms count as
                                // success.
                                if (flag.equals("true")) {

                                    utilitiesPrasenterImplement.makeMyToast(ModifyFundMainAct.this, "Your Modification hasbeen Successfull");

                                    // Passes fundTypeIntentId under "fundId". Calling finish
                                    // before startActivity removes this screen from the back
                                    // stack.
                                    Intent inFor = new Intent(ModifyFundMainAct.this, CancelModifyMainAct.class);
                                    inFor.putExtra("fundId", fundTypeIntentId);
                                    finish();
                                    startActivity(inFor);

                                } else {
                                    // A reply whose "success" is not "true" shows an alert and
                                    // closes the progress dialog.
                                    utilitiesPrasenterImplement.showMyAlertBox(ModifyFundMainAct.this, "Failed to Process");
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                }
                            } catch (JSONException e) {
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                e.printStackTrace();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network or server error only closes the progress dialog and shows no
                        // message.
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                }
        );
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Validate the data and add if no error is found
     */
    public void validateAndAdd() {

        // The catch also absorbs runtime errors from the builders, such as an unparsable amount,
        // in which case nothing is posted.
        try {

            if (!btnDate.getText().toString().equals("Select Date")) {

                // An empty list means the load failed, was never sent, or returned no usable rows.
                if(list.size() > 0) {

                    if(planTyp1.equals("SIP Monthly")) {
                        buildMyJsonStringForSip();
                    } else {
                        buildMyJsonString();
                    }

                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Try Again After Some time");
                }
            } else {
                utilitiesPrasenterImplement.showMyAlertBox(this, "Select Date");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build Up My JSON Array
     */
    void buildMyJsonString(){

        // Fresh objects on each submit keep repeated taps from piling up rows from earlier
        // attempts.
        jsonObjectOuterForSave = new JSONObject();
        jsonArrayOuter = new JSONArray();

        String strDate = btnDate.getText().toString();

        //Putting Value to Right JSONs .
        try {
            jsonObjectOuterForSave.put("batchId", batchId1);
            jsonObjectOuterForSave.put("investorId", sessionManager.geInvestoId());
            jsonObjectOuterForSave.put("userId", sessionManager.getUserCode());
            jsonObjectOuterForSave.put("fundTypeId", fundTypeIntentId );
            // requestDate is the button text as it stands: dd-MM-yyyy, the intent's date if no
            // new date was picked, or the date the dialog's Choose button accepted.
            jsonObjectOuterForSave.put("requestDate", strDate );

            // Index i is shared with alMonthlyInvestedId, so the lists must still be in the order
            // the load response built them.
            for (int i = 0; i < list.size(); i++) {


                jsonInnerArray = new JSONArray();


                HashMap<String, String> map = list.get(i);
                // The value sent alongside the id and amount is the row's "First" entry, which the
                // load step filled from fund_name.
                String fundIdForSave = map.get("First");
                String fundAmt = map.get("Thired");

                // Rows whose amount is zero or below are left out. For example, amounts "0" and
                // "250" produce a single inner array holding [id, "250", name].
                if(Double.valueOf(fundAmt)>0) {
                    String alPurchaseid = alMonthlyInvestedId.get(i);

                    jsonInnerArray.put(alPurchaseid);
                    jsonInnerArray.put(fundAmt);
                    jsonInnerArray.put(fundIdForSave);

                    jsonArrayOuter.put(jsonInnerArray);
                }
            }

            jsonObjectOuterForSave.put("json", jsonArrayOuter);

            appModifyInvestmentFunds();

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Build up My Json String for SIP
     */
    void buildMyJsonStringForSip(){

        jsonObjectOuterForSave = new JSONObject();
        jsonArrayOuter = new JSONArray();

        String strDate = btnDate.getText().toString();

        try {
            jsonObjectOuterForSave.put("batchId", batchId1);
            jsonObjectOuterForSave.put("investorId", sessionManager.geInvestoId());
            jsonObjectOuterForSave.put("userId", sessionManager.getUserCode());
            jsonObjectOuterForSave.put("fundTypeId", fundTypeIntentId );
            jsonObjectOuterForSave.put("requestDate", strDate );

            // This is always true here, since only the SIP branch of validateAndAdd calls this
            // builder, and that branch is the one where etMonth exists.
            if(planTyp1.equals("SIP Monthly")) {

                // The month count is sent as typed, after trimming, without any numeric check.
                String sipMonth = etMonth.getText().toString().trim();

                try {
                    jsonObjectOuterForSave.put("noOfMonths", sipMonth);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Uses the same row filter and [id, amount, name] order as buildMyJsonString.
            for (int i = 0; i < list.size(); i++) {

                jsonInnerArray = new JSONArray();

                HashMap<String, String> map = list.get(i);

                String fundIdForSave = map.get("First");
                String fundAmt = map.get("Thired");

                if(Double.valueOf(fundAmt)>0) {
                    String monthlInvId = alMonthlyInvestedId.get(i);

                    jsonInnerArray.put(monthlInvId);
                    jsonInnerArray.put(fundAmt);
                    jsonInnerArray.put(fundIdForSave);

                    jsonArrayOuter.put(jsonInnerArray);
                }
            }

            jsonObjectOuterForSave.put("json", jsonArrayOuter);

            appModifyInvestmentFunds();

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    //Back pressed Calling
    @Override
    public void onBackPressed(){

        // Adds nothing beyond the default behaviour. Both the toolbar up arrow and the cancel
        // button route through it.
        super.onBackPressed();
    }

    /**
     * Fetches market holiday dates into listForHoliday, which both handlers in showDatePicker
     * compare against.
     */
    public void getCalenderValidation(){

        JSONObject jsonObject = new JSONObject();
        // The field is replaced before the request, so a dialog opened while the request is
        // pending sees no holidays.
        listForHoliday = new ArrayList<>();

        String url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appHollidays";

        // A GET with an empty JSON body, since the holiday list needs no parameters.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, jsonObject,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONArray innerFirstJArr;
                        JSONObject innerSecondJobj;
                        JSONObject outerJobj = response;

                        try {
                            if (outerJobj.has("success")) {

                                // Holidays are read only when "success" is the string "true". Any
                                // other reply leaves the list empty, so no date is treated as a
                                // holiday.
                                if (outerJobj.getString("success").equals("true")) {

                                    if (outerJobj.has("data")) {

                                        innerFirstJArr = outerJobj.getJSONArray("data");

                                        for (int i = 0; i < innerFirstJArr.length(); i++) {

                                            innerSecondJobj = innerFirstJArr.getJSONObject(i);

                                            if (innerSecondJobj.has("HollidayDate")) {

                                                // The entries must match the zero-padded yyyy-MM-dd
                                                // strings the date handlers build, or they never
                                                // match.
                                                String hollidayDate = innerSecondJobj.getString("HollidayDate");
                                                listForHoliday.add(hollidayDate);
                                            }
                                        }
                                    }

                                }
                            }

                            // This closes the progress dialog that getmodifyMyInvestment opened.
                            utilitiesPrasenterImplement.dismissProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        utilitiesPrasenterImplement.dismissProgressDialog();
                        // If the holiday request fails, dates are still accepted without any
                        // holiday check.
                        utilitiesPrasenterImplement.makeMyToast(ModifyFundMainAct.this, "Something went Wrong !!");
                    }
                }
        );
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

    }

}
