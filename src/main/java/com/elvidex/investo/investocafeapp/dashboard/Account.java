/*
 * Runs the account-statement screen. On first load it posts the investor and user codes to the
 * server and fills static, index-aligned fund name and id lists; the two fund buttons default to
 * "all". The investment-history and tax-saving panels each collect a from date, a to date and a
 * fund. Their Go buttons validate those, build a shared JSON body in buildMyJsonString, and post
 * it through getInvestmentHistoryOnGo, which opens the returned PDF. The funds-invested row
 * fetches per-fund rows into a static DTO list and opens a list activity; the capital-gains row
 * only opens another activity after a confirmation dialog.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.elvidex.investo.investocafeapp.data_transfer_objects.FundInvestedDto;
import com.elvidex.investo.investocafeapp.data_transfer_objects.InvestmentHistoryDto;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.PdfOnWebView;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every clickable view registered in onCreateView, switching on the view id;
 * only the back row has its own anonymous listener.
 */
public class Account extends Fragment implements View.OnClickListener {
    View v;
    int countInvHis =0,countFundInv =0,countCapitalGain =0,countTaxSavingStatement=0;
    /**
     * Set to a failure message when a statement request returns success "false".
     */
    String result = "";
    /**
     * Year-first form (for example 2021-3-5) of the last date picked on any of the four date
     * buttons; the buttons themselves show the day-first form.
     */
    String selectedDate1 = "";
    AppCompatButton btnDateFrom, btnDateTo,btnDateFromTaxSaving,btnDateToTaxSaving, btnGo,btnGoTaxSaving;
    LinearLayout llInvHIstory,llHideShow,llHideShowTaxSaving, llTaxSaving,llFundInvested,llCapitalGain,llBack;
    /**
     * Public and static, so these two fund buttons can be reached from other classes without a
     * reference to this fragment; their text is the fund name that validation and
     * buildMyJsonString read.
     */
    public static Button autoFund,autoFundTaxSaving;
    FragmentManager fm;
    /**
     * Name and id lists are filled together in getAccountStatementView, with "all" and 0 at index
     * 0, so a name's position gives the id to send. Being static, they outlive the fragment and
     * are reused when the load is skipped.
     */
    public static List<String> alInvestedFundNameList, alInvTaxSavingsFundList;
    public static List<Integer> alInvestedFundIdList, alInvTaxSavingsFundIdList;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    /**
     * Replaced with a fresh list on every response of the matching request, so they hold only the
     * latest result.
     */
    public static List<FundInvestedDto> getFundInvDtoList;
    public static List<InvestmentHistoryDto> getInvHistoryDtoList;
    /**
     * Static and only overwritten when a response carries "pdfPath", so a later success without
     * that key reuses the previous URL (initially empty).
     */
    public static String pdfUrl = "";
    public static String pdfName = "";
    SessionManager sessionManager;
    /**
     * Recreated empty each time the view is created.
     */
    public static List<Integer> alFInvId;
    public static List<String> alFInvName,alPresentInvestedAmount, alAmount, alUnitCount;

    RequestQueue requestQueue;
    /**
     * Request body built by buildMyJsonString and then read by getInvestmentHistoryOnGo, so it
     * must be rebuilt before each statement request.
     */
    JSONObject jsonObjectOuterForSave;
    TextView fab;

