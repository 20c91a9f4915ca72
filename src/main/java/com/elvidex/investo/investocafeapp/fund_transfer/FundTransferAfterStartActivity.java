/*
 * Lets the user spread an investment over the funds of one fund category and submit the purchase,
 * either as a one-time amount or as monthly instalments with a month count. onCreate reads the
 * category, investment kind, transfer mode and date rule from the starting Intent. getAppLoadView
 * then posts for the category's funds, fills the row lists with each fund's minimum and amount,
 * sums the minimums into tempTotal, and chains getCalenderValidation to load holiday dates. The
 * amount button, through its TextWatcher or alertDialogShow, spreads any excess over the minimums
 * across the rows, and showDatePicker sets the investment date. On submit, validateAndAdd and
 * buildMyJsonString turn the rows into fund id and amount pairs, which go either to a net-banking
 * check screen or, after a declaration dialog, through appPurchaseOneTimeInvestmentFunds. Much of
 * this state lives in static fields.
 */
package com.elvidex.investo.investocafeapp.fund_transfer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.elvidex.investo.investocafeapp.payment.PaymentByWebView;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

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
 * Activity that handles its own clicks for the date, submit and cancel buttons and both radio
 * buttons in onClick. The amount button and the month button get separate listeners in onCreate.
 */
