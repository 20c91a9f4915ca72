/*
 * Shows a nominee form or a nominee list, depending on the integer passed to the constructor. A
 * click on the add button goes through onClick, which checks running percentage totals and nominee
 * counts held in public static fields of OnBoardingFrag3, MyProfileMainAct and RVAdapter, then
 * through validateAndAdd. That method fills the request body with one of two builders, and
 * saveNominees posts it with Volley. In edit mode a successful reply names a PDF, which can be
 * downloaded on a background thread into external storage and opened in a viewer. In the
 * onboarding add mode a successful reply updates the shared totals and calls getNomineeView, which
 * rebuilds OnBoardingFrag3.getMyProfileList from the server. Many fields here are static, so
 * values written by one instance stay visible to other classes and to later instances.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.RVAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.data_transfer_objects.GetMyProfileDto;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.my_profile.MyProfileMainAct;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for its own three buttons, and onClick tells them apart by
 * view id.
 */
public class AddNomineeDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Public static view references that findingComponent overwrites on every onCreateView, so
     * they point at the views of the most recently created instance.
     */
    public static EditText etNomName, etNomRelation, etPercentage;
    public static Button btnAdd, btnCancel, btnDobFD;
    /**
     * Replaced by a new map for each nominee added in the default mode, and that same map object
     * is appended to OnBoardingFrag3.arrListForNomimee.
     */
    public static HashMap<String, String> mapForAddNominee;
    View rootView;
    private int year, month, day;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    RequestQueue requestQueue;
    SessionManager sessionManager;
    /**
     * Request body that buildMyJsonString or buildMyJsonStringNew creates and saveNominees reads,
     * so a builder must run before each call to saveNominees.
     */
    JSONObject jsonObjectOuterForSave;
    /**
     * nomId comes from the reply after an onboarding add; pdfName and dest_file_path come from the
     * reply after an edit and are read later by downloadFile.
     */
    public static String nomId = "",dest_file_path="",pdfName="";
    /**
     * Nothing in this class assigns gName, so both request bodies send an empty guardian name.
     */
    String gName = "";
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    LinearLayout llAddNom, llShowNom,llNoNomAdded;
    RecyclerView recyclerView;
    TextView tvNoNomAdded;
    /**
     * Content length reported by the download connection; HttpURLConnection returns -1 when the
     * server does not send a length.
     */
    int totalsize;
    /**
     * Bound only when the user accepts the download prompt in MyAlertBoxThis; setText and
     * setTextError both write to it.
     */
    TextView tv_loading;

    /**
     * Fragment recreation goes through this no-argument constructor, which leaves chkId at 0 and
     * so opens the list view.
     */
    public AddNomineeDialog() {
    }

    /**
     * Mode selector: 11 edits an existing nominee from arguments, 111 inserts through the
     * preferences endpoint checked against MyProfileMainAct totals, 1 adds through the onboarding
     * endpoint checked against OnBoardingFrag3 totals, and any other value shows the list.
     */
    int chkId=0;
    /**
     * The system does not call this constructor when it recreates the fragment, so chkId set here
     * is lost in that case.
     */
    @SuppressLint("ValidFragment")
    public AddNomineeDialog(int chkId) {
        this.chkId = chkId;
    }

    /**
     * Filled from the arguments bundle in edit mode and used to prefill the form.
     */
    String NOM_NAME_KEY="",NOM_DOB_KEY="", NOM_PERCENTAGE_KEY="", NOM_RELATION_KEY="",NOM_Gardian_KEY="", NOM_ADD1_KEY ="";
    /**
     * Sent as "nomineeId" by buildMyJsonStringNew; it stays empty in mode 111 because only mode 11
     * reads arguments.
     */
    String nominee_details_id="";

    /**
     * Inflates the layout and sizes the dialog window to match its parent. Views are bound before
     * any of them is touched, and the method then chooses which panel to show from chkId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.add_nominee_dialog, container, false);
        getDialog().setTitle("Add Your Nominee Here");
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        findingComponent();
        // Edit mode needs a bundle set with setArguments that holds these keys; Bundle.getString
        // returns null for a key that is missing.
        if(chkId==11){
            Bundle extras = getArguments();
            nominee_details_id = extras.getString("nominee_details_id");
            NOM_NAME_KEY = extras.getString("NOM_NAME_KEY");
            NOM_DOB_KEY = extras.getString("NOM_DOB_KEY");
            NOM_PERCENTAGE_KEY = extras.getString("NOM_PERCENTAGE_KEY");
            NOM_RELATION_KEY = extras.getString("NOM_RELATION_KEY");
            NOM_ADD1_KEY = extras.getString("NOM_ADD1_KEY");
        }
        // The request queue created here is shared by saveNominees and getNomineeView.
        sessionManager = new SessionManager(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        btnDobFD.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The three form modes show the entry panel and hide the list panel.
        if(chkId==1 || chkId==11 || chkId==111){
            llAddNom.setVisibility(View.VISIBLE);
            llShowNom.setVisibility(View.GONE);
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            if(chkId==11){
                etNomName.setText(NOM_NAME_KEY);
                // The prefilled date replaces the "DOB" placeholder, so validateAndAdd treats the
                // date as already chosen.
                btnDobFD.setText(NOM_DOB_KEY);
                etPercentage.setText(NOM_PERCENTAGE_KEY);
                etNomRelation.setText(NOM_RELATION_KEY);
                btnAdd.setText("Save");
            }
            if(chkId==111){
                btnAdd.setText("Save");
            }
        }else {
            // List mode shows the nominees last loaded into OnBoardingFrag3.getMyProfileList and
            // passes 9 to RVAdapter as it stands.
            getDialog().setTitle("Your Nominee Details");
            if(OnBoardingFrag3.getMyProfileList.size() >= 1){
                llAddNom.setVisibility(View.GONE);
                llShowNom.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                RVAdapter rvAdapter=new RVAdapter(OnBoardingFrag3.getMyProfileList, getActivity(),9);
                recyclerView.setAdapter(rvAdapter);
            }else{
                // An empty list shows only the placeholder panel.
                llNoNomAdded.setVisibility(View.VISIBLE);
                llAddNom.setVisibility(View.GONE);
                llShowNom.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nominee_dob:
                datePickerClicked();
                break;
            case R.id.btn_cancel_nom_list:
                // Cancel calls onDismiss with the current dialog.
                onDismiss(getDialog());
                break;
            case R.id.btn_add_nom_list:
                // Edit mode checks only that the running total is at most 100. There is no count
                // limit here, because editing does not add a nominee.
                if(chkId==11) {
                    // The total checked here does not yet include the value in the form. For
                    // example, a stored total of 100 still passes this check.
                    if (OnBoardingFrag3.totalNomineePercent <= 100) {
                        boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                        if (netStatus){
                            validateAndAdd();
                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                        }
                    } else {
                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Total Percentage should be 100");
                    }
                }else if(chkId==111){
                    // Mode 111 counts nominees through RVAdapter.arrListForNomimee. With three
                    // nominees already present it shows a toast and closes the dialog instead of
                    // sending.
                    if (MyProfileMainAct.nomTotalPercentage <= 100) {
                        if(RVAdapter.arrListForNomimee.size() < 3) {
                            boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                            if (netStatus){
                                validateAndAdd();
                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                            }
                        }else{
                            utilitiesPrasenterImplement.makeMyToast(getActivity(), "Unable to add More than 3 Nominee");
                            onDismiss(getDialog());
                        }
                    } else {
                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Total Percentage should be 100");
                    }
                }else {
                    // The default mode checks the onboarding total and list size, with the same
                    // limit of three nominees.
                    if (OnBoardingFrag3.totalNomineePercent <= 100) {
                        if(OnBoardingFrag3.getMyProfileList.size() < 3) {
                            boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                            if (netStatus){
                                validateAndAdd();
                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                            }
                        }else{
                            utilitiesPrasenterImplement.makeMyToast(getActivity(), "Unable to add More than 3 Nominee");
                            onDismiss(getDialog());
                        }
                    } else {
                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Total Percentage should be 100");
                    }
                }
                break;
        }
    }

    /**
     * Must run after rootView is inflated; tv_loading is not bound here but later, when a download
     * starts.
     */
    public void findingComponent() {
        etNomName = (EditText) rootView.findViewById(R.id.nominee_name);
        etNomRelation = (EditText) rootView.findViewById(R.id.nominee_relationship);
        etPercentage = (EditText) rootView.findViewById(R.id.percentage);
        btnAdd = (Button) rootView.findViewById(R.id.btn_add_nom_list);
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel_nom_list);
        btnDobFD = (Button) rootView.findViewById(R.id.btn_nominee_dob);
        llAddNom = (LinearLayout) rootView.findViewById(R.id.ll_add_nom);
        llShowNom = (LinearLayout) rootView.findViewById(R.id.ll_show_nom);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_show_nom);
        tvNoNomAdded = (TextView) rootView.findViewById(R.id.tv_no_nom_added);
        llNoNomAdded = (LinearLayout) rootView.findViewById(R.id.ll_no_nom_added);
    }


    /**
     * Opens a date picker set to today, with future dates blocked, and writes the chosen date into
     * the DOB button's text.
     */
    public void datePickerClicked() {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // The DatePicker month is zero-based, so one is added for display. For
                        // example, year 2001, monthOfYear 2 and day 5 become "2001-3-5", with no
                        // zero padding.
                        cal.set(year, monthOfYear, dayOfMonth, 0, 0);
                        int mn = cal.get(Calendar.MONTH);
                        int monthname = mn + 1;
                        int dayname=cal.get(Calendar.DAY_OF_MONTH);
                        int yearname=cal.get(Calendar.YEAR);
                        String selectedDate = yearname + "-" + monthname + "-" + dayname;
                        btnDobFD.setText(selectedDate);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();
        // Caps the picker at the current moment, so a birth date can't be in the future.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Checks name, relation, percentage and date in that order and reports only the first one that
     * fails. It then either builds the edit/insert body or records the nominee locally and builds
     * the onboarding body.
     */
    void validateAndAdd() {
        if(chkId==11 || chkId==111) {
            if (commanValidationPresenterImplement.isNotEmpty(etNomName)) {
                if (commanValidationPresenterImplement.isNotEmpty(etNomRelation)) {
                    if (commanValidationPresenterImplement.isNotEmpty(etPercentage)) {
                        // "DOB" is the placeholder text that also marks an unchosen date after
                        // saveNominees resets the form.
                        if (!(btnDobFD.getText().toString().equals("DOB"))) {
                            if(chkId==111){
                                String percentage = etPercentage.getText().toString().trim();
                                int getNomPer = Integer.parseInt(percentage);
                                if (getNomPer <= 0) {
                                    utilitiesPrasenterImplement.makeMyToast(getActivity(), "Percentage should be more then 0 ");
                                    return;
                                }
                                // For example, a profile total of 70 with 40 entered gives 110 and
                                // is rejected, while 30 gives exactly 100 and is accepted.
                                if ((getNomPer + MyProfileMainAct.nomTotalPercentage)  > 100) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Percentage should be less then or equal to 100");
                                    return;
                                }
                            }
                            // Both edit and insert send the body with "nominee"-prefixed keys.
                            buildMyJsonStringNew();

                        } else {
                            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select DOB");
                        }
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Percentage");
                    }
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Nominee RelationShip");
                }
            } else {
                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Nominee Name");
            }
        }else{
            if (commanValidationPresenterImplement.isNotEmpty(etNomName)) {
                if (commanValidationPresenterImplement.isNotEmpty(etNomRelation)) {
                    if (commanValidationPresenterImplement.isNotEmpty(etPercentage)) {
                        String percentage = etPercentage.getText().toString().trim();
                        int etper = Integer.parseInt(percentage);
                        if (etper <= 0) {
                            utilitiesPrasenterImplement.makeMyToast(getActivity(), "Percentage should be more then 0 ");
                        } else {
                            // For example, an onboarding total of 60 with 50 entered gives 110 and
                            // falls to the over-100 alert.
                            int totPer = etper + OnBoardingFrag3.totalNomineePercent;
                            if (totPer <= 100) {
                                if (!(btnDobFD.getText().toString().equals("DOB"))) {
                                    // When two nominees are already listed, this third one must
                                    // bring the total to exactly 100. For example, with a total of
                                    // 70 and 20 entered, the toast asks for 30 and nothing is
                                    // sent.
                                    if (OnBoardingFrag3.getMyProfileList.size() == 2 && totPer < 100) {
                                        int shouldPer= 100-OnBoardingFrag3.totalNomineePercent;
                                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Your percentage for this nominee should be "+shouldPer);
                                    } else {
                                        String nName = etNomName.getText().toString().trim();
                                        String nRel = etNomRelation.getText().toString().trim();
                                        String nPer = etPercentage.getText().toString().trim();
                                        String nDob = btnDobFD.getText().toString().trim();
                                        // The map is added to the shared list before the request
                                        // is sent, so it is kept whatever the server replies.
                                        mapForAddNominee = new HashMap<String, String>();
                                        mapForAddNominee.put("NOM_NAME_KEY", nName);
                                        mapForAddNominee.put("NOM_RELATION_KEY", nRel);
                                        mapForAddNominee.put("NOM_PERCENTAGE_KEY", nPer);
                                        mapForAddNominee.put("NOM_ADD1_KEY", "");
                                        mapForAddNominee.put("NOM_ADD2_KEY", "");
                                        mapForAddNominee.put("NOM_CITY_KEY", "");
                                        mapForAddNominee.put("NOM_STATE_KEY", "");
                                        mapForAddNominee.put("NOM_DOB_KEY", nDob);
                                        OnBoardingFrag3.arrListForNomimee.add(mapForAddNominee);
                                        buildMyJsonString();
                                    }
                                } else {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Select DOB");
                                }
                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Percentage should be less then or equal to 100");
                            }
                        }
                    } else {
                        utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Percentage");
                    }
                } else {
                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Nominee RelationShip");
                }
            } else {
                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter Nominee Name");
            }
        }
    }

    /**
     * Picks the endpoint from chkId; only 1, 11 and 111 set a URL, and any other value leaves it
     * empty. The request then sends jsonObjectOuterForSave.
     */
    public void saveNominees() {
        String url="";
        if(chkId==1){
            url = StaticValues.SERVER_GLOBLE_IP + "/AddBankAndNominiDatail/appAddNomineeDatails";
        }
        if(chkId==11){
            url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appUpdateNomineeDetails";
        }
        if(chkId==111){
            url = StaticValues.SERVER_GLOBLE_IP + "/preferences/appInsertNomineeDetails";
        }



        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject resposeJsonObj = response;
                        // A reply without a "success" key is ignored and the dialog stays open.
                        boolean has = resposeJsonObj.has("success");
                        try {
                            if (has) {
                                // JSONObject.getString converts a boolean true to "true", so a
                                // success flag sent either as a boolean or as a string matches
                                // here.
                                if (resposeJsonObj.getString("success").equals("true")) {
                                    if(chkId==11){
                                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Nominee Updated Sucessfully");
                                        // Edit mode expects "pdf_name" in a successful reply. If
                                        // it is missing, getString throws JSONException, which is
                                        // caught, and the download prompt is not shown. The dialog
                                        // stays open for the download; declining closes it.
                                        pdfName = resposeJsonObj.getString("pdf_name");
                                        dest_file_path = StaticValues.PDF_PREFIX_EDIT_PROFILE_NOM + pdfName;
                                        MyAlertBoxThis("Do you want to download pdf !! else you can also download from your email..",getActivity());
                                    }else if(chkId==111){
                                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Nominee Added Sucessfully");
                                        getDialog().dismiss();
                                    }else {
                                        // The onboarding add reads the percentage again from the
                                        // form to update both shared totals. For example, if each
                                        // total is 40 and 30 is entered, each becomes 70. The form
                                        // is then reset and the list reloaded.
                                        nomId = resposeJsonObj.getString("nomineeId");
                                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Nominee Added Sucessfully");
                                        String percen = etPercentage.getText().toString().trim();
                                        MyProfileMainAct.nomTotalPercentage += Integer.valueOf(percen);
                                        OnBoardingFrag3.totalNomineePercent += Integer.parseInt(percen);
                                        etNomName.getText().clear();
                                        etNomRelation.getText().clear();
                                        etPercentage.getText().clear();
                                        btnDobFD.setText("DOB");
                                        getNomineeView();
                                    }
                                }
                                // A failure reply shows the server's errorMsg and closes the
                                // dialog.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    String strRes = resposeJsonObj.getString("errorMsg");
                                    utilitiesPrasenterImplement.makeMyToast(getActivity(), strRes);
                                    getDialog().dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show a toast and leave the dialog open, so the
                        // user can try again.
                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Server Error");

                    }
                }
        );
        // Caching is off, the timeout is 30 seconds and one retry is allowed with a backoff
        // multiplier of 1.0, so Volley may send the POST a second time after a timeout.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);

    }

    /**
     * Body for the onboarding add endpoint. Percentage and date go as strings taken from the form,
     * and the investor id comes from the session; the request is sent right after.
     */
    void buildMyJsonString() {
        SessionManager sessionManager = new SessionManager(getActivity());
        String prefInvestorId = sessionManager.geInvestoId();
        sessionManager.getUserName();
        String nomName = etNomName.getText().toString().trim();
        String nomRelation = etNomRelation.getText().toString().trim();

        String percentage = etPercentage.getText().toString().trim();
        String dob = btnDobFD.getText().toString();
        jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("dob", dob);
            jsonObjectOuterForSave.put("nomineeName", nomName);
            jsonObjectOuterForSave.put("relation", nomRelation);
            jsonObjectOuterForSave.put("percentage", percentage);
            jsonObjectOuterForSave.put("guardianName", gName);
            jsonObjectOuterForSave.put("nomineeAddress", "");
            jsonObjectOuterForSave.put("investor_id", prefInvestorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveNominees();
    }
    /**
     * Body for the edit and insert endpoints, with "nominee"-prefixed keys plus the user code and
     * user name from the session. nomineeId is empty in insert mode.
     */
    void buildMyJsonStringNew() {
        SessionManager sessionManager = new SessionManager(getActivity());
        String prefInvestorId = sessionManager.geInvestoId();
        String prefUserId = sessionManager.getUserCode();
        String prefUserName = sessionManager.getUserName();
        String nomName = etNomName.getText().toString().trim();
        String nomRelation = etNomRelation.getText().toString().trim();
        String percentage = etPercentage.getText().toString().trim();
        String dob = btnDobFD.getText().toString();
        jsonObjectOuterForSave = new JSONObject();
        try {
            jsonObjectOuterForSave.put("nomineeDOB", dob);
            jsonObjectOuterForSave.put("nomineeId", nominee_details_id);
            jsonObjectOuterForSave.put("nomineeName", nomName);
            jsonObjectOuterForSave.put("nomineeRelation", nomRelation);
            jsonObjectOuterForSave.put("nomineePercentage", percentage);
            jsonObjectOuterForSave.put("nomineeGuardian", gName);
            jsonObjectOuterForSave.put("nomineeAddress", "");
            jsonObjectOuterForSave.put("investorId", prefInvestorId);
            jsonObjectOuterForSave.put("userId", prefUserId);
            jsonObjectOuterForSave.put("userName", prefUserName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveNominees();
    }

    /**
     * Returns whole years between the given date and today, lowering the year difference by one if
     * this year's birthday is still ahead. _month is zero-based, as Calendar uses it.
     */
    public int getAge(int _year, int _month, int _day) {

        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // The calendar is reused: today's fields are read first, then it is moved to the birth
        // date for comparison.
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        // For example, if the years differ by 30 and the birth month is later than the current
        // month, the result is 29.
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal.get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        return a;
    }



    /**
     * Runs on a new thread, because Android does not allow network access on the main thread. If
     * the download succeeds, it opens the file with any app that handles "application/pdf".
     */
    void downloadAndOpenPDF(){
        final Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                File downloaded = downloadFile(dest_file_path);
                // download failed; the error is already shown in tv_loading
                if (downloaded == null) {
                    return;
                }
                Uri path = Uri.fromFile(downloaded);
                try {
                    utilitiesPrasenterImplement=new UtilitiesPrasenterImplement();
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(path, "application/pdf");
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PackageManager packageManager = getActivity().getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(pdfIntent, 0);
                    // Starts the viewer only if some activity can handle the intent; otherwise an
                    // alert is posted to the UI thread.
                    if (list.size() > 0) {
                        startActivity(pdfIntent);
                        // Finishes the host activity once the viewer has started.
                        getActivity().finish();
                    }else{
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                utilitiesPrasenterImplement.showMyAlertBox(getActivity(),"PDF Downloaded !! PDF Reader application is not installed in your device ");
                            }
                        });
                    }
                }
                catch (ActivityNotFoundException e) {

                }
            }
        });
        thread.start();
    }

    /**
     * Progress counters that downloadFile adds to while reading, used for the percentage shown in
     * tv_loading.
     */
    int downloadedSize=0;
    float per=0;
    /**
     * Downloads dwnload_file_path with a GET into the external storage root under pdfName and
     * reports progress through tv_loading. It returns the file, or null after showing an error
     * message.
     */
    File downloadFile(String dwnload_file_path) {
        File file=null;
        HttpURLConnection urlConnection = null;
        FileOutputStream fileOutput = null;
        try {
            URL url = new URL(dwnload_file_path);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.connect();

            File SDCardRoot = Environment.getExternalStorageDirectory();
            File target = new File(SDCardRoot,pdfName);
            // Rejects a pdfName that resolves outside the storage root. For example, "../x.pdf"
            // throws IOException and ends in the error message.
            if (!isInsideFolder(SDCardRoot, target)) {
                throw new IOException("Invalid file name");
            }
            file = target;
            fileOutput = new FileOutputStream(file);

            InputStream inputStream = urlConnection.getInputStream();
            totalsize = urlConnection.getContentLength();
            setText("Starting PDF download...");

            int bufferLength = 0 ;
            // Reads in 1 MiB chunks; read returns -1 at end of stream, which ends the loop.
            byte[] buffer = new byte[1024 * 1024];

            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength ;
                // For example, 512 KB read of 2048 KB gives 25%, shown as "25% complete".
                per = ( (float)downloadedSize/totalsize ) * 100 ;
                setText("Total PDF File size  : " + (totalsize/1024) + " KB\n\nDownloading PDF " + (int)per + "% complete" );
            }
            // Closed before returning so the file is complete when the viewer opens it; the second
            // close in finally has no effect on an already closed stream.
            fileOutput.close();
            setText("");
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getActivity(),"Download Complete. Open PDF Application installed in the device.",Toast.LENGTH_SHORT).show();
                }
            });
            return file;
        } catch (MalformedURLException e) {
            setTextError("Some error occured. Press back and try again.", Color.RED);
        } catch (IOException e) {
            setTextError("Some error occured. Press back and try again.", Color.RED);
        } catch (final Exception e) {
            setTextError("Failed to download image. Please check your internet connection.", Color.RED);
        } finally {
            // The file and the connection, with its input stream, are closed on every path.
            if (urlConnection != null) urlConnection.disconnect();
            try { if (fileOutput != null) fileOutput.close(); } catch (IOException e) { }
        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator is
     * appended so that "/base2/x" does not count as inside "/base".
     */
    private static boolean isInsideFolder(File base, File candidate) throws IOException {
        String basePath = base.getCanonicalPath();
        String candidatePath = candidate.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return candidatePath.startsWith(prefix);
    }

    /**
     * Called from the download thread, so the update is posted to the UI thread; tv_loading must
     * already be bound.
     */
    void setTextError(final String message, final int color) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                tv_loading.setTextColor(color);
                tv_loading.setText(message);
            }
        });
    }

    /**
     * Posts the progress text to the UI thread for the same reason as setTextError.
     */
    void setText(final String txt){
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                tv_loading.setText(txt);
            }
        });
    }
    /**
     * Yes binds and shows the progress text, then starts the download while the fragment stays
     * open. No closes the prompt and the nominee dialog.
     */
    public void MyAlertBoxThis(String msg, Context cont){
        new AlertDialog.Builder(cont)
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // tv_loading has to be bound before downloadAndOpenPDF, because its
                        // progress updates write to this view.
                        tv_loading = (TextView) rootView.findViewById(R.id.tv_pdf_loading_nomdialog);
                        tv_loading.setVisibility(View.VISIBLE);
                        tv_loading.setGravity(Gravity.CENTER);
                        tv_loading.setTypeface(null, Typeface.BOLD);
                        downloadAndOpenPDF();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        getDialog().dismiss();
                    }
                }).show();
    }

    /**
     * Posts the investor id with nom_value "1" and rebuilds OnBoardingFrag3.getMyProfileList from
     * the reply's "nomineeData" array.
     */
    public void getNomineeView() {
        JSONObject jsonObject = new JSONObject();
        String inId = sessionManager.geInvestoId();
        try {
            jsonObject.put("investorId", inId);
            jsonObject.put("nom_value", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = StaticValues.SERVER_GLOBLE_IP + "/myProfile/appMyProfileView";
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        // The shared list is replaced as soon as the reply arrives, so a reply
                        // without nominee data leaves it empty.
                        OnBoardingFrag3.getMyProfileList = new ArrayList<GetMyProfileDto>();
                        GetMyProfileDto getMyProfileDto;
                        // These holders are declared outside the loop, so a key missing from one
                        // entry keeps the value from the previous entry.
                        String nomineeData = "";
                        String nominee_details_id = "";
                        String name = "";
                        String relation_with_investor = "";
                        String date_of_birth = "";
                        String guardian_name = "";
                        String signedNominee_url = "";
                        String nomineeAddress_url = "";
                        String address = "";
                        String investor_id = "";
                        String status = "";
                        String percentage = "";
                        String timeDate = "";
                        Log.e("log_tag", "Error parsing data " + response.toString());


                        try {
                            JSONObject jo = response;
                            if (jo.has("nomineeData")){
                                // getString returns a JSON array as its text, which is parsed here
                                // whether the server sent an array or a string holding one.
                                nomineeData = jo.getString("nomineeData");
                                JSONArray json = new JSONArray(nomineeData);
                                for (int j = 0; j < json.length(); j++){
                                    if (json.getJSONObject(j).has("nominee_details_id")) {
                                        nominee_details_id = json.getJSONObject(j).getString("nominee_details_id");
                                    }
                                    if (json.getJSONObject(j).has("name")) {
                                        name = json.getJSONObject(j).getString("name");
                                    }
                                    if (json.getJSONObject(j).has("relation_with_investor")) {
                                        relation_with_investor = json.getJSONObject(j).getString("relation_with_investor");
                                    }
                                    if (json.getJSONObject(j).has("date_of_birth")) {
                                        date_of_birth = json.getJSONObject(j).getString("date_of_birth");
                                    }
                                    if (json.getJSONObject(j).has("guardian_name")) {
                                        guardian_name = json.getJSONObject(j).getString("guardian_name");
                                    }
                                    if (json.getJSONObject(j).has("signedNominee_url")) {
                                        signedNominee_url = json.getJSONObject(j).getString("signedNominee_url");
                                    }
                                    if (json.getJSONObject(j).has("nomineeAddress_url")) {
                                        nomineeAddress_url = json.getJSONObject(j).getString("nomineeAddress_url");
                                    }
                                    if (json.getJSONObject(j).has("address")) {
                                        address = json.getJSONObject(j).getString("address");
                                    }
                                    if (json.getJSONObject(j).has("investor_id")) {
                                        investor_id = json.getJSONObject(j).getString("investor_id");
                                    }
                                    if (json.getJSONObject(j).has("status")) {
                                        status = json.getJSONObject(j).getString("status");
                                    }
                                    if (json.getJSONObject(j).has("percentage")) {
                                        percentage = json.getJSONObject(j).getString("percentage");
                                    }
                                    if (json.getJSONObject(j).has("ts")) {
                                        timeDate = json.getJSONObject(j).getString("ts");
                                    }

                                    // The "NomineeData" tag is passed to the DTO as it stands.
                                    getMyProfileDto = new GetMyProfileDto("NomineeData", nominee_details_id, name, relation_with_investor, date_of_birth, guardian_name, signedNominee_url, nomineeAddress_url, address, investor_id, status, percentage, timeDate);
                                    OnBoardingFrag3.getMyProfileList.add(getMyProfileDto);
                                }

                            }
                        } catch (Exception e) {
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }

                        // The progress dialog is dismissed on both success and error paths.
                        utilitiesPrasenterImplement.dismissProgressDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        utilitiesPrasenterImplement.makeMyToast(getActivity(), "Something went Wrong !!");

                    }
                }
        );
        // Same settings as saveNominees: no cache, a 30-second timeout and one retry.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }
}