    public Account() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.account_fragment, container, false);
        alFInvId = new ArrayList<Integer>();
        alFInvName = new ArrayList<String>();
        alPresentInvestedAmount = new ArrayList<String>();
        alAmount = new ArrayList<String>();
        alUnitCount = new ArrayList<String>();

        // Must run before the listeners below are set, since it assigns every view field they use.
        findingComponent();

        btnDateFrom.setOnClickListener(this);
        btnDateTo.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        autoFund.setOnClickListener(this);

        btnDateFromTaxSaving.setOnClickListener(this);
        btnDateToTaxSaving.setOnClickListener(this);
        btnGoTaxSaving.setOnClickListener(this);
        autoFundTaxSaving.setOnClickListener(this);

        llInvHIstory.setOnClickListener(this);
        llTaxSaving.setOnClickListener(this);
        llFundInvested.setOnClickListener(this);
        llCapitalGain.setOnClickListener(this);

        // These presenters supply the progress dialog, alerts, toasts and the network check used
        // throughout; they must exist before getAccountStatementView, which shows a progress
        // dialog.
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        this.sessionManager = new SessionManager(getActivity());
        // The queue is tied to this view's lifetime and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());
        // fund lists are loaded from the server only once
        if (MainActivity.idForAccount == 0) {
            // Defaulting both fund buttons to "all" lets validation pass without a fund pick and
            // makes buildMyJsonString send "all" instead of looking up an id.
            autoFund.setText("all");
            autoFundTaxSaving.setText("all");
            getAccountStatementView();
        }


        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back finishes the hosting activity and starts a new MainActivity; the
                // activity is still reachable from the fragment between finish and startActivity,
                // so the start goes through.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().finish();
                startActivity(intent);
            }
        });


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view creation makes a new queue.
        requestQueue.stop();
    }

    /**
     * Looks up every view field in the inflated layout; v must already hold the inflated view.
     */
    public void findingComponent() {
        llCapitalGain = v.findViewById(R.id.ll_capital_gain);
        llFundInvested = v.findViewById(R.id.ll_fund_invested);
        llInvHIstory = v.findViewById(R.id.ll_inv_his);
        llTaxSaving = v.findViewById(R.id.ll_tax_saving_statement);
        llBack = v.findViewById(R.id.ll_back_acc);

        llHideShow = v.findViewById(R.id.ll_hide_show);
        llHideShowTaxSaving = v.findViewById(R.id.ll_hide_show_txsave);
        fab = v.findViewById(R.id.tv_back_acc);
        btnDateFrom = v.findViewById(R.id.btn_from_date);
        btnDateTo = v.findViewById(R.id.btn_to_date);
        btnGo = v.findViewById(R.id.btn_go);
        autoFund = v.findViewById(R.id.auto_selsect_fund);

        btnDateFromTaxSaving = v.findViewById(R.id.btn_from_date_txsave);
        btnDateToTaxSaving = v.findViewById(R.id.btn_to_date_txsave);
        btnGoTaxSaving = v.findViewById(R.id.btn_go_txsave);
        autoFundTaxSaving = v.findViewById(R.id.auto_selsect_fund_txsave);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_inv_his:
                // Tapping the history row toggles its panel; opening it also hides the tax-saving
                // panel, so at most one input panel is expanded at a time.
                if(llHideShow.getVisibility() == View.VISIBLE){
                    llHideShow.setVisibility(View.GONE);
                }
                else {
                    llHideShow.setVisibility(View.VISIBLE);
                    llHideShowTaxSaving.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_from_date:
                datePickerClicked(btnDateFrom);
                break;
            case R.id.btn_to_date:
                datePickerClicked(btnDateTo);
                break;
            case R.id.auto_selsect_fund:
                // The fund chooser dialog gets 0 here and 1 for the tax-saving panel, which is the
                // only difference between the two launches.
                fm = getActivity().getSupportFragmentManager();
                ShowListOfAccountFunds dialogFragment = new ShowListOfAccountFunds(0);
                dialogFragment.show(fm, "Sample Fragment");
                break;
            case R.id.btn_go:
                // The network check comes before validation, so an offline tap only shows the
                // alert and sends nothing.
                boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                if (netStatus) {
                    validateAndAdd(1);
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                }
                break;
            case R.id.ll_fund_invested:
                boolean netStatus2 = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                if (netStatus2) {
                    // Option 1 makes the dialog's OK button call getFundsInvestedDetails; the
                    // network was checked before the dialog opens, not when OK is pressed.
                    showAlertBoxForConfirm("This is a statement of your investments by mutual fund scheme. You can verify this against the statement you receive directly from the mutual fund company. Please call us in case of any discrepancy.", "Funds Invested",1);
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                }
                break;
            case R.id.ll_capital_gain:
                // Option 2 only opens AccountCapitalGain after OK, with no network check here.
                showAlertBoxForConfirm("Capital gains may refer to \"investment income”. It is a profit that results from a sale of mutual funds, where the sale price exceeds the purchase price. The gain is the difference between a higher selling price and a lower purchase price.\n" +
                        "\n" +
                        "Depending on how long you held the funds, this Income may be classified as Long Term or Short Term.\n" +
                        "\n" +
                        "An unrealized profit or loss is a position that has yet to be cashed in. A gain or loss becomes realized once the position is closed for a profit or loss.\n" +
                        "\n" +
                        "A long-term capital gain or loss is a gain or loss from an investment owned for longer than a year.\n" +
                        "\n" +
                        "A short-term capital gain or loss is a gain or loss where an investment held for exactly one year or less. Short-term gains are taxed at the taxpayer's top marginal tax rate.\n" +
                        "\n" +
                        "Unrealised Capital Gain/ Loss shows you the classification of your current investments. Realised Capital Gain/ Loss is a statement for each financial year showing the classification of Income booked in that year (if any).","Capital Gains",2);


                break;
            case R.id.ll_tax_saving_statement:
                // Mirrors the history toggle: opening the tax-saving panel hides the history panel
                // first.
                if(llHideShowTaxSaving.getVisibility() == View.VISIBLE){
                    llHideShowTaxSaving.setVisibility(View.GONE);
                }
                else {
                    llHideShow.setVisibility(View.GONE);
                    llHideShowTaxSaving.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_from_date_txsave:
                datePickerClicked(btnDateFromTaxSaving);
                break;
            case R.id.btn_to_date_txsave:
                datePickerClicked(btnDateToTaxSaving);
                break;
            case R.id.auto_selsect_fund_txsave:
                fm = getActivity().getSupportFragmentManager();
                ShowListOfAccountFunds dialogFragment1 = new ShowListOfAccountFunds(1);
                dialogFragment1.show(fm, "Sample Fragment");
                break;
            case R.id.btn_go_txsave:
                boolean netStatus1 = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                if (netStatus1) {
                    validateAndAdd(2);
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the fund lists for both panels. It posts investorId and userId from the session, then
     * rebuilds the four static lists from "investedFundNameList" and "investedTaxSavingsFundList";
     * each array item contributes its "fund_id" and trimmed "name". A JSONException part-way
     * through leaves the lists partly filled.
     */
    public void getAccountStatementView() {

        JSONObject jsonObject = new JSONObject();
        String inId = sessionManager.geInvestoId();
        String userId = sessionManager.getUserCode();
        try {
            jsonObject.put("investorId", inId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is dismissed on every exit path below: normal parse, JSONException,
        // and network error.
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = StaticValues.SERVER_GLOBLE_IP + "/accountStatement/appLoadView";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        // Set before any parsing, so even a response that fails to parse marks the
                        // load as done and onCreateView will not request it again.
                        MainActivity.idForAccount = 1;
                        // New lists replace the old ones, so a repeated load never stacks
                        // duplicates.
                        alInvestedFundNameList = new ArrayList<String>();
                        alInvTaxSavingsFundList = new ArrayList<String>();
                        alInvestedFundIdList = new ArrayList<Integer>();
                        alInvTaxSavingsFundIdList = new ArrayList<Integer>();
                        // "all" paired with id 0 at index 0 keeps names and ids at the same
                        // positions once the server items are appended.
                        alInvestedFundNameList.add("all");
                        alInvTaxSavingsFundList.add("all");
                        alInvestedFundIdList.add(0);
                        alInvTaxSavingsFundIdList.add(0);
                        JSONObject outerJobj;
                        String getFundId, getFundName;
                        outerJobj = response;
                        JSONArray jsonArray = new JSONArray();
                        Log.e("log_tag", "Error parsing data " + response.toString());
                        try {
                            if (outerJobj.has("investedFundNameList")) {
                                jsonArray = outerJobj.getJSONArray("investedFundNameList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (jsonArray.getJSONObject(i).has("fund_id")) {
                                        getFundId = jsonArray.getJSONObject(i).getString("fund_id");
                                        alInvestedFundIdList.add(Integer.valueOf(getFundId));
                                    }
                                    if (jsonArray.getJSONObject(i).has("name")) {
                                        getFundName = jsonArray.getJSONObject(i).getString("name");
                                        // Names are trimmed here because buildMyJsonString trims
                                        // the button text before looking it up with indexOf; both
                                        // sides must match exactly.
                                        alInvestedFundNameList.add(getFundName.trim());
                                    }
                                }
                            }
                            if (outerJobj.has("investedTaxSavingsFundList")) {
                                jsonArray = outerJobj.getJSONArray("investedTaxSavingsFundList");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (jsonArray.getJSONObject(i).has("fund_id")) {
                                        getFundId = jsonArray.getJSONObject(i).getString("fund_id");
                                        alInvTaxSavingsFundIdList.add(Integer.valueOf(getFundId));
                                    }
                                    if (jsonArray.getJSONObject(i).has("name")) {
                                        getFundName = jsonArray.getJSONObject(i).getString("name");
                                        alInvTaxSavingsFundList.add(getFundName.trim());
                                    }
                                }
                            }

                            String request_date, request_status, batch_id, fund_type_id, name,amount;
                            if (outerJobj.has("taxSvngInvFunds")) {
                                jsonArray = outerJobj.getJSONArray("taxSvngInvFunds");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    amount = "";
                                    request_date = "";
                                    request_status = "";
                                    batch_id = "";
                                    fund_type_id = "";
                                    name = "";
                                    if (jsonArray.getJSONObject(i).has("amount")) {
                                        amount = jsonArray.getJSONObject(i).getString("amount");
                                    }
                                    if (jsonArray.getJSONObject(i).has("request_date")) {
                                        request_date = jsonArray.getJSONObject(i).getString("request_date");
                                    }
                                    if (jsonArray.getJSONObject(i).has("batch_id")) {
                                        batch_id = jsonArray.getJSONObject(i).getString("batch_id");
                                    }
                                    if (jsonArray.getJSONObject(i).has("request_status")) {
                                        request_status = jsonArray.getJSONObject(i).getString("request_status");
                                    }
                                    if (jsonArray.getJSONObject(i).has("fund_type_id")) {
                                        fund_type_id = jsonArray.getJSONObject(i).getString("fund_type_id");
                                    }
                                    if (jsonArray.getJSONObject(i).has("name")) {
                                        name = jsonArray.getJSONObject(i).getString("name");
                                    }
                                }
                            }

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
                utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");
            }
        });
        // Caching is off so each request goes to the server rather than being answered from
        // Volley's cache.
        request.setShouldCache(false);
        // 30-second initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Opens a date picker for one of the four date buttons and writes the chosen date onto that
     * button as day-month-year. Selection is limited to the range from the user's registration
     * date to today.
     */
    public void datePickerClicked(final AppCompatButton btn) {
        final Calendar cal = Calendar.getInstance();
        // The dialog opens on today's date, taken from cal.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // Time is set to midnight, but only the date fields are read back below.
                cal.set(year, monthOfYear, dayOfMonth, 0, 0);

                int mn = cal.get(Calendar.MONTH);
                // Calendar months are zero-based, so March comes back as 2 and is shown as 3.
                int monthname = mn + 1;
                int dayname = cal.get(Calendar.DATE);
                int yearname = cal.get(Calendar.YEAR);


                // No zero padding, so 5 March 2021 appears as "5-3-2021" on the button, and that
                // exact text is later sent as fromDate or toDate.
                String selectedDate = String.valueOf(new StringBuilder().append(dayname).append("-").append(monthname).append("-").append(yearname));
                selectedDate1 = String.valueOf(new StringBuilder().append(yearname).append("-").append(monthname).append("-").append(dayname));
                btn.setText(selectedDate);

            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();
        // registration date, reordered into ddMMyyyy
        String givenDateString = sessionManager.getUserRegDate().split(" ")[0];
        givenDateString = (givenDateString.split("-")[2]) +(givenDateString.split("-")[1]) + (givenDateString.split("-")[0]);
        long timeInMilliseconds = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
        try {
            Date mDate = sdf.parse(givenDateString);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Registration date as the lower bound and the current moment as the upper bound, so
        // future dates cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(timeInMilliseconds);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }


    /**
     * Posts the investor id and fills getFundInvDtoList, one FundInvestedDto per item of "data"
     * when success is "true". It then opens ShowAccountStatment with IdForRv "fund_invested". The
     * activity starts whenever parsing finishes without a JSONException, even if the list is
     * empty.
     */
    public void getFundsInvestedDetails() {

        JSONObject jsonObject = new JSONObject();
        String invId = sessionManager.geInvestoId();
        try {
            jsonObject.put("investorId", invId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = StaticValues.SERVER_GLOBLE_IP + "/accountStatement/appGetFundsInvestedDetails";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {

                        JSONObject outerJobj;
                        outerJobj = response;
                        JSONArray jsonArray = new JSONArray();
                        // The list is replaced before parsing, so a response without "success"
                        // leaves it empty and the activity still opens.
                        getFundInvDtoList = new ArrayList<FundInvestedDto>();
                        Log.e("log_tag", "Error parsing data " + response.toString());
                        try {
                            if (outerJobj.has("success")) {
                                if (outerJobj.getString("success").equals("true") && outerJobj.has("data")) {
                                    // Declared outside the loop, so an item missing a key keeps
                                    // the value read from the previous item.
                                    String fund_type_id ="", fund_id= "", fund_name = "", presentInvestedAmount= "", amount = "", unitCount= "";
                                    jsonArray = outerJobj.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        if (jsonArray.getJSONObject(i).has("fund_type_id")) {
                                            fund_type_id = jsonArray.getJSONObject(i).getString("fund_type_id");
                                        }
                                        if (jsonArray.getJSONObject(i).has("fund_id")) {
                                            fund_id = jsonArray.getJSONObject(i).getString("fund_id");
                                        }
                                        if (jsonArray.getJSONObject(i).has("fund_name")) {
                                            fund_name = jsonArray.getJSONObject(i).getString("fund_name");
                                        }
                                        if (jsonArray.getJSONObject(i).has("presentInvestedAmount")) {
                                            presentInvestedAmount = jsonArray.getJSONObject(i).getString("presentInvestedAmount");
                                        }
                                        if (jsonArray.getJSONObject(i).has("amount")) {
                                            amount = jsonArray.getJSONObject(i).getString("amount");
                                        }
                                        if (jsonArray.getJSONObject(i).has("unitCount")) {
                                            unitCount = jsonArray.getJSONObject(i).getString("unitCount");
                                        }

                                        // Every row is tagged "InvestedFund", followed by type id,
                                        // fund id, name, present amount, amount and unit count in
                                        // that order.
                                        getFundInvDtoList.add(new FundInvestedDto("InvestedFund", fund_type_id, fund_id, fund_name,
                                                presentInvestedAmount, amount, unitCount));
                                    }
                                }
                                // With success "false", getString("response") throws if that key
                                // is absent; the catch then only closes the dialog and no activity
                                // opens. A "No Data" response yields one placeholder row with "No
                                // Data" in every field.
                                if (outerJobj.getString("success").equals("false") && outerJobj.getString("response").equals("No Data")) {
                                    getFundInvDtoList.add(new FundInvestedDto("InvestedFund", "No Data","No Data",
                                            "No Data", "No Data", "No Data", "No Data"));
                                }
                            }

                            utilitiesPrasenterImplement.dismissProgressDialog();
                            Intent intent = new Intent(getActivity(), ShowAccountStatment.class);
                            intent.putExtra("IdForRv", "fund_invested");
                            startActivity(intent);
                        } catch (JSONException e) {
                            utilitiesPrasenterImplement.dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Posts jsonObjectOuterForSave, which buildMyJsonString must have just built, to the
     * investment or tax-saving endpoint. On success it refills getInvHistoryDtoList from "data"
     * and opens PdfOnWebView with the PDF URL and a title for the chosen panel. It relies on the
     * progress dialog shown here being dismissed in every callback path.
     */
    public void getInvestmentHistoryOnGo(final int idForBtn) {
        JSONObject jsonObjectInner = new JSONObject();
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = "";
        // 1 selects the investment-history endpoint; any other value selects the tax-saving one,
        // matching validateAndAdd's two branches.
        if (idForBtn == 1) {
            url = StaticValues.SERVER_GLOBLE_IP + "/accountStatement/appGetInvestmentDetails";
        } else {
            url = StaticValues.SERVER_GLOBLE_IP + "/accountStatement/appGetTaxSavingDetails";
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, (jsonObjectOuterForSave),
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject resposeJsonObj = response;
                        JSONArray jsonArray = new JSONArray();
                        getInvHistoryDtoList = new ArrayList<InvestmentHistoryDto>();
                        // A response with no "success" key leaves the parsed list empty, starts
                        // no screen and closes the progress dialog.
                        if (resposeJsonObj.has("success")) {
                            try {
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    // Declared outside the loop, so a missing key repeats the
                                    // previous item's value in the next DTO.
                                    String _date ="", _FundName = "", _InvestedAmount = "", _FolioNumber = "", _FundType = "", _Status = "";
                                    if (resposeJsonObj.has("data")) {
                                        jsonArray = resposeJsonObj.getJSONArray("data");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            if (jsonArray.getJSONObject(i).has("Date")) {
                                                _date = jsonArray.getJSONObject(i).getString("Date");
                                            }
                                            if (jsonArray.getJSONObject(i).has("FundName")) {
                                                _FundName = jsonArray.getJSONObject(i).getString("FundName");
                                            }
                                            if (jsonArray.getJSONObject(i).has("InvestedAmount")) {
                                                _InvestedAmount = jsonArray.getJSONObject(i).getString("InvestedAmount");
                                            }
                                            if (jsonArray.getJSONObject(i).has("FolioNumber")) {
                                                _FolioNumber = jsonArray.getJSONObject(i).getString("FolioNumber");
                                            }
                                            if (jsonArray.getJSONObject(i).has("FundType")) {
                                                _FundType = jsonArray.getJSONObject(i).getString("FundType");
                                            }
                                            if (jsonArray.getJSONObject(i).has("Status")) {
                                                _Status = jsonArray.getJSONObject(i).getString("Status");
                                            }

                                            getInvHistoryDtoList.add(new InvestmentHistoryDto("InvestmentHistory", _date, _FundName, _InvestedAmount, _FolioNumber, _FundType, _Status));
                                        }
                                    }

                                    // The file name from "pdfPath" is appended to the fixed prefix
                                    // to form the viewer URL.
                                    if (resposeJsonObj.has("pdfPath")) {
                                        pdfName = resposeJsonObj.getString("pdfPath");
                                        pdfUrl = StaticValues.PDF_PREFIX + pdfName;
                                    }
                                }

                                // Only the exact string "false" counts as failure; any other
                                // success value, including "true", closes the dialog and opens the
                                // PDF viewer.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    result = "Failed To geting Info";
                                    Toast.makeText(getActivity(), "No pending statements", Toast.LENGTH_SHORT).show();
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                } else {
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    Intent intent_PdfWebView = new Intent(getActivity(), PdfOnWebView.class);
                                    intent_PdfWebView.putExtra("PDF_URL", pdfUrl);
                                    if (idForBtn == 1) {
                                        intent_PdfWebView.putExtra("PDF_TITLE", "Investment History");
                                    } else {
                                        intent_PdfWebView.putExtra("PDF_TITLE", "Tax Saving Statment");
                                    }
                                    startActivity(intent_PdfWebView);
                                }
                            } catch (JSONException e) {
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                e.printStackTrace();
                            }
                        } else {
                            // No "success" key: only the progress dialog is closed.
                            utilitiesPrasenterImplement.dismissProgressDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                utilitiesPrasenterImplement.dismissProgressDialog();
                Toast.makeText(getActivity(), "Something went Wrong !!", Toast.LENGTH_LONG).show();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Checks that a panel's two date buttons no longer read "From Date" / "To Date" and that its
     * fund button is not empty, and shows an alert naming the first missing choice. Only when all
     * are present does it call buildMyJsonString. btnId 1 checks the history panel; any other
     * value checks the tax-saving panel.
     */
    public void validateAndAdd(int btnId) {
        try {
            // Both presenters are recreated on every call, replacing the ones made in
            // onCreateView.
            utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
            commanValidationPresenterImplement = new CommanValidationPresenterImplement();
            if (btnId == 1) {
                // The date buttons' text is replaced by datePickerClicked, so text still equal to
                // "From Date" or "To Date" means no date was picked.
                if (!btnDateFrom.getText().equals("From Date")) {
                    if (!btnDateTo.getText().equals("To Date")) {
                        if (!autoFund.getText().toString().equals("")) {
                            buildMyJsonString(btnId);
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select Fund !!");
                        }
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select Date !!");
                    }
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select Date !!");
                }
            } else {
                if (!btnDateFromTaxSaving.getText().equals("From Date")) {
                    if (!btnDateToTaxSaving.getText().equals("To Date")) {
                        if (!autoFundTaxSaving.getText().toString().equals("")) {
                            buildMyJsonString(btnId);
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select Fund !!");
                        }
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select Date !!");
                    }
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select Date !!");
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Builds the request body from the selected panel's buttons and then sends it via
     * getInvestmentHistoryOnGo. Dates are sent as shown on the buttons, and the fund is sent as
     * "all" or as that fund's numeric id.
     */
    void buildMyJsonString(int idBtn) {
        // A local SessionManager, separate from the field, supplies the investor id.
        SessionManager sessionManager = new SessionManager(getActivity());
        String prefInvestorId = sessionManager.geInvestoId();

        String strBtnFromDate, strBtnDateTo, strAutoFund;
        if (idBtn == 1) {
            // Button texts are trimmed so they match the trimmed names stored in the fund lists.
            strBtnFromDate = btnDateFrom.getText().toString().trim();
            strBtnDateTo = btnDateTo.getText().toString().trim();
            strAutoFund = autoFund.getText().toString().trim();
        } else {
            strBtnFromDate = btnDateFromTaxSaving.getText().toString().trim();
            strBtnDateTo = btnDateToTaxSaving.getText().toString().trim();
            strAutoFund = autoFundTaxSaving.getText().toString().trim();
        }
        // A new object each call, so no key from an earlier request carries over.
        jsonObjectOuterForSave = new JSONObject();

        try {
            jsonObjectOuterForSave.put("investorId", prefInvestorId);
            jsonObjectOuterForSave.put("fromDate", strBtnFromDate);
            jsonObjectOuterForSave.put("toDate", strBtnDateTo);
            if (strAutoFund.equals("all")) {
                jsonObjectOuterForSave.put("fundSelect", "all");
            } else {
                // the selected fund name is sent as its fund id
                if (idBtn == 1) {
                    // The fund's position in the name list selects its id. With names ["all",
                    // "Fund A"] and ids [0, 12], "Fund A" sends "12". A name not in the list gives
                    // -1, get throws, and validateAndAdd's catch stops the request.
                    int indexOfItem = alInvestedFundNameList.indexOf(strAutoFund);
                    strAutoFund = String.valueOf(alInvestedFundIdList.get(indexOfItem));
                    jsonObjectOuterForSave.put("fundSelect", strAutoFund);
                } else {
                    int indexOfItem = alInvTaxSavingsFundList.indexOf(strAutoFund);
                    strAutoFund = String.valueOf(alInvTaxSavingsFundIdList.get(indexOfItem));
                    jsonObjectOuterForSave.put("fundSelect", strAutoFund);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent only after the body is complete, because getInvestmentHistoryOnGo reads the field
        // directly.
        getInvestmentHistoryOnGo(idBtn);
    }

    /**
     * Shows an explanatory dialog with just an OK button. Option 1 then fetches funds invested and
     * option 2 opens AccountCapitalGain; any other value, or closing the dialog without OK, does
     * nothing.
     */
    public void showAlertBoxForConfirm(String msg, String titleMsg, final int option) {
        new AlertDialog.Builder(getActivity())
                .setTitle(titleMsg)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (option == 1) {
                            getFundsInvestedDetails();
                        } else if (option == 2) {
                            Intent intent = new Intent(getActivity(), AccountCapitalGain.class);
                            startActivity(intent);
                        }
                    }
                })
                .show();
    }


}