public class FundTransferAfterStartActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    AppCompatButton btnCancel, btnSubmit, btnDate;
    /**
     * Button whose text is the total amount to invest. Its TextWatcher and alertDialogShow
     * redistribute that total over the rows, and submit compares it with tempTotal. Like the other
     * static fields here, it holds one value shared by every instance of the activity.
     */
    static public Button etRupee;
    /**
     * Shows tempTotal right after a load and, after each split, the sum of the per-row amounts
     * that the split produced.
     */
    public static TextView tvTotalAmt;
    TextView tvInvestRsShow, tvInvestShow;
    RadioButton rbOneClick, rbDoItYourSelf;
    /**
     * Bank name and account number, read from SessionManager just before the declaration dialog in
     * buildMyJsonString and used only in its message.
     */
    String strBankName="", strAccNO="";
    /**
     * Holds one entry per response entry that had a growthArr, in response order, and is started
     * at 0 on every load. A 1 at index i makes buildMyJsonString and alertDialogShow use row i of
     * listForDiv; any other value means row i of list.
     */
    public static ArrayList<Integer> alRbCheckedValue;

    public static ListViewAdapter adapter;
    /**
     * Rows shown in lvDetails and read when saving. Each row maps First to the fund name, Second
     * to its minimum and Thired to the amount to invest, all as strings; growth rows also carry
     * fourth. Loads and the growth-only split replace the rows with new maps, while the mixed
     * split in alertDialogShow edits the existing row maps in place.
     */
    public static ArrayList<HashMap<String, String>> list;
    /**
     * Points at the same object as list while a split rebuilds list, so the old rows can still be
     * read after list is given a fresh ArrayList.
     */
    public static ArrayList<HashMap<String, String>> listDuplicate;
    /**
     * Dividend-plan rows, built like the growth rows in list. Row i here and row i of list are
     * treated as the two plans of the same fund, so both lists must keep the response order.
     */
    public static ArrayList<HashMap<String, String>> listForDiv;
    /**
     * Keeps the previous listForDiv during the mixed split in alertDialogShow, the way
     * listDuplicate does for list.
     */
    public static ArrayList<HashMap<String, String>> listForDivDup;
    public static ListView lvDetails;

    /**
     * Regular-plan fund ids and names, filled in step so the same index gives a fund's id and
     * name. buildMyJsonString finds a row's id by looking up the row's name here.
     */
    public static ArrayList<String> alFundTypeId;
    public static ArrayList<String> alFundTypeName;

    /**
     * Growth-plan ids and names, paired by index like alFundTypeId. getAppLoadView does not
     * recreate these or the dividend lists, so each reload appends again; indexOf still returns
     * the first, earliest match for a name.
     */
    public static ArrayList<String> alFundTypeGrothId;
    public static ArrayList<String> alFundTypeGrothName;
    /**
     * Set while reading the load response: 0 for a regularPlan entry and 1 for an entry with
     * growthArr or dividendArr, so the last entry decides. 0 lets the TextWatcher split amounts
     * and makes buildMyJsonString use the regular lists. 1 selects the two-list adapter and the
     * growth and dividend paths.
     */
    int grothDivId = 0;
    /**
     * Dividend-plan ids and names, paired by index and used for rows read from listForDiv.
     */
    public static ArrayList<String> alFundTypeDividentId;
    public static ArrayList<String> alFundTypeDividentName;
    public static CommanValidationPresenterImplement commanValidationPresenterImplement;

    //Variable Declereted
    RequestQueue requestQueue;

    int miniMumAmtForPurchase = 0;
    /**
     * Sum of the minimum amounts from the last load. It counts regular and growth minimums only,
     * not dividend ones, and is always 0.0 after a do-it-yourself load. Submit refuses an amount
     * below it, and the TextWatcher splits only the part above it. Example: growth minimums 500
     * and 1000 give 1500.0.
     */
    static public double tempTotal = 0;

    /**
     * investmentType monthlyInvestment selects the SIP layout, the month count and the SIP
     * purchase endpoint; any other value means a one-time purchase.
     */
    public static String investmentType = "";
    /**
     * Fund category id from the Intent. It is sent as fundTypeId when loading funds and mapped to
     * the strFundType label in onCreate.
     */
    public static String mutulFundId = "";
    /**
     * netBanking moves the earliest selectable date to today, sets the net-banking flag in the
     * body and sends submit to the net-banking check screen; any other mode asks for the
     * declaration and posts directly.
     */
    public static String transferMode = "";
    String totalAmt = "";
    /**
     * Chooses which dates bring the next-working-day notice in showDatePicker, and is passed on to
     * the success screen.
     */
    public static int transferByClick = 0;
    /**
     * Read from the load response. fundTypeId is sent with the purchase and stays "0" if the
     * response lacks it.
     */
    String fundTypeName = "", fundTypeId = "0";
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    SessionManager sessionManager;
    String netBanking = "false";
    /**
     * Button text saved before the date dialog opens, so that Cancel can restore it after onClick
     * replaced it with Select Date.
     */
    String strBeforCancelationDate = "";
    /**
     * jsonObjectOuterForSave is the purchase body. buildMyJsonString fills it, and then
     * appPurchaseOneTimeInvestmentFunds posts it, or it is handed on as a string for net banking,
     * so it must be built before the post.
     */
    JSONObject jsonObjectInnerForSave, jsonObjectOuterForSave;
    JSONArray jsonInnerArray, jsonArrayOuter;
    /**
     * Sum of the amounts of the rows that buildMyJsonString sends, recomputed at the last row. A
     * sum not above 0 stops the save, and the net-banking screen receives it as fundAmt.
     */
    double chkAmt = 0.0;
    /**
     * 1 when every alRbCheckedValue entry is 0 (growth chosen for all funds), and 0 as soon as an
     * entry differs. With an empty alRbCheckedValue the loops that set it do not run, so it keeps
     * its previous value.
     */
    int chkAllGrothAndDivid = 0;
    /**
     * 0 for one-click, which shows the amount button and loads rows at their minimums; 1 for
     * do-it-yourself. Only a one-click load copies tempTotal into the amount button.
     */
    public static int radioButtonId = 0;
    /**
     * Month-count button, looked up only in the SIP layout and null otherwise, so the month code
     * runs only for monthlyInvestment.
     */
    Button etMonth;
    public static int idForEtRuppeChange = 0;
    /**
     * strInvestmentDate is the button date captured when the body is built and passed on to the
     * next screen. strFundType is the category label set in onCreate.
     */
    String strInvestmentDate = "", fundAmt = "", strFundType = "";
    private Timer timer;
    /**
     * Holiday date strings from getCalenderValidation, compared in showDatePicker against the
     * chosen date written as zero-padded yyyy-MM-dd.
     */
    ArrayList<String> listForHoliday = new ArrayList<>();

    /**
     * Reads the Intent, chooses the layout, binds the views and starts the first one-click load.
     * The extras are read before setContentView because investmentType decides the layout, and
     * findingComponent must run after setContentView.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getStringExtra returns null for a missing key. The equals calls below require these
        // three extras to be present.
        mutulFundId = intent.getStringExtra("KEY_FOR_MUTUL_ID");
        investmentType = intent.getStringExtra("KEY_FOR_INV");
        transferMode = intent.getStringExtra("KEY_FOR_TRANSFER_MODE");
        // Defaults to 0 when absent. showDatePicker writes a chosen date itself only when this is
        // 1 or 2.
        transferByClick = intent.getIntExtra("KEY_FOR_CLICK", 0);

        // Created here so it exists before the first reply; each load response recreates it.
        alRbCheckedValue = new ArrayList<>();

        // Maps category ids 1 to 4 to the label sent to the success screen. Any other id leaves
        // strFundType empty.
        if (mutulFundId.equals("1")) {
            strFundType = "Equity";
        } else if (mutulFundId.equals("2")) {
            strFundType = "Debt";
        } else if (mutulFundId.equals("3")) {
            strFundType = "Tax Saving";
        } else if (mutulFundId.equals("4")) {
            strFundType = "Mip/Liqued";
        }

        // Only in this branch is etMonth looked up, so it stays null for one-time investments.
        if (investmentType.equals("monthlyInvestment")) {
            setContentView(R.layout.invest_more_sip);
            etMonth = (Button) findViewById(R.id.et_month_invest);
            // Preset month count. buildMyJsonString and alertEnterMonth accept 12 or more.
            etMonth.setText("120");
        } else {
            setContentView(R.layout.invest_more);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Investment Type");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        findingComponent();

        // The growth and dividend lists are created only here, so later reloads append to them
        // instead of starting over.
        alFundTypeId = new ArrayList<>();
        alFundTypeName = new ArrayList<>();
        alFundTypeGrothId = new ArrayList<>();
        alFundTypeGrothName = new ArrayList<>();
        alFundTypeDividentId = new ArrayList<>();
        alFundTypeDividentName = new ArrayList<>();

        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        //arraylist
        list = new ArrayList<>();
        listDuplicate = new ArrayList<>();
        listForDiv = new ArrayList<>();
        listForDivDup = new ArrayList<>();

        // The first load uses mode 1, one-click: rows start at their minimums and tempTotal
        // becomes their sum.
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
        if (netStatus) {
            getAppLoadView(1);
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(FundTransferAfterStartActivity.this, "Please Check Your Internet Connection");
        }

        // Redistributes the amount on etRupee over regular-plan rows. It fires on every setText on
        // the button, including those made by getAppLoadView and alertDialogShow.
        etRupee.addTextChangedListener(new TextWatcher() {
            double teBefore = 0.0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Growth and dividend layouts are split in alertDialogShow instead, so this
                // watcher does nothing while grothDivId is 1.
                if (grothDivId == 0) {

                    if (!etRupee.getText().toString().trim().equals("")) {
                        double te = Double.valueOf(etRupee.getText().toString().trim());

                        // An amount below tempTotal is ignored here; the rows keep their last
                        // amounts, and submit then refuses the amount.
                        if (te >= tempTotal) {
                            // The else branch below handles amounts that meet tempTotal but are 0
                            // or less. After a do-it-yourself load tempTotal is 0.0, so typing 0
                            // turns the text into 0.0, and on its second run the watcher finds the
                            // text already equal and stops.
                            if (te > 0 || te > 0) {

                                // listDuplicate now aliases list. list is then replaced, so the
                                // rebuild loop reads the old rows through listDuplicate.
                                listDuplicate = list;

                                if (listDuplicate.size() > 0) {

                                    // split the amount above the minimums equally across the listed funds
                                    double tTake = Double.valueOf(etRupee.getText().toString().trim());
                                    double tTakeLatest = 0.0;

                                    // Every fund gets its minimum plus the same rounded share of
                                    // the amount above tempTotal, so the shown total can differ
                                    // from the entry. 1001 over minimums of 500 and 500 gives 501
                                    // each and 1002 in all.
                                    int dividation = (int) Math.round((tTake - tempTotal) / listDuplicate.size());
                                    int listSize = listDuplicate.size();
                                    HashMap<String, String> map;

                                    for (int i = 0; i < listSize; i++) {
                                        map = listDuplicate.get(i);
                                        String secData = map.get("Second");
                                        double d = Double.valueOf(secData);

                                    }

                                    list = new ArrayList<>();

                                    for (int i = 0; i < listSize; i++) {

                                        jsonInnerArray = new JSONArray();
                                        map = listDuplicate.get(i);
                                        String firstData = map.get("First");
                                        String secondData = map.get("Second");
                                        String s = map.get("Thired");

                                        // Thired is rebuilt from the minimum in Second, not from
                                        // the previous amount, so repeated edits don't pile up. A
                                        // minimum of 500 with a share of 1 gives 501.0, cut to
                                        // 501.
                                        String thiredData = String.valueOf((int) (Double.valueOf(secondData) + dividation));
                                        HashMap<String, String> changedMap = new HashMap<>();
                                        changedMap.put("First", firstData);
                                        changedMap.put("Second", secondData);
                                        changedMap.put("Thired", thiredData);

                                        list.add(changedMap);
                                        tTakeLatest = tTakeLatest + Double.valueOf(thiredData);
                                    }
                                    // Shows the total of the rebuilt rows, which can differ from
                                    // the typed amount, as in the example above.
                                    tvTotalAmt.setText(String.valueOf(tTakeLatest));
                                    // A new adapter is created because list now refers to a
                                    // different ArrayList.
                                    adapter = new ListViewAdapter(FundTransferAfterStartActivity.this, list, 11);
                                    lvDetails.setAdapter(adapter);

                                }
                            } else if (!etRupee.getText().toString().equals(String.valueOf(tempTotal))) {
                                // Set only when it changes the text, as this watcher runs again on it.
                                etRupee.setText(String.valueOf(tempTotal));
                            }
                        }

                    }


                }
            }
        });

        // The amount is typed into alertDialogShow, which writes it back to etRupee.
        etRupee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialogShow();
            }
        });

        // etMonth is found only in the SIP layout, so there is no month listener otherwise.
        if (etMonth != null) {
            etMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertEnterMonth();
                }
            });
        }

        btnDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        rbDoItYourSelf.setOnClickListener(this);
        rbOneClick.setOnClickListener(this);
    }

    /**
     * Home/Up calls onBackPressed and then still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        if (id == android.R.id.home) {

            onBackPressed();

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Binds the views both layouts share; it must run after setContentView.
     */
    void findingComponent() {
        btnCancel = (AppCompatButton) findViewById(R.id.btn_cancel);
        btnSubmit = (AppCompatButton) findViewById(R.id.btn_submit);
        btnDate = (AppCompatButton) findViewById(R.id.btn_date_invest);
        tvInvestRsShow = (TextView) findViewById(R.id.tv_rs_invest);
        rbDoItYourSelf = (RadioButton) findViewById(R.id.rb_yourself);
        rbOneClick = (RadioButton) findViewById(R.id.rb_oneclick);
        etRupee = (Button) findViewById(R.id.et_rs_invest);
        tvTotalAmt = (TextView) findViewById(R.id.tv_total_invest);
        lvDetails = (ListView) findViewById(R.id.list_view_invest);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Cancel closes the screen without sending anything.
            case R.id.btn_cancel: {
                FundTransferAfterStartActivity.this.finish();
                onBackPressed();
                break;
            }
            // One-click shows the amount and reloads in mode 1, so tempTotal is again the sum of
            // minimums and the amount button is reset to it.
            case R.id.rb_oneclick: {
                radioButtonId = 0;
                etRupee.setVisibility(View.VISIBLE);
                tvInvestRsShow.setVisibility(View.VISIBLE);
                boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatus) {
                    getAppLoadView(1);
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(FundTransferAfterStartActivity.this, "Please Check Your Internet Connection");
                }
                break;
            }
            // Do-it-yourself hides the amount and reloads in mode 2. Every row starts at 0 and
            // tempTotal is 0.0, so a row is sent only once its amount is above 0.
            case R.id.rb_yourself: {
                radioButtonId = 1;
                etRupee.setVisibility(View.GONE);
                tvInvestRsShow.setVisibility(View.GONE);
                boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatus) {
                    getAppLoadView(2);
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(FundTransferAfterStartActivity.this, "Please Check Your Internet Connection");
                }
                break;
            }
            // Saves the current text, then shows Select Date while the dialog is open. Cancel
            // restores the saved text, and showDatePicker opens on today because Select Date does
            // not parse as a date.
            case R.id.btn_date_invest: {

                strBeforCancelationDate = btnDate.getText().toString();
                btnDate.setText("Select Date");
                showDatePicker();
                break;
            }

            case R.id.btn_submit: {
                boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatus) {
                    String strEtForDbl = etRupee.getText().toString().trim();
                    // An empty amount counts as 0.0, which passes the check below only when
                    // tempTotal is 0.0, as after a do-it-yourself load.
                    if (strEtForDbl.equals("")) {
                        strEtForDbl = "0.0";
                    }
                    double te = Double.valueOf(strEtForDbl);
                    // With tempTotal 1500.0, an amount of 1499 shows the toast and 1500 goes on to
                    // validateAndAdd.
                    if (te >= tempTotal) {
                        validateAndAdd();
                    } else {
                        Toast.makeText(this, "Minimum investment amount should be more than or equal to " + tempTotal, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(FundTransferAfterStartActivity.this, "Please Check Your Internet Connection");
                }
                break;
            }
        }
    }

    /**
     * Plain DatePickerDialog that starts on today, allows today onward, and writes the pick to
     * btnDate as year-month-day.
     */
    public void datePickerClicked() {

        java.util.Calendar cal = java.util.Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(FundTransferAfterStartActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {


                java.util.Calendar cal = java.util.Calendar.getInstance();

                cal.set(year, monthOfYear, dayOfMonth, 0, 0);

                if (cal.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
                } else {
                }

                int mn = cal.get(Calendar.MONTH);
                // Calendar months are 0-based, hence the added 1.
                int monthname = mn + 1;
                int dayname = cal.get(java.util.Calendar.DAY_OF_MONTH);
                int yearname = cal.get(java.util.Calendar.YEAR);
                // No zero padding here, so month index 2 and day 5 end in -3-5, unlike the
                // dd-MM-yyyy text from showDatePicker.
                String selectedDate = yearname + "-" + monthname + "-" + dayname;
                btnDate.setText(selectedDate);
            }
        }, cal.get(java.util.Calendar.YEAR), cal.get(java.util.Calendar.MONTH), cal.get(java.util.Calendar.DAY_OF_MONTH));

        final java.util.Calendar cal1 = java.util.Calendar.getInstance();

        // One second before now, so the current day stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }

    /**
     * Shows the custom date dialog. The picker opens on the date in btnDate or on today, and its
     * earliest day depends on transferMode. Choose writes the date as dd-MM-yyyy and can show a
     * next-working-day notice for weekends, the 29th to 31st, listed holidays and, for
     * transferByClick 1, today and tomorrow. The notice never blocks the date.
     */
    public void showDatePicker() {

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = inflater.inflate(R.layout.custom_date_picker, null);
        dialogBuilder.setView(dialogView);
        // now and tomorrow are fixed when the dialog opens and are compared with the chosen date
        // as dd-MM-yyyy text.
        final Calendar now = Calendar.getInstance();
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.dialog_datepicker);
        final TextView dateTextView = (TextView) dialogView.findViewById(R.id.dialog_dateview);
        // The same dd-MM-yyyy pattern parses the button text and formats the chosen date, so a
        // date set by Choose reopens the picker on that day.
        final SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY);
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY);

        final Calendar minDate = Calendar.getInstance();
        try {
            minDate.setTime(formatter.parse("12-12-2010"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This earliest date is replaced by the setMinDate calls near the end of the method.
        datePicker.setMinDate(minDate.getTimeInMillis());
        final Calendar choosenDate = Calendar.getInstance();
        int year = choosenDate.get(Calendar.YEAR);
        int month = choosenDate.get(Calendar.MONTH);
        int day = choosenDate.get(Calendar.DAY_OF_MONTH);
        // When the button text isn't dd-MM-yyyy, parse throws and the picker keeps the today
        // values set just above.
        try {
            Date choosenDateFromUI = formatter.parse(btnDate.getText().toString());
            choosenDate.setTime(choosenDateFromUI);
            year = choosenDate.get(Calendar.YEAR);
            month = choosenDate.get(Calendar.MONTH);
            day = choosenDate.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar dateToDisplay = java.util.Calendar.getInstance();
        dateToDisplay.set(year, month, day);


        // Cancel puts back the text that onClick saved.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                btnDate.setText(strBeforCancelationDate);
                dialog.dismiss();
            }
        });

        final int finalMonth = month + 1;
        dialogBuilder.setPositiveButton("Choose", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                Calendar choosen = Calendar.getInstance();
                // Only year, month and day come from the picker; the time of day is the current
                // time, which the formatted text leaves out.
                choosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                String strDate_ = dateViewFormatter.format(choosen.getTime());

                // Day of month without padding, so the month-end checks compare against 29, 30 and
                // 31.
                String dt = String.valueOf(choosen.get(Calendar.DATE));

                if (transferByClick == 1) {
                    // For transferByClick 1, a weekend, today, tomorrow, or the 29th to 31st only
                    // brings the next-working-day notice. Every branch still accepts the date.
                    if (choosen.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                            choosen.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || strDate_.equals(dateViewFormatter.format(now.getTime())) ||
                            strDate_.equals(dateViewFormatter.format(tomorrow.getTime()))) {
                        btnDate.setText(strDate_);
                        Toast.makeText(FundTransferAfterStartActivity.this, "Your Investment is consider on next working day after selected date", Toast.LENGTH_LONG).show();
                    } else {

                        if (dt.equals("29") || dt.equals("30") || dt.equals("31")) {
                            btnDate.setText(strDate_);
                            Toast.makeText(FundTransferAfterStartActivity.this, "Your Investment is consider on next working day after selected date", Toast.LENGTH_LONG).show();
                        } else {
                            btnDate.setText(strDate_);
                        }
                    }
                } else if (transferByClick == 2) {
                    // For transferByClick 2 only weekends and the 29th to 31st bring the notice.
                    // For any other transferByClick value neither branch writes the date, so the
                    // button keeps Select Date unless a holiday match below sets it.
                    if (choosen.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                            choosen.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

                        Toast.makeText(FundTransferAfterStartActivity.this, "Your Investment is consider on next working day after selected date", Toast.LENGTH_LONG).show();
                        btnDate.setText(strDate_);
                    } else {

                        if (dt.equals("29") || dt.equals("30") || dt.equals("31")) {
                            Toast.makeText(FundTransferAfterStartActivity.this, "Your Investment is consider on next working day after selected date", Toast.LENGTH_LONG).show();
                            btnDate.setText(strDate_);
                        } else {
                            btnDate.setText(strDate_);
                        }
                    }
                }

                // Builds a zero-padded yyyy-MM-dd for the holiday comparison; month index 2 and
                // day 7 give -03-07.
                String _year = String.valueOf(choosen.get(Calendar.YEAR));
                String _month = String.valueOf(choosen.get(Calendar.MONTH) + 1);
                String _day = String.valueOf(choosen.get(Calendar.DAY_OF_MONTH));
                if (_month.length() == 1) {
                    _month = "0" + _month;
                }
                if (_day.length() == 1) {
                    _day = "0" + _day;
                }

                // listForHoliday is filled by getCalenderValidation, which runs only after the
                // first fund list response; until then it is empty. A match only adds the notice
                // and never rejects the date.
                for (String dateHoliday : listForHoliday) {
                    // Only an exactly equal string matches, so a holiday in any other format never
                    // brings the notice.
                    if (dateHoliday.equals(_year + "-" + _month + "-" + _day)) {
                        Toast.makeText(FundTransferAfterStartActivity.this, "Your Investment is consider on next working day after selected date", Toast.LENGTH_LONG).show();
                        btnDate.setText(strDate_);
                    }
                }

                dialog.dismiss();
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        // init sets the opening date and a listener that copies each change into dateTextView as
        // dd-MM-yyyy.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                Calendar choosenDate = Calendar.getInstance();
                choosenDate.set(year, monthOfYear, dayOfMonth);
                dateTextView.setText(dateViewFormatter.format(choosenDate.getTime()));
                String _year = String.valueOf(choosenDate.get(Calendar.YEAR));
                String _month = String.valueOf(choosenDate.get(Calendar.MONTH) + 1);
                String _day = String.valueOf(choosenDate.get(Calendar.DAY_OF_MONTH));
                if (_month.length() == 1) {
                    _month = "0" + _month;
                }
                if (_day.length() == 1) {
                    _day = "0" + _day;
                }


            }
        });

        // Outside net banking the earliest day is two days from now. With netBanking it is today,
        // set one second back so the current day stays selectable.
        if (!transferMode.equals("netBanking")) {
            java.util.Date dt = new java.util.Date();

            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(dt);
            c.add(java.util.Calendar.DATE, 2);
            long timeInMilliseconds = c.getTime().getTime();

            datePicker.setMinDate(timeInMilliseconds);
        } else {
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }

        dialog.show();
    }

    /**
     * Requests the category's funds and rebuilds the rows. Mode 1 fills each row's amount with its
     * minimum and sums the minimums into tempTotal; mode 2 gives every row 0 and leaves tempTotal
     * at 0.0. The reply also sets grothDivId, the plan choices and fundTypeId, installs the
     * adapter and calls getCalenderValidation.
     */
    public void getAppLoadView(final int idForLoad) {

        // Reset before the request, so until the reply arrives tempTotal is 0 and list is empty. A
        // submit in that window stops at the empty-list check in validateAndAdd.
        tempTotal = 0;
        alFundTypeId = new ArrayList<>();
        alFundTypeName = new ArrayList<>();
        list = new ArrayList<>();
        listForDiv = new ArrayList<>();

        // The body carries the stored investor and user ids plus the category from the Intent.
        JSONObject jsonObject = new JSONObject();
        final String prefInvestorId = sessionManager.geInvestoId();
        final String prefUserCode = sessionManager.getUserCode();
        try {
            jsonObject.put("investorId", prefInvestorId);
            jsonObject.put("fundTypeId", mutulFundId);
            jsonObject.put("userId", prefUserCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissed in both listeners below; getCalenderValidation also dismisses when its reply
        // arrives.
        utilitiesPrasenterImplement.showProgressDialog(FundTransferAfterStartActivity.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/purchase/apploadView";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {

                JSONObject innerSecondJobj;
                JSONObject outerJobj = response;

                // Every fund's plan choice restarts at 0 (growth) on each load.
                alRbCheckedValue = new ArrayList<>();

                try {

                    if (outerJobj.has("radioFundDetails")) {
                        JSONArray innerFirstJArr = outerJobj.getJSONArray("radioFundDetails");
                        for (int i = 0; i < innerFirstJArr.length(); i++) {
                            innerSecondJobj = innerFirstJArr.getJSONObject(i);
                            JSONObject innerThiredJobj;

                            // A regularPlan entry holds one plan. Any other entry may hold
                            // growthArr, dividendArr or both.
                            if (innerSecondJobj.has("regularPlan")) {

                                // Set per entry, so whichever kind comes last in the array decides
                                // the mode for the whole screen.
                                grothDivId = 0;
                                String fundId = "", fund_name = "", min_purchase_amt = "", sip_min_purchase_amt = "";

                                innerThiredJobj = innerSecondJobj.getJSONObject("regularPlan");

                                if (innerThiredJobj.has("fund_id")) {
                                    fundId = innerThiredJobj.getString("fund_id");
                                }
                                if (innerThiredJobj.has("fund_name")) {
                                    fund_name = innerThiredJobj.getString("fund_name");
                                }
                                // SIP uses SIP_min_amount and one-time uses min_purchase_amt. A
                                // missing key leaves the minimum empty and tempTotal unchanged.
                                if (investmentType.equals("monthlyInvestment")) {
                                    if (innerThiredJobj.has("SIP_min_amount")) {
                                        sip_min_purchase_amt = innerThiredJobj.getString("SIP_min_amount");
                                        // In mode 2 tempTotal is forced back to 0.0 instead of
                                        // adding up.
                                        if (idForLoad == 2) {
                                            tempTotal = 0.0;
                                        } else {
                                            tempTotal = tempTotal + Double.valueOf(sip_min_purchase_amt);
                                        }
                                    }
                                } else {
                                    if (innerThiredJobj.has("min_purchase_amt")) {
                                        min_purchase_amt = innerThiredJobj.getString("min_purchase_amt");
                                        if (idForLoad == 2) {
                                            tempTotal = 0.0;
                                        } else {
                                            tempTotal = tempTotal + Double.valueOf(min_purchase_amt);
                                        }
                                    }
                                }
                                alFundTypeId.add(fundId);
                                alFundTypeName.add(fund_name);
                                // A minimum of 500 gives Second 500 and Thired 500 in mode 1, or
                                // Thired 0 in mode 2.
                                HashMap<String, String> hasForList = new HashMap<>();
                                hasForList.put("First", fund_name);

                                if (investmentType.equals("monthlyInvestment")) {
                                    hasForList.put("Second", sip_min_purchase_amt);
                                    if (idForLoad == 2) {
                                        hasForList.put("Thired", "0");
                                    } else {
                                        hasForList.put("Thired", sip_min_purchase_amt);
                                    }
                                } else {
                                    hasForList.put("Second", min_purchase_amt);
                                    if (idForLoad == 2) {
                                        hasForList.put("Thired", "0");
                                    } else {
                                        hasForList.put("Thired", min_purchase_amt);
                                    }

                                }
                                list.add(hasForList);
                            } else {
                                if (innerSecondJobj.has("growthArr")) {
                                    // Only growth entries add a plan choice. Index i of
                                    // alRbCheckedValue is later paired with row i of list and of
                                    // listForDiv.
                                    alRbCheckedValue.add(0);
                                    grothDivId = 1;
                                    String fundId = "", fund_name = "", min_purchase_amt = "", sip_min_purchase_amt = "";

                                    innerThiredJobj = innerSecondJobj.getJSONObject("growthArr");

                                    if (innerThiredJobj.has("fund_id")) {
                                        fundId = innerThiredJobj.getString("fund_id");
                                    }
                                    // Growth and dividend names come from sf_name, regular names
                                    // from fund_name.
                                    if (innerThiredJobj.has("sf_name")) {
                                        fund_name = innerThiredJobj.getString("sf_name");
                                    }
                                    if (investmentType.equals("monthlyInvestment")) {
                                        if (innerThiredJobj.has("SIP_min_amount")) {
                                            sip_min_purchase_amt = innerThiredJobj.getString("SIP_min_amount");
                                            if (idForLoad == 2) {
                                                tempTotal = 0.0;
                                            } else {
                                                tempTotal = tempTotal + Double.valueOf(sip_min_purchase_amt);
                                            }
                                        }
                                    } else {
                                        if (innerThiredJobj.has("min_purchase_amt")) {
                                            min_purchase_amt = innerThiredJobj.getString("min_purchase_amt");
                                            if (idForLoad == 2) {
                                                tempTotal = 0.0;
                                            } else {
                                                tempTotal = tempTotal + Double.valueOf(min_purchase_amt);
                                            }
                                        }
                                    }
                                    alFundTypeGrothId.add(fundId);
                                    alFundTypeGrothName.add(fund_name);
                                    HashMap<String, String> hasForListGroth = new HashMap<>();
                                    hasForListGroth.put("First", fund_name);
                                    // Growth rows start with fourth = 1. The mixed split in
                                    // alertDialogShow later sets 1 on the chosen plan's row and 0
                                    // on the other.
                                    hasForListGroth.put("fourth", "1");

                                    if (investmentType.equals("monthlyInvestment")) {
                                        hasForListGroth.put("Second", sip_min_purchase_amt);
                                        if (idForLoad == 2) {
                                            hasForListGroth.put("Thired", "0");
                                        } else {
                                            hasForListGroth.put("Thired", sip_min_purchase_amt);
                                        }

                                    } else {
                                        hasForListGroth.put("Second", min_purchase_amt);
                                        if (idForLoad == 2) {
                                            hasForListGroth.put("Thired", "0");
                                        } else {
                                            hasForListGroth.put("Thired", min_purchase_amt);
                                        }

                                    }
                                    list.add(hasForListGroth);
                                }
                                // Dividend minimums never add to tempTotal; only the regular and
                                // growth minimums above do, so tempTotal counts the growth plan of
                                // each fund.
                                if (innerSecondJobj.has("dividendArr")) {
                                    grothDivId = 1;
                                    String fundId = "", fund_name = "", min_purchase_amt = "", sip_min_purchase_amt = "";

                                    innerThiredJobj = innerSecondJobj.getJSONObject("dividendArr");

                                    if (innerThiredJobj.has("fund_id")) {
                                        fundId = innerThiredJobj.getString("fund_id");
                                    }
                                    if (innerThiredJobj.has("sf_name")) {
                                        fund_name = innerThiredJobj.getString("sf_name");
                                    }
                                    if (investmentType.equals("monthlyInvestment")) {
                                        if (innerThiredJobj.has("SIP_min_amount")) {
                                            sip_min_purchase_amt = innerThiredJobj.getString("SIP_min_amount");
                                            if (idForLoad == 2) {
                                                tempTotal = 0.0;
                                            }
                                        }
                                    } else {
                                        if (innerThiredJobj.has("min_purchase_amt")) {
                                            min_purchase_amt = innerThiredJobj.getString("min_purchase_amt");
                                            if (idForLoad == 2) {
                                                tempTotal = 0.0;
                                            }
                                        }
                                    }
                                    alFundTypeDividentId.add(fundId);
                                    alFundTypeDividentName.add(fund_name);
                                    HashMap<String, String> hasForListdiv = new HashMap<>();
                                    hasForListdiv.put("First", fund_name);
                                    hasForListdiv.put("fourth", "1");

                                    if (investmentType.equals("monthlyInvestment")) {
                                        hasForListdiv.put("Second", sip_min_purchase_amt);
                                        if (idForLoad == 2) {
                                            hasForListdiv.put("Thired", "0");
                                        } else {
                                            hasForListdiv.put("Thired", sip_min_purchase_amt);
                                        }

                                    } else {
                                        hasForListdiv.put("Second", min_purchase_amt);
                                        if (idForLoad == 2) {
                                            hasForListdiv.put("Thired", "0");
                                        } else {
                                            hasForListdiv.put("Thired", min_purchase_amt);
                                        }
                                    }
                                    // Dividend rows go to listForDiv in the same order as the
                                    // growth rows in list.
                                    listForDiv.add(hasForListdiv);
                                }
                            }
                        }
                    }
                    if (outerJobj.has("fundTypeName")) {
                        fundTypeName = outerJobj.getString("fundTypeName");
                    }
                    if (outerJobj.has("fundTypeId")) {
                        fundTypeId = outerJobj.getString("fundTypeId");
                    }
                    // Before any split the shown total is the sum of minimums, or 0.0 in mode 2.
                    tvTotalAmt.setText(String.valueOf(tempTotal));
                    if (radioButtonId == 0) {
                        // Setting this text fires the TextWatcher from onCreate. When grothDivId
                        // is 0, that watcher sets each row to its minimum plus an equal share of
                        // the amount above tempTotal, here nothing, so minimums of 500 and 1000
                        // stay 500 and 1000.
                        etRupee.setText(String.valueOf(tempTotal));
                    }

                    // grothDivId 0 uses the single-list adapter; 1 passes both list and
                    // listForDiv.
                    if (grothDivId == 0) {
                        adapter = new ListViewAdapter(FundTransferAfterStartActivity.this, list, 11);
                        lvDetails.setAdapter(adapter);
                    } else if (grothDivId == 1) {
                        adapter = new ListViewAdapter(FundTransferAfterStartActivity.this, list, listForDiv, 11, 0, 0, 1);
                        lvDetails.setAdapter(adapter);
                    }

                    // Chained here, so holiday dates reload only after a fund list parses without
                    // a JSONException.
                    getCalenderValidation();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not the parse threw, since the catch sits inside the listener.
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            // On a network or server error the rows stay empty, as reset above.
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(FundTransferAfterStartActivity.this, "Something went Wrong !!");
            }
        });
        // No cache, a 30-second timeout, and Volley's default retry count and backoff; the other
        // two requests use the same settings.
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts jsonObjectOuterForSave, which buildMyJsonString must have filled, to the SIP or
     * one-time purchase endpoint. A success reply with url opens PaymentByWebView on it and keeps
     * this screen. A success reply without url reads investedAmount, opens
     * SuccessPageForFundTransfer and finishes this screen. A success value other than true shows
     * Failed to Process.
     */
    public void appPurchaseOneTimeInvestmentFunds() {

        // A new helper instance; the listeners below dismiss the progress dialog through this same
        // field.
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.showProgressDialog(FundTransferAfterStartActivity.this);

        String url;

        if (investmentType.equals("monthlyInvestment")) {
            url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appPurchaseFundsForSipMonthlyOnServer";
        } else {
            url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appPurchaseOneTimeInvestmentFunds";
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {

            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                final JSONObject resposeJsonObj = response;

                if (resposeJsonObj.has("success")) {
                    try {
                        if (resposeJsonObj.getString("success").equals("true")) {
                            if (resposeJsonObj.has("url")) {

                                String urlForNetBanking = resposeJsonObj.getString("url");
                                Intent intent_netBankTransfer = new Intent(FundTransferAfterStartActivity.this, PaymentByWebView.class);
                                intent_netBankTransfer.putExtra("NET_BANKING_URL", urlForNetBanking);
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                startActivity(intent_netBankTransfer);
                            } else {

                                // getString throws if investedAmount is absent, and the catch
                                // below then only dismisses the dialog.
                                String investedAmt = resposeJsonObj.getString("investedAmount");

                                utilitiesPrasenterImplement.dismissProgressDialog();
                                utilitiesPrasenterImplement.makeMyToast(FundTransferAfterStartActivity.this, "Your Investment hasbeen Successfull");

                                Intent intent = new Intent(FundTransferAfterStartActivity.this, SuccessPageForFundTransfer.class);
                                intent.putExtra("fundAmt", investedAmt);
                                fundAmt = fundAmt;
                                intent.putExtra("strFundType", strFundType);
                                intent.putExtra("strDob", strInvestmentDate);
                                intent.putExtra("transferByClick", transferByClick);
                                // Finishing before the success screen starts keeps this form off
                                // the back stack, so Back from that screen doesn't return here.
                                FundTransferAfterStartActivity.this.finish();
                                startActivity(intent);
                            }
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(FundTransferAfterStartActivity.this, "Failed to Process");
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failed request only closes the progress dialog; no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
            }
        });
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Checks that a date has been chosen and at least one row exists before building the body. Its
     * catch also receives any exception from buildMyJsonString, such as a number that won't parse
     * or a name missing from an id list (indexOf gives -1), and only prints the stack trace.
     */
    public void validateAndAdd() {
        try {
            // Compares with the text onClick puts on the button; any other text passes, even if it
            // isn't a date.
            if (!btnDate.getText().toString().equals("Select Date")) {

                if (list.size() > 0) {

                    buildMyJsonString();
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
     * Builds jsonObjectOuterForSave with investor, user, date, category, net-banking flag,
     * transaction type, noOfMonths for SIP, and json. json is an array of [fund id, amount] string
     * pairs for rows whose amount is above 0, with each id found from the row's name in its plan's
     * lists. It returns early on a month count under 12 or amounts summing to 0; otherwise it
     * continues to net banking or the declaration.
     */
    void buildMyJsonString() {

        HashMap<String, String> map;
        jsonObjectInnerForSave = new JSONObject();
        jsonObjectOuterForSave = new JSONObject();

        if (investmentType.equals("monthlyInvestment")) {
            String sipMonth = etMonth.getText().toString().trim();

            // An empty month count becomes 0 and fails the check below.
            if (sipMonth.equals("")) {
                sipMonth = "0";
            }

            int sipMonthInteger = Integer.valueOf(sipMonth);

            // 11 marks the month button with an error and sends nothing; 12 and the preset 120
            // pass.
            if (sipMonthInteger < 12) {
                etMonth.requestFocus();
                etMonth.setError("Minimum number of month should be 12");
                return;
            }
            try {
                // noOfMonths is sent as the entered string, not the parsed number.
                jsonObjectOuterForSave.put("noOfMonths", sipMonth);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String prefInvestorId = sessionManager.geInvestoId();
        String prefUserId = sessionManager.getUserCode();
        // Whatever text the date button holds goes into investmentDate, normally dd-MM-yyyy from
        // showDatePicker.
        strInvestmentDate = btnDate.getText().toString().trim();

        jsonArrayOuter = new JSONArray();

        try {
            jsonObjectOuterForSave.put("investorId", prefInvestorId);
            jsonObjectOuterForSave.put("userId", prefUserId);
            jsonObjectOuterForSave.put("investmentDate", strInvestmentDate);
            jsonObjectOuterForSave.put("fundTypeId", fundTypeId);

            // netBanking sends flag true and transaction type 0; every other mode sends false and
            // 1.
            if (transferMode.equals("netBanking")) {
                jsonObjectOuterForSave.put("netbankingFlag", "true");
                jsonObjectOuterForSave.put("transactionType", "0");
            } else {
                jsonObjectOuterForSave.put("netbankingFlag", "false");
                jsonObjectOuterForSave.put("transactionType", "1");
            }
            if (grothDivId != 0) {
                // Choices [0, 0] give 1 (growth only). Choices [0, 1] give 0 at the second entry
                // and stop the loop.
                for (int i = 0; i < alRbCheckedValue.size(); i++) {
                    if (alRbCheckedValue.get(i) != 0) {
                        chkAllGrothAndDivid = 0;
                        break;
                    } else {
                        chkAllGrothAndDivid = 1;
                    }
                }
                if (chkAllGrothAndDivid == 1) {
                    // With growth chosen for all funds, every row of list is a growth row and its
                    // id comes from the growth lists.
                    for (int i = 0; i < list.size(); i++) {
                        jsonInnerArray = new JSONArray();
                        map = list.get(i);
                        String fundIdForSave = map.get("First");
                        fundAmt = map.get("Thired");
                        double dblFundAmt = Double.valueOf(fundAmt);
                        // indexOf returns the first fund with that name, so two funds with the
                        // same name both get the first one's id.
                        int indexOfItem = alFundTypeGrothName.indexOf(fundIdForSave);
                        fundIdForSave = String.valueOf(alFundTypeGrothId.get(indexOfItem));

                        // A 0 amount is left out of json but still counts as 0 in the sum. Rows of
                        // 0 and 500 send one pair and pass with chkAmt 500.
                        if (dblFundAmt > 0.0) {
                            jsonInnerArray.put(fundIdForSave);
                            jsonInnerArray.put(fundAmt);
                            jsonArrayOuter.put(jsonInnerArray);
                        }
                        // The sum check runs at the last row and returns before json is added, so
                        // when all amounts are 0 nothing goes further.
                        if (i == list.size() - 1) {
                            chkAmt = 0.0;
                            HashMap<String, String> mappp;
                            for (int y = 0; y < list.size(); y++) {
                                mappp = list.get(y);
                                chkAmt = chkAmt + Double.parseDouble(mappp.get("Thired"));
                            }
                            if (chkAmt > 0) {
                            } else {
                                Toast.makeText(this, "Please enter at least minimum investment amount", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                } else {
                    // Mixed choices: for each fund the chosen plan's row and id lists are used.
                    // The loop runs over alRbCheckedValue, so list and listForDiv need at least
                    // that many rows.
                    for (int i = 0; i < alRbCheckedValue.size(); i++) {
                        jsonInnerArray = new JSONArray();
                        // 1 takes the dividend row and dividend ids.
                        if (alRbCheckedValue.get(i) == 1) {
                            map = listForDiv.get(i);
                            String fundIdForSave = map.get("First");
                            fundAmt = map.get("Thired");
                            double dblFundAmt = Double.valueOf(fundAmt);
                            int indexOfItem = alFundTypeDividentName.indexOf(fundIdForSave);
                            fundIdForSave = String.valueOf(alFundTypeDividentId.get(indexOfItem));

                            if (dblFundAmt > 0.0) {
                                jsonInnerArray.put(fundIdForSave);
                                jsonInnerArray.put(fundAmt);
                                jsonArrayOuter.put(jsonInnerArray);
                            }
                        } else {
                            // Any value other than 1 takes the growth row and growth ids.
                            map = list.get(i);
                            String fundIdForSave = map.get("First");
                            fundAmt = map.get("Thired");
                            double dblFundAmt = Double.valueOf(fundAmt);
                            int indexOfItem = alFundTypeGrothName.indexOf(fundIdForSave);
                            fundIdForSave = String.valueOf(alFundTypeGrothId.get(indexOfItem));

                            if (dblFundAmt > 0.0) {
                                jsonInnerArray.put(fundIdForSave);
                                jsonInnerArray.put(fundAmt);
                                jsonArrayOuter.put(jsonInnerArray);
                            }
                        }
                        // The last-row test uses the size of the list this row was read from:
                        // listForDiv for a chosen dividend plan, list otherwise. chkAmt sums the
                        // chosen plan's row of each fund, the rows sent.
                        if (alRbCheckedValue.get(i) == 1) {
                            if (i == listForDiv.size() - 1) {
                                chkAmt = 0.0;
                                HashMap<String, String> mappp;
                                for (int y = 0; y < alRbCheckedValue.size(); y++) {
                                    mappp = alRbCheckedValue.get(y) == 1 ? listForDiv.get(y) : list.get(y);
                                    chkAmt = chkAmt + Double.parseDouble(mappp.get("Thired"));
                                }
                                if (chkAmt > 0) {
                                } else {
                                    Toast.makeText(this, "Please enter at least minimum investment amount", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } else {
                            if (i == list.size() - 1) {
                                chkAmt = 0.0;
                                HashMap<String, String> mappp;
                                for (int y = 0; y < alRbCheckedValue.size(); y++) {
                                    mappp = alRbCheckedValue.get(y) == 1 ? listForDiv.get(y) : list.get(y);
                                    chkAmt = chkAmt + Double.parseDouble(mappp.get("Thired"));
                                }
                                if (chkAmt > 0) {
                                } else {
                                    Toast.makeText(this, "Please enter at least minimum investment amount", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Regular plans only: rows of list are matched against alFundTypeName.
                for (int i = 0; i < list.size(); i++) {
                    jsonInnerArray = new JSONArray();
                    map = list.get(i);
                    String fundIdForSave = map.get("First");
                    fundAmt = map.get("Thired");
                    double dblFundAmt = Double.valueOf(fundAmt);
                    int indexOfItem = alFundTypeName.indexOf(fundIdForSave);
                    fundIdForSave = String.valueOf(alFundTypeId.get(indexOfItem));

                    if (dblFundAmt > 0.0) {
                        jsonInnerArray.put(fundIdForSave);
                        jsonInnerArray.put(fundAmt);
                        jsonArrayOuter.put(jsonInnerArray);
                    }
                    if (i == list.size() - 1) {
                        chkAmt = 0.0;
                        HashMap<String, String> mappp;
                        for (int y = 0; y < list.size(); y++) {
                            mappp = list.get(y);
                            chkAmt = chkAmt + Double.parseDouble(mappp.get("Thired"));
                        }
                        if (chkAmt > 0) {
                        } else {
                            Toast.makeText(this, "Please enter at least minimum investment amount", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

            }
            // Not reached when a last-row check found the amounts summing to 0 or less.
            jsonObjectOuterForSave.put("json", jsonArrayOuter);
            // netBanking hands the body on as a string to ThirdPartyCheckForNetBanking and posts
            // nothing here. Other modes post only after the declaration is confirmed.
            if (transferMode.equals("netBanking")) {
                Intent goToThirdPartyChk = new Intent(FundTransferAfterStartActivity.this, ThirdPartyCheckForNetBanking.class);
                // chkAmt is the sum of the amounts sent, from the last check.
                goToThirdPartyChk.putExtra("fundAmt", String.valueOf(chkAmt));
                goToThirdPartyChk.putExtra("strDob", strInvestmentDate);
                goToThirdPartyChk.putExtra("investmentType", investmentType);
                goToThirdPartyChk.putExtra("jsonObjectOuterForSave", String.valueOf(jsonObjectOuterForSave));
                startActivity(goToThirdPartyChk);
            } else {
                strBankName = sessionManager.getBankName();
                strAccNO = sessionManager.getAccNO();
                // The message quotes the stored bank name and account number.
                showAlertBoxForThrdparty("On confirmation, your bank account (Bank - " + strBankName + " Account Number " + strAccNO + " ) will be debited for the above amount using the bank mandate provided earlier by you.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declaration dialog with only an OK button. OK posts the purchase, and dismissing the dialog
     * with Back sends nothing.
     */
    public void showAlertBoxForThrdparty(String msg) {

        new AlertDialog.Builder(FundTransferAfterStartActivity.this)
                .setTitle("Declaration")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        appPurchaseOneTimeInvestmentFunds();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    /**
     * Reloads the holiday list from /purchase/appHollidays. listForHoliday is replaced with an
     * empty list at once, so until the reply arrives showDatePicker checks against no holidays.
     * Only a reply whose success is true and that has a data array adds entries, one for each item
     * with HollidayDate.
     */
    public void getCalenderValidation() {


        JSONObject jsonObject = new JSONObject();
        listForHoliday = new ArrayList<>();

        String url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appHollidays";

        // GET with an empty JSON object; the reply is read as a JSONObject.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override


            public void onResponse(final JSONObject response) {

                JSONObject innerSecondJobj;
                JSONObject outerJobj = response;


                try {
                    if (outerJobj.has("success")) {
                        if (outerJobj.getString("success").equals("true")) {

                            if (outerJobj.has("data")) {
                                JSONArray innerFirstJArr = outerJobj.getJSONArray("data");

                                for (int i = 0; i < innerFirstJArr.length(); i++) {
                                    innerSecondJobj = innerFirstJArr.getJSONObject(i);
                                    // Items without HollidayDate are skipped.
                                    if (innerSecondJobj.has("HollidayDate")) {
                                        String hollidayDate = innerSecondJobj.getString("HollidayDate");
                                        listForHoliday.add(hollidayDate);
                                    }
                                }
                            }
                        }
                    }
                    utilitiesPrasenterImplement.dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    utilitiesPrasenterImplement.dismissProgressDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed holiday request shows the same error toast as a failed fund load,
                // though the rows are already in place.
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(FundTransferAfterStartActivity.this, "Something went Wrong !!");
            }
        });
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Today's date as dd-MM-yyyy in the device's default locale, the same pattern showDatePicker
     * writes.
     */
    public String getCurrentDate() {

        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(date);

    }
    /**
     * Asks for the total amount and spreads it over the rows; the dialog closes only through OK or
     * Cancel. In regular-plan layouts it just writes the amount to etRupee, and the TextWatcher
     * splits it. In growth and dividend layouts it splits the amount here, using as its floor the
     * sum of the minimums of the rows that would be sent, not tempTotal. Below that floor it shows
     * a toast and changes nothing.
     */
    public void alertDialogShow(){

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.enteramt_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.enter_amt_dialog);
        // Prefilled with the current amount.
        userInput.setText(etRupee.getText().toString().trim());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle("Enter Amt Here")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String strInputAmt = userInput.getText().toString().trim();
                        // An empty entry just closes the dialog.
                        if(!strInputAmt.equals("")) {
                                if (grothDivId != 0) {
                                    for (int i = 0; i < alRbCheckedValue.size(); i++) {
                                        if (alRbCheckedValue.get(i) != 0) {
                                            chkAllGrothAndDivid = 0;
                                            break;
                                        } else {
                                            chkAllGrothAndDivid = 1;
                                        }
                                    }
                                    // Growth chosen for all funds: the floor is the sum of Second
                                    // over list, the growth minimums.
                                    if (chkAllGrothAndDivid == 1) {
                                        if (!userInput.getText().toString().trim().equals("")) {
                                            double te = Double.valueOf(userInput.getText().toString().trim());

                                            double totCal = 0.0;
                                            HashMap<String, String> map;

                                            for (int i = 0; i < list.size(); i++) {
                                                map = list.get(i);
                                                String secData = map.get("Second");
                                                double d = Double.valueOf(secData);
                                                totCal = totCal + d;
                                            }

                                            // Minimums 500 and 1000 with 1400 entered show the
                                            // toast with 1500.0 and leave the rows as they were.
                                            if (te >= totCal) {
                                                if (te > 0 || te > 0) {

                                                    listDuplicate = list;

                                                    if (listDuplicate.size() > 0) {

                                                        double tTake = Double.valueOf(userInput.getText().toString().trim());
                                                        double tTakeLatest = 0.0;

                                                        // The same rounded equal share as the TextWatcher:
                                                        // minimums 500 and 1000 with 2001 entered give
                                                        // round(250.5) = 251, so 751 and 1251, 2002 in all.
                                                        int dividation = (int) Math.round((tTake - totCal) / listDuplicate.size());
                                                        int listSize = listDuplicate.size();

                                                        for (int i = 0; i < listSize; i++) {
                                                            map = listDuplicate.get(i);
                                                            String secData = map.get("Second");
                                                            double d = Double.valueOf(secData);

                                                        }

                                                        list = new ArrayList<>();

                                                        for (int i = 0; i < listSize; i++) {

                                                            jsonInnerArray = new JSONArray();
                                                            map = listDuplicate.get(i);
                                                            String firstData = map.get("First");
                                                            String secondData = map.get("Second");
                                                            String s = map.get("Thired");

                                                            String thiredData = String.valueOf((int) (Double.valueOf(secondData) + dividation));
                                                            HashMap<String, String> changedMap = new HashMap<>();
                                                            changedMap.put("First", firstData);
                                                            changedMap.put("Second", secondData);
                                                            changedMap.put("Thired", thiredData);
                                                            // Rebuilt rows keep fourth = 1, like freshly loaded
                                                            // growth rows.
                                                            changedMap.put("fourth", "1");

                                                            list.add(changedMap);
                                                            tTakeLatest = tTakeLatest + Double.valueOf(thiredData);
                                                        }
                                                        tvTotalAmt.setText(String.valueOf(tTakeLatest));
                                                        // Writes the amount as a double, so 2001 becomes
                                                        // 2001.0. The TextWatcher fires but does nothing
                                                        // while grothDivId is 1.
                                                        etRupee.setText(String.valueOf(tTake));
                                                        // listForDiv is passed unchanged; only list was
                                                        // rebuilt.
                                                        adapter = new ListViewAdapter(FundTransferAfterStartActivity.this, list, listForDiv, 11, 0, 0, 1);
                                                        lvDetails.setAdapter(adapter);

                                                    }
                                                } else {
                                                    userInput.setText(String.valueOf(tempTotal));
                                                }
                                            } else {

                                                Toast.makeText(FundTransferAfterStartActivity.this, "Minimum investment amount for this fund should be more than or equal to " + totCal, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        // Mixed choices: the floor adds, for each fund, the Second
                                        // of the chosen plan's row.
                                        if (!userInput.getText().toString().trim().equals("")) {

                                            double te = Double.valueOf(userInput.getText().toString().trim());
                                            double totCal = 0.0;
                                            HashMap<String, String> map;

                                            for (int i = 0; i < alRbCheckedValue.size(); i++) {
                                                if (alRbCheckedValue.get(i) == 1) {
                                                    map = listForDiv.get(i);
                                                    String secData = map.get("Second");
                                                    double d = Double.valueOf(secData);
                                                    totCal = totCal + d;
                                                } else {
                                                    map = list.get(i);
                                                    String secData = map.get("Second");
                                                    double d = Double.valueOf(secData);
                                                    totCal = totCal + d;

                                                }
                                            }

                                            if (te >= totCal) {

                                                if (te > 0 || te > 0) {
                                                    // Aliases that keep the old rows reachable after
                                                    // listForDiv and list are replaced. The same row
                                                    // maps are edited and re-added, not copied.
                                                    listForDivDup = listForDiv;
                                                    listDuplicate = list;
                                                    // the amount above the minimums is shared out over the selected plan of each fund
                                                    double valueForDivide = te - totCal;
                                                    // Unlike the growth-only split, the share is divided
                                                    // by the number of dividend rows, and each amount is
                                                    // truncated rather than rounded. Minimums 500 and
                                                    // 1000 with 2001 entered give 250.5 each, so 750 and
                                                    // 1250, 2000 in all.
                                                    double dividePrats = valueForDivide / listForDivDup.size();

                                                    double tTakeLatest1 = 0.0;

                                                    listForDiv = new ArrayList<>();
                                                    list = new ArrayList<>();

                                                    for (int k = 0; k < alRbCheckedValue.size(); k++) {

                                                        map = listForDivDup.get(k);
                                                        HashMap<String, String> mapForlist = listDuplicate.get(k);
                                                        // Dividend chosen: the dividend row gets its minimum
                                                        // plus the share and fourth = 1, and the growth row
                                                        // keeps its Thired with fourth = 0.
                                                        if (alRbCheckedValue.get(k) == 1) {

                                                            String s = map.get("First");
                                                            String s1 = map.get("Second");
                                                            map.put("fourth", "1");
                                                            double thirddata = Double.valueOf(map.get("Second")) + dividePrats;
                                                            int updateAmtd = (int) thirddata;
                                                            String updateAmt = String.valueOf(updateAmtd);
                                                            map.put("Thired", updateAmt);

                                                            String firstdata1 = mapForlist.get("First");
                                                            String secData1 = mapForlist.get("Second");
                                                            String thirdData1 = mapForlist.get("Thired");

                                                            mapForlist.put("First", firstdata1);
                                                            mapForlist.put("Second", secData1);
                                                            mapForlist.put("Thired", thirdData1);
                                                            mapForlist.put("fourth", "0");

                                                            tTakeLatest1 = tTakeLatest1 + updateAmtd;
                                                        } else {

                                                            // Growth chosen: the roles swap. The dividend row
                                                            // keeps its Thired with fourth = 0, and the growth
                                                            // row gets its minimum plus the share with fourth =
                                                            // 1.
                                                            String firstdata = map.get("First");
                                                            String secData = map.get("Second");
                                                            String thirdData = map.get("Thired");

                                                            map.put("First", firstdata);
                                                            map.put("Second", secData);
                                                            map.put("Thired", thirdData);
                                                            map.put("fourth", "0");

                                                            String firstdata1 = mapForlist.get("First");
                                                            double secData1 = Double.parseDouble(mapForlist.get("Second")) + dividePrats;
                                                            String secmain = mapForlist.get("Second");
                                                            int updateAmtd = (int) secData1;
                                                            String updateAmt = String.valueOf(updateAmtd);
                                                            mapForlist.put("Thired", updateAmt);

                                                            mapForlist.put("First", firstdata1);
                                                            mapForlist.put("Second", secmain);
                                                            mapForlist.put("fourth", "1");

                                                            tTakeLatest1 = tTakeLatest1 + updateAmtd;


                                                        }

                                                        // Each index adds one row to both new lists, so the
                                                        // two stay aligned by fund.
                                                        list.add(mapForlist);
                                                        listForDiv.add(map);
                                                    }

                                                    double tTake = Double.valueOf(userInput.getText().toString().trim());

                                                    // Shows the sum of the truncated amounts of the
                                                    // chosen rows, which can be below the entered total.
                                                    tvTotalAmt.setText(String.valueOf(tTakeLatest1));
                                                    etRupee.setText(String.valueOf(tTake));

                                                    adapter = new ListViewAdapter(FundTransferAfterStartActivity.this, list, listForDiv, 11, 0, 0, 1);
                                                    lvDetails.setAdapter(adapter);
                                                } else {
                                                    userInput.setText(String.valueOf(tempTotal));
                                                }
                                            } else {
                                                Toast.makeText(FundTransferAfterStartActivity.this, "Minimum investment amount for this fund should be more than or equal to " + totCal, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                } else {
                                    // With only regular plans, the dialog just sets the button
                                    // text. The split is left to the TextWatcher on etRupee,
                                    // which acts only while grothDivId is 0.
                                    etRupee.setText(strInputAmt);
                                }
                        }
                        // Closes the dialog after OK whichever branch ran, including those that
                        // only showed a toast.
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Prompts for the SIP month count, prefilled from etMonth. 12 or more replaces the button
     * text. An empty or smaller entry shows the minimum toast and keeps the old value, so entering
     * 6 leaves 120 in place.
     */
    public void alertEnterMonth() {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.narration_prompt, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setHint("Enter months");
        userInput.setText(etMonth.getText().toString().trim());
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setTitle( "Enter Months")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // get user input and set it to result
                        // edit text
                        String strInputAmt = userInput.getText().toString().trim();
                        if(!strInputAmt.equals("")) {
                            // The check uses the parsed number, but the button gets the entered
                            // text, which buildMyJsonString later sends as noOfMonths.
                            if(Integer.valueOf(strInputAmt) >= 12) {
                                etMonth.setText(strInputAmt);
                        } else {
                            Toast.makeText(FundTransferAfterStartActivity.this, "Minimum number of month should be 12", Toast.LENGTH_LONG).show();
                        }
                        } else {
                            Toast.makeText(FundTransferAfterStartActivity.this, "Minimum number of month should be 12", Toast.LENGTH_LONG).show();
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
