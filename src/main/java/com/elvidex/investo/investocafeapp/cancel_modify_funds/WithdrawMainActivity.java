/*
 * Android screen that lists the logged-in investor's withdrawable fund holdings for one fund type,
 * chosen by the launching intent, and can post a withdrawal for a single fund. onCreate stores the
 * session, the Volley queue, the helper presenter and this instance in static fields, titles the
 * toolbar from the fund type id, and calls getWithdraw when the network is up. getWithdraw posts
 * the fund type with the investor and user ids, turns the returned "withdrawFunds" rows into
 * CancelModifyDto objects and gives them to RVAdapter. withdrawMyAmt reads statics that onCreate
 * sets, so a WithdrawMainActivity must have been created before it is called.
 */
package com.elvidex.investo.investocafeapp.cancel_modify_funds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.CancelModifyDto;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.instant_withdraw.InstantWithdraw;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawMainActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    public static String generatedInvestorId = "";
    /**
     * Set in onCreate to the most recently created instance; getWithdraw passes it to the adapter
     * and goForModify starts its activity from it.
     */
    public static Context context;
    public static Activity activity;
    JSONObject jsonObjectForChkEmail;
    /**
     * Request body holder; getWithdraw and withdrawMyAmt each assign a new object before building
     * a request, so a request already queued keeps its own body.
     */
    JSONObject jsonObjectOuterForSave;
    RecyclerView rv;
    List<CancelModifyDto> getCancelModifyList;
    RVAdapter adapter;
    /**
     * Read from the "fundId" intent extra, defaulting to 0; sent as "fundTypeId" by both requests
     * and passed to the adapter.
     */
    public static int fundTypeIntentId;
    /**
     * Created once per onCreate; both request methods add to whichever queue was created last.
     */
    public static RequestQueue requestQueue;
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    LinearLayout llOptional ;
    public static SessionManager sessionManager;
    TextView tvErrCancelModify,tvOptional;
    public static RadioButton rbAll, rbUnit, rbAmt;
    /**
     * Holds the "fundTypeId" string echoed back by a successful list response.
     */
    String ftypeiid="";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_modify_rv);
        activity = this;
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The runtime check guards the status-bar calls, which need API 21; the draws-system-bar
        // flag must be set for setStatusBarColor to take effect, and the translucent flag is
        // cleared so the color is not overlaid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Shows the up arrow; its press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sessionManager = new SessionManager(this);
        requestQueue = Volley.newRequestQueue(this);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();

        // Must run before the listener calls below, because it is what assigns rbAll, rbUnit and
        // rbAmt; calling setOnClickListener first would throw a NullPointerException.
        findingComponent();

        rbAll.setOnClickListener(this);
        rbUnit.setOnClickListener(this);
        rbAmt.setOnClickListener(this);
        tvOptional.setVisibility(View.GONE);



        // A missing extra gives 0, which matches no title branch below; the request is still sent
        // with fundTypeId 0.
        fundTypeIntentId = getIntent().getIntExtra("fundId", 0);

         // Only ids 1, 2, 3, 4 and 9 set a title; any other id keeps the toolbar's default title.
         if(fundTypeIntentId==1){
             getSupportActionBar().setTitle("Equity Withdraw");
         }
          else if(fundTypeIntentId==2){
            getSupportActionBar().setTitle("Debt Withdraw");
        }
        else if(fundTypeIntentId==3){
             getSupportActionBar().setTitle("TaxSaving Withdraw");
         }
          else if(fundTypeIntentId==4){
            getSupportActionBar().setTitle("MIP Withdraw");
        }
        else if(fundTypeIntentId==9){
             getSupportActionBar().setTitle("Liquid Withdraw");
         }

        // Without a connection only an alert is shown, and the list stays empty until a radio
        // button is tapped while online.
        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(this);
        if (netStatus) {
            getWithdraw(fundTypeIntentId);
        } else
            utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");

    }

    /**
     * Each of the three radio buttons reloads the list with the same fund type; the request body
     * carries no field for which button was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_equity_capitalgain:
                boolean netStatusAll = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatusAll) {
                    getWithdraw(fundTypeIntentId);
                } else
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                break;
            case R.id.rb_debtmip_capitalgain:
                boolean netStatusAmt = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatusAmt) {
                    getWithdraw(fundTypeIntentId);
                } else
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                break;
            case R.id.rb_unit_select:
                boolean netStatusUnit = utilitiesPrasenterImplement.isNetworkAvailable(this);
                if (netStatusUnit) {
                    getWithdraw(fundTypeIntentId);
                } else
                    utilitiesPrasenterImplement.showMyAlertBox(this, "Please Check Your Internet Connection");
                break;
        }
    }


    /**
     * Binds the list, error text and radio buttons; the button ids are reused under new labels, so
     * rb_equity_capitalgain becomes "All", rb_debtmip_capitalgain "Amount" and rb_unit_select
     * "Unit", and these texts replace any text the layout gives them.
     */
    public void findingComponent() {
        rv = (RecyclerView) findViewById(R.id.modify_cancel_rv);
        // A RecyclerView with no layout manager lays out no rows, so this must be set before an
        // adapter is attached.
        rv.setLayoutManager(new LinearLayoutManager(this));
        tvErrCancelModify = (TextView) findViewById(R.id.tv_err_cancel_modify);

        tvOptional= (TextView) findViewById(R.id.optional_txt);
        llOptional= (LinearLayout) findViewById(R.id.optional_ll);

        rbAll = (RadioButton) findViewById(R.id.rb_equity_capitalgain);
        rbUnit = (RadioButton) findViewById(R.id.rb_unit_select);
        rbAmt = (RadioButton) findViewById(R.id.rb_debtmip_capitalgain);

        rbAll.setText("All");
        rbAmt.setText("Amount");
        rbUnit.setText("Unit");


    }


    /**
     * Body sent, for fid "12" and widAmt 500.0 with type 1:
     * {"withdrawType":1,"investorId":…,"userId":…,"fundTypeId":…,"json":[["12",500.0]]}, one inner
     * pair per call.
     */
    public void withdrawMyAmt(int widType, String fid, double widAmt, Context ctx) {
        jsonObjectOuterForSave = new JSONObject();
        JSONArray jsonArrayOuter = new JSONArray();
        JSONArray jsonArrayInner = new JSONArray();

        try {
            jsonObjectOuterForSave.put("withdrawType", widType);
            jsonObjectOuterForSave.put("investorId", sessionManager.geInvestoId());
            jsonObjectOuterForSave.put("userId", sessionManager.getUserCode());
            jsonObjectOuterForSave.put("fundTypeId", fundTypeIntentId);

            jsonArrayInner.put(fid);
            jsonArrayInner.put(widAmt);

            jsonArrayOuter.put(jsonArrayInner);
            jsonObjectOuterForSave.put("json", jsonArrayOuter);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request still goes out with
            // only the keys put before the failure.
            e.printStackTrace();
        }

        String url = StaticValues.SERVER_GLOBLE_IP + "/withdraw/appAddWithdrawFunds";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            // Stays empty if "success" is neither "true" nor "false", in which case the dialog
            // below opens with an empty message.
            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                JSONObject resposeJsonObj = response;
                try {
                    if (resposeJsonObj.has("success")) {

                        // getString turns a JSON boolean into "true" or "false", so this
                        // comparison matches whether the server sends true or "true".
                        if (resposeJsonObj.getString("success").equals("true")) {
                            resMsg = resposeJsonObj.getString("msg");

                        }
                        if (resposeJsonObj.getString("success").equals("false")) {

                            resMsg = resposeJsonObj.getString("msg");

                        }

                        // A dialog appears whenever "success" is present; a response without it
                        // shows nothing at all.
                        showMyAlertBoxToShowMsg(resMsg, ctx);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, HTTP errors and timeouts end here with only a toast; the
                // server's message is not shown.
                utilitiesPrasenterImplement.makeMyToast(ctx, "Something went Wrong !!");
            }
        });

        request.setShouldCache(false);
        // 30000 ms timeout with one retry; with the default multiplier of 1 the retry waits 30000
        // + 30000 × 1 = 60000 ms, and the POST can reach the server twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);

    }


    /**
     * Loads the withdrawable funds for typeOfFund; the progress dialog opened here is closed only
     * at the end of a parsed response or in the error listener.
     */
    public void getWithdraw(final int typeOfFund) {
        jsonObjectOuterForSave = new JSONObject();

        try {
            jsonObjectOuterForSave.put("fundTypeId", typeOfFund);
            jsonObjectOuterForSave.put("investorId", sessionManager.geInvestoId());
            jsonObjectOuterForSave.put("userId", sessionManager.getUserCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(this);
        String url = StaticValues.SERVER_GLOBLE_IP + "/withdraw/appWithdrawFunds";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave, new Response.Listener<JSONObject>() {
            String resMsg = "";

            @Override
            public void onResponse(JSONObject response) {

                // A new list per response, so rows from an earlier load never mix into this one.
                getCancelModifyList = new ArrayList<>();

                JSONObject resposeJsonObj = response;
                JSONArray jsonArray = new JSONArray();

                String fund_id = "";
                String fund_name = "";
                String withdrawal_amount = "";
                String folio_number = "";
                String min_amount = "";
                String nav = "";
                String redemption_min_units = "";
                String unit_count = "";



                try {
                    if (resposeJsonObj.has("success")) {

                        if (resposeJsonObj.getString("success").equals("true")) {
                            ftypeiid=resposeJsonObj.getString("fundTypeId");

                           tvErrCancelModify.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);

                            // A successful response without "withdrawFunds" leaves the list empty
                            // while the RecyclerView is visible, so the screen shows no rows and
                            // no error text.
                            if(resposeJsonObj.has("withdrawFunds")) {
                                jsonArray = resposeJsonObj.getJSONArray("withdrawFunds");

                                // A non-object element makes getJSONObject throw, which jumps to
                                // the catch below and skips the adapter update and the dialog
                                // dismissal.
                                for (int j = 0; j < jsonArray.length(); j++) {

                                    // A field missing from this row stays empty, not the row before's.
                                    fund_id = fund_name = withdrawal_amount = folio_number = min_amount = nav = redemption_min_units = unit_count = "";
                                    if (jsonArray.getJSONObject(j).has("fund_id")) {
                                        fund_id = jsonArray.getJSONObject(j).getString("fund_id");
                                    }
                                    if (jsonArray.getJSONObject(j).has("fund_name")) {
                                        fund_name = jsonArray.getJSONObject(j).getString("fund_name");
                                    }
                                    if (jsonArray.getJSONObject(j).has("withdrawal_amount")) {
                                        withdrawal_amount = jsonArray.getJSONObject(j).getString("withdrawal_amount");
                                    }
                                    if (jsonArray.getJSONObject(j).has("folio_number")) {
                                        folio_number = jsonArray.getJSONObject(j).getString("folio_number");
                                    }
                                    if (jsonArray.getJSONObject(j).has("min_amount")) {
                                        min_amount = jsonArray.getJSONObject(j).getString("min_amount");
                                    }
                                    if (jsonArray.getJSONObject(j).has("nav")) {
                                        nav = jsonArray.getJSONObject(j).getString("nav");
                                    }
                                    if (jsonArray.getJSONObject(j).has("redemption_min_units")) {
                                        redemption_min_units = jsonArray.getJSONObject(j).getString("redemption_min_units");
                                    }
                                    if (jsonArray.getJSONObject(j).has("unit_count")) {
                                        unit_count = jsonArray.getJSONObject(j).getString("unit_count");
                                    }

                                    // The constructor order differs from the parse order:
                                    // folio_number and min_amount come before withdrawal_amount,
                                    // so keep this argument order if the fields change.
                                    getCancelModifyList.add(new CancelModifyDto("withdraw",fund_id,fund_name,folio_number,min_amount,withdrawal_amount,nav,redemption_min_units,unit_count));
                                }



                            }



                        }
                        // A separate check rather than an else; a response lacking "success" runs
                        // neither branch and keeps the previous visibility.
                        if (resposeJsonObj.getString("success").equals("false")) {
                             tvErrCancelModify.setVisibility(View.VISIBLE);
                            tvErrCancelModify.setText("No pending Investment !!");

                            rv.setVisibility(View.GONE);
                        }
                    }

                    // Runs for both outcomes, so after a "false" response the adapter holds an
                    // empty list; context and activity are the static fields set in onCreate.
                    adapter = new RVAdapter(getCancelModifyList,context,activity,1022,fundTypeIntentId);
                    rv.setAdapter(adapter);

                    utilitiesPrasenterImplement.dismissProgressDialog();

                } catch (JSONException e) {
                    // After a parse failure the progress dialog stays open, because the dismiss
                    // call above is skipped.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(WithdrawMainActivity.this, "Something went Wrong !!");
            }
        });

        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    /**
     * Shows msg with a single positive button that only closes the dialog; ctx must be an Activity
     * for the dialog to have a window to attach to.
     */
    public void showMyAlertBoxToShowMsg(String msg, final Context ctx) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(ctx);
        // set the message to display
        alertbox.setMessage(msg);
        alertbox.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });


        // show alert box
        alertbox.show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow acts like the back key and closes this screen; super is still called and
        // its result returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts ModifyFundMainAct from the static context, which is the last-created
     * WithdrawMainActivity rather than necessarily the receiver; the extras keys must match what
     * that screen reads.
     */
    public  void goForModify(String planTyp1, String batchId1,int myfundTypeIntentId) {
        Intent intent = new Intent(context, com.elvidex.investo.investocafeapp.cancel_modify_funds.ModifyFundMainAct.class);
        intent.putExtra("planTyp1", planTyp1);
        intent.putExtra("batchId1", batchId1);
        intent.putExtra("fundTypeIntentId",myfundTypeIntentId);
        context.startActivity(intent);
    }
    /**
     * Starts InstantWithdraw from the given activity with no extras.
     */
    public  void gotoInstantWithdraw(Activity activity) {
        Intent intentToInstantWith = new Intent(activity, InstantWithdraw.class);
        activity.startActivity(intentToInstantWith);
    }

}
