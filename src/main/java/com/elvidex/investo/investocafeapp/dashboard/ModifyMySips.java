/*
 * Lets an investor change the amount, month count and next date of one monthly SIP. On creation
 * the activity reads a monthly investment id from its intent, loads that SIP from the server with
 * a POST, and fills both the form and the stored original values from the first returned fund. A
 * text watcher keeps the total in line with the amount, and a dialog picks the date. The modify
 * button runs validation, which compares the form against the stored originals, builds the request
 * body and posts it. Both network calls share one Volley queue and the progress dialog held by the
 * utilities helper.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three form buttons, so onClick dispatches on the id of
 * the clicked view.
 */
public class ModifyMySips extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    SessionManager sessionManager;
    RequestQueue requestQueue;
    /**
     * These fields are static, so the views and values belong to the class rather than to one
     * screen instance; each onCreate overwrites them through findingComponent, and they hold the
     * views of the most recently created instance.
     */
    public static EditText et_amt_mysipupdate;
    public static EditText no_of_month_youwant;
    public static Button btnModify;
    public static Button btnCancel;
    public static Button btnDate;
    TextView tvTotal;
    TextView tv_update_title;
    /**
     * Request body shared by both calls: the load builds it with the id pair, and
     * buildMyJsonString replaces it with the modify payload just before modifyCurrSip sends it.
     */
    JSONObject jsonObjectOuterForSave;
    String selectedDate1 = "";
    /**
     * Monthly investment id from the intent extra "monthly_inv_id"; it is sent in the load request
     * and appears twice in the modify payload's inner array.
     */
    String monthlyInvId = "";
    /**
     * Server date string for the next instalment; it also resets the date button when the picker
     * is cancelled and is used to detect an unchanged date.
     */
    public static String next_investment_date = "";
    public static String SIP_min_amount = "";
    /**
     * Minimum SIP amount parsed from the load response; until that arrives it stays 0.0, so any
     * amount of zero or more passes the checks in the watcher and in validateForModify.
     */
    double minAmt = 0.0;
    //data variables
    String scheme_description = "";
    /**
     * Server originals from the load response; validateForModify compares the form with amount and
     * no_of_months to refuse a request that changes nothing, and scheme_description goes into the
     * modify payload.
     */
    String amount = "";
    String no_of_months = "";
    String monthly_investment_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mysips_dialog);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Modify Monthly SIP in Funds");
        //Change color of statuts bar

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // setStatusBarColor exists only from Lollipop on, so the colour change is gated on the SDK
        // level; older devices keep the theme's status bar.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            }
        }
        //Setting back arrow button on toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        sessionManager = new SessionManager(this);
        // One queue per activity instance; both the load request and the modify request go through
        // it.
        requestQueue = Volley.newRequestQueue(this);
        monthlyInvId = getIntent().getStringExtra("monthly_inv_id");
        // Views must be bound here, before the listeners are attached below and before the load
        // response writes into them.
        findingComponent();

        btnDate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        //if internet then
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
        if (netStatus) {
            getDataForUpdateMySips();
        } else {
            utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
        }
        //Show the entered amount as total once it reaches the minimum
        et_amt_mysipupdate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strUpdateAmt = et_amt_mysipupdate.getText().toString().trim();
                if (!(strUpdateAmt.equals(""))) {
                    // The total follows the typed amount only while it is at or above minAmt.
                    // Below that, or while it is no number yet (such as "."), the last qualifying
                    // value stays shown.
                    try {
                        // For example, with minAmt 500, typing 499 leaves the total as it was,
                        // while 500 or 750.5 is copied as typed.
                        if (Double.valueOf(strUpdateAmt)>=minAmt) {
                            tvTotal.setText(strUpdateAmt);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow is routed to the same back handling as the system key, finishing
        // this screen.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the static view fields from update_mysips_dialog; any id missing from that layout
     * leaves its field null, and later calls on it throw NullPointerException.
     */
    public void findingComponent() {
        //EditText
        et_amt_mysipupdate = (EditText) findViewById(R.id.et_amt_mysipupdate);
        no_of_month_youwant = (EditText) findViewById(R.id.no_of_month_youwant);
        //Button
        btnModify = (Button) findViewById(R.id.btn_ok_modifymysip);
        btnCancel = (Button) findViewById(R.id.btn_cancel_modifymysip);
        btnDate = (Button) findViewById(R.id.btn_date_updatemysip);
        //TextView
        tvTotal = (TextView) findViewById(R.id.tv_total_updatemysip);

        tv_update_title = (TextView) findViewById(R.id.tv_update_title);
    }

    @Override
    public void onClick(View view) {
        // The date button opens the picker and cancel leaves the screen; modify checks
        // connectivity again at click time before validating.
        switch (view.getId()) {
            case R.id.btn_date_updatemysip:
                showDatePicker();
                break;
            case R.id.btn_cancel_modifymysip:
                onBackPressed();
                break;
            case R.id.btn_ok_modifymysip:
                if (utilitiesPrasenterImplement.isNetworkAvailable(this)) {
                    validateForModify();
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                }
                break;
        }
    }

    /**
     * Loads the SIP to edit: it posts the monthly investment id and the session's investor id and,
     * on success, fills both the stored originals and the form fields from the first fund in the
     * response.
     */
    public void getDataForUpdateMySips() {
        jsonObjectOuterForSave = new JSONObject();
        SessionManager sessionManager = new SessionManager(ModifyMySips.this);
        String invId = sessionManager.geInvestoId();
        try {
            jsonObjectOuterForSave.put("monthlyInvestmentId", monthlyInvId);
            jsonObjectOuterForSave.put("investorId", invId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        // The progress dialog shown here is closed after the response is handled, in the
        // JSONException catch and in the error listener.
        utilitiesPrasenterImplement.showProgressDialog(ModifyMySips.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/ConfigSIP/appDataForSIP";

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url, jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject resposeJsonObj = response;
                        JSONObject jsonObject = new JSONObject();
                        JSONArray nameArray = new JSONArray();
                        JSONObject innerSecondObj = new JSONObject();
                        try {
                            // success is read as a string, so a JSON boolean true and the string
                            // "true" both match; any value other than true or false shows no
                            // message.
                            if (resposeJsonObj.has("success")) {
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    // Only the first entry of investFunds is read. An empty or
                                    // missing array throws JSONException, and the fields keep
                                    // their previous values; the catch below closes the progress
                                    // dialog and says so.
                                    innerSecondObj = resposeJsonObj.getJSONObject("data").getJSONArray("investFunds").getJSONObject(0);
                                    scheme_description = innerSecondObj.getString("scheme_description");
                                    amount = innerSecondObj.getString("amount");
                                    SIP_min_amount = innerSecondObj.getString("SIP_min_amount");
                                    minAmt = Double.parseDouble(SIP_min_amount);
                                    no_of_months = innerSecondObj.getString("no_of_months");
                                    monthly_investment_id = innerSecondObj.getString("monthly_investment_id");
                                    next_investment_date = innerSecondObj.getString("next_investment_date");
                                    // Setting et_amt_mysipupdate fires the text watcher, which,
                                    // with minAmt already set above, copies the amount to the
                                    // total only if it meets the minimum; tvTotal is then set
                                    // directly so it shows the amount either way.
                                    no_of_month_youwant.setText(no_of_months);
                                    et_amt_mysipupdate.setText(amount);
                                    tv_update_title.setText(scheme_description);
                                    tvTotal.setText(amount);
                                    btnDate.setText(next_investment_date);
                                }
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    Toast.makeText(ModifyMySips.this, "Unable to Get Data", Toast.LENGTH_LONG).show();
                                }
                            }
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            utilitiesPrasenterImplement.dismissProgressDialog();
                            Toast.makeText(ModifyMySips.this, "Unable to Get Data", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        utilitiesPrasenterImplement.makeMyToast(ModifyMySips.this, "Something went Wrong !!");
                    }
                }
        );
        // Caching is off so each opening fetches current values; the 30 second timeout replaces
        // Volley's shorter default, with the default retry count and backoff multiplier.
        request.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Shows a date picker dialog seeded from the date button's text; choosing writes the picked
     * date back to the button as dd-MM-yyyy, and cancelling restores next_investment_date.
     */
    public void showDatePicker() {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ModifyMySips.this);
        View customLayout = inflater.inflate(R.layout.custom_date_picker, null);
        dialogBuilder.setView(customLayout);
        Calendar myCalendar = Calendar.getInstance();
        final DatePicker datePicker = (DatePicker) customLayout.findViewById(R.id.dialog_datepicker);
        final TextView dateTextView = (TextView) customLayout.findViewById(R.id.dialog_dateview);
        final SimpleDateFormat dateViewFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMANY);
        Calendar minCal = Calendar.getInstance();
        try {
            Date minDateRange = formatter.parse("12-12-2010");
            minCal.setTime(minDateRange);
        } catch (Exception exManipulationDate) {
            exManipulationDate.printStackTrace();
        }
        datePicker.setMinDate(minCal.getTimeInMillis());
        dialogBuilder.setTitle("Choose a date");
        //manipulations
        Calendar calChoosenDate = Calendar.getInstance();
        int year = calChoosenDate.get(Calendar.YEAR);
        int month = calChoosenDate.get(Calendar.MONTH);
        int day = calChoosenDate.get(Calendar.DAY_OF_MONTH);
        // If the button text is not in dd-MM-yyyy form, the parse throws and the picker opens on
        // today's date instead.
        try {
            Date dateChoosenFromUI = formatter.parse(btnDate.getText().toString());
            calChoosenDate.setTime(dateChoosenFromUI);
            year = calChoosenDate.get(Calendar.YEAR);
            month = calChoosenDate.get(Calendar.MONTH);
            day = calChoosenDate.get(Calendar.DAY_OF_MONTH);
        } catch (Exception exManipulationDate) {
            exManipulationDate.printStackTrace();
        }
        Calendar calDateToDisplay = Calendar.getInstance();
        calDateToDisplay.set(year, month, day);
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel puts back the server date even if an earlier choice had changed the
                // button, so cancelling also discards that earlier choice.
                btnDate.setText(next_investment_date);
                dialog.dismiss();
            }
        });
        //End manipulations
        dialogBuilder.setPositiveButton("Choose", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Calendar calChoosenDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so they pass straight into
                // Calendar.set.
                calChoosenDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                btnDate.setText(dateViewFormatter.format(calChoosenDate.getTime()));
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override

            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calChoosenDate = Calendar.getInstance();
                calChoosenDate.set(year, monthOfYear, dayOfMonth);
                // The dialog's text view mirrors each change of the picker in dd-MM-yyyy form.
                dateTextView.setText(dateViewFormatter.format(calChoosenDate.getTime()));
                String strDate = String.valueOf(calChoosenDate.get(Calendar.DAY_OF_MONTH));
                String strYear = String.valueOf(calChoosenDate.get(Calendar.YEAR));
                String strMonth = String.valueOf(calChoosenDate.get(Calendar.MONTH));
                strMonth = strMonth + "1";
                String strFullDate = String.valueOf(calChoosenDate.get(Calendar.DAY_OF_MONTH));
            }
        });
        // This later call replaces the fixed minimum set above, so the minimum ends up one second
        // before now and only the present and later dates can be chosen.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Checks run in order: amount present, months present, amount at or above minAmt, and
     * something changed. The first failure shows its toast; only when all pass is the payload
     * built and sent.
     */
    public void validateForModify() {
        try {
            if (commanValidationPresenterImplement.isNotEmpty(et_amt_mysipupdate)) {
                if (commanValidationPresenterImplement.isNotEmpty(no_of_month_youwant)) {
                    String strEtAmt = et_amt_mysipupdate.getText().toString();
                    // A non-numeric amount such as "." throws here; the catch at the end prints it
                    // and no message is shown.
                    double etAmt = Double.parseDouble(strEtAmt);
                    String strDate = btnDate.getText().toString().toLowerCase();
                    String strNoOfMonths = no_of_month_youwant.getText().toString().toLowerCase();
                    if (etAmt >= minAmt) {
                        // Example: with originals amount "1000" and months "24", leaving those and
                        // the date as loaded shows the toast, while changing any one of them goes
                        // ahead. The strings are compared as typed, so "1000.0" counts as a
                        // change.
                        if (strDate.equals(next_investment_date) && strNoOfMonths.equals(no_of_months) && strEtAmt.equals(amount)) {
                            utilitiesPrasenterImplement.makeMyToast(ModifyMySips.this, "Please Modify Values.");
                        } else {
                            buildMyJsonString();
                        }
                    } else {
                        utilitiesPrasenterImplement.makeMyToast(ModifyMySips.this, "Amount should be more than or equal to." + minAmt);
                    }
                } else {
                    utilitiesPrasenterImplement.makeMyToast(ModifyMySips.this, "No. of Months Field can't be empty");
                }
            } else {
                utilitiesPrasenterImplement.makeMyToast(ModifyMySips.this, "Amount Field can't be empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the modify payload from the form after one more rule, that the month count be at
     * least 12; below that only a toast is shown and nothing is sent.
     */
    void buildMyJsonString() {
        jsonObjectOuterForSave = new JSONObject();
        JSONArray jsonArrayOuter = new JSONArray();
        JSONArray jsonArrayinner = new JSONArray();
        String strDate = btnDate.getText().toString();
        String amtEdittxt = et_amt_mysipupdate.getText().toString();
        String noOfMonths = no_of_month_youwant.getText().toString();
        // Integer.parseInt throws on a non-integer count such as "12.5"; when called from
        // validateForModify, that method's catch prints the exception and no toast appears.
        if(Integer.parseInt(noOfMonths)<12) {
            Toast.makeText(this, "No. of months should be greater then or equal to 12 months", Toast.LENGTH_LONG).show();
        }else{
            try {
                // Resulting body: investorId, noOfMonths and requestDate as strings, plus json
                // holding one inner array of monthlyInvId, the amount text, scheme_description and
                // monthlyInvId again, in that order.
                jsonObjectOuterForSave.put("investorId", sessionManager.geInvestoId());
                jsonObjectOuterForSave.put("noOfMonths", noOfMonths);
                jsonObjectOuterForSave.put("requestDate", strDate);
                jsonArrayinner.put(monthlyInvId);
                jsonArrayinner.put(amtEdittxt);
                jsonArrayinner.put(scheme_description);
                jsonArrayinner.put(monthlyInvId);
                jsonArrayOuter.put(jsonArrayinner);
                jsonObjectOuterForSave.put("json", jsonArrayOuter);
                // The request is sent only after every put succeeds, so a JSONException skips it.
                modifyCurrSip();
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts whatever jsonObjectOuterForSave holds, so it must run after buildMyJsonString has
     * filled it with the modify payload.
     */
    public void modifyCurrSip() {
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.showProgressDialog(ModifyMySips.this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/purchase/appSipModifyByClient";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                url, jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject resposeJsonObj = response;
                        try {
                            if (resposeJsonObj.has("success")) {
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    Toast.makeText(ModifyMySips.this, "Your SIP is successfully modified.", Toast.LENGTH_LONG).show();
                                    // On success the SIP list screen is started; this activity is
                                    // not finished, so it stays on the back stack beneath that
                                    // screen.
                                    Intent i = new Intent(ModifyMySips.this, MySipsMainActivity.class);
                                    startActivity(i);
                                }
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    Toast.makeText(ModifyMySips.this, "Modification Failed", Toast.LENGTH_LONG).show();
                                }
                            }
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        utilitiesPrasenterImplement.makeMyToast(ModifyMySips.this, "Something went Wrong !!");
                    }
                }
        );

        request.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }
}
