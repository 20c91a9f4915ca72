/*
 * Collects a country of residence and a list of tax-residence rows in a dialog, then leaves the
 * results in static fields for other classes to read. Both country pickers suggest from
 * OnBoardingFrag1.countryList, and a fixed heading row sits in its own list view above the
 * entries. Add validates the two tax fields and appends a row holding the tax id and the country's
 * id. Save needs at least one row and records the residence text.
 */
package com.elvidex.investo.investocafeapp.registration;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.ListViewAdapter;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.ArrayList;
import java.util.HashMap;

public class AddCountryDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Static, so the views of the most recently created dialog are visible across the whole class.
     */
    public static AutoCompleteTextView autoCountryResidence, autoCountryTaxResidence;
    public static ListView listView,listViewHeading;
    /**
     * Set only in validateAndSave. It keeps the residence text as typed and trimmed, with no check
     * against the country list.
     */
    public static String strCountryOfResidence="";
    public static  EditText etTaxIdNo;
     ListViewAdapter adapter ;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    private ArrayList<HashMap<String, String>> listForHeading;
    public static AppCompatButton btnAdd, btnSave;
    /**
     * Holds the entered rows, each keyed "First" for the tax id and "Second" for the country id.
     * It is public static so it outlives the dialog instance.
     */
    public static ArrayList<HashMap<String, String>> list;
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.add_country_list_frag, container, false);
        getDialog().setTitle("Add Country Info..");
        // The dialog fills the window in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findingComponent();
        commanValidationPresenterImplement= new CommanValidationPresenterImplement();
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        // Both pickers share the same source list, so they suggest the same names.
        autoCountryResidence.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, OnBoardingFrag1.countryList));
        autoCountryTaxResidence.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, OnBoardingFrag1.countryList));
        btnAdd.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        autoCountryResidence.setOnClickListener(this);
        autoCountryTaxResidence.setOnClickListener(this);
        // Recreated on every view creation, so rows from an earlier showing of the dialog are
        // dropped.
        list = new ArrayList<HashMap<String, String>>();
        listForHeading = new ArrayList<HashMap<String, String>>();

        // The heading uses the same "First"/"Second" keys as the data rows, so ListViewAdapter
        // lays it out like an entry.
        HashMap<String, String> permanent = new HashMap<String, String>();
        permanent.put("First", "Tax Identification Number");
        permanent.put("Second", "Country Of Tax Residence");
        listForHeading.add(permanent);
        adapter = new ListViewAdapter(getActivity(), listForHeading,1);
        listViewHeading.setAdapter(adapter);

        return rootView;
    }
    public void findingComponent(){
        autoCountryResidence = (AutoCompleteTextView)
                rootView.findViewById(R.id.county_of_residence_fd);
        autoCountryTaxResidence = (AutoCompleteTextView)
                rootView.findViewById(R.id.county_of_tax_residence_fd);
        etTaxIdNo = (EditText)rootView.findViewById(R.id.et_tax_idno_fd);
        listView = (ListView) rootView.findViewById(R.id.list_view_fd);
        listViewHeading= (ListView) rootView.findViewById(R.id.listView_heading_fd);
        btnAdd = (AppCompatButton) rootView.findViewById(R.id.btn_addlist_fd);
        btnSave = (AppCompatButton) rootView.findViewById(R.id.btn_save_fd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.county_of_residence_fd:
                // Opens the suggestions as soon as the field is tapped, without waiting for the
                // user to type.
                autoCountryResidence.showDropDown();
            break;

            case R.id.county_of_tax_residence_fd:
                autoCountryTaxResidence.showDropDown();
                break;

            case R.id.btn_addlist_fd:
                validateAndAdd();
                break;
            case R.id.btn_save_fd:
                validateAndSave();
                break;
            default:
                break;
        }

    }
    /**
     * Adds one row of tax id and country id. The country name is mapped to its id by position, so
     * countryList and countryIdList must stay index-aligned. The typed text must match an entry
     * exactly after trimming; any other text is refused with an alert.
     */
    void addInToList(){
        String taxIdValue = etTaxIdNo.getText().toString().trim();
        String cResidenceValue = autoCountryTaxResidence.getText().toString().trim();
       int indexOfItem1 =   OnBoardingFrag1.countryList.indexOf(cResidenceValue);
        if (indexOfItem1 < 0) {
            utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Select TAX Residence Country From The List");
            return;
        }
        // The country name is replaced by its id, so the row stores the id and not the text shown.
        cResidenceValue   = String.valueOf(OnBoardingFrag1.countryIdList.get(indexOfItem1));
        HashMap<String, String> temp = new HashMap<>();
        temp.put("First", taxIdValue);
        temp.put("Second", cResidenceValue);
        // Nothing checks for duplicates, so the same pair can be added twice.
        list.add(temp);
        // A new adapter is built over the whole list on each add. The heading list view keeps the
        // adapter it was given in onCreateView.
        adapter = new ListViewAdapter(getActivity(), list,1);
        listView.setAdapter(adapter);

    }
    void validateAndAdd(){
        // Tax residence is checked before the tax id, so the alert names the first empty field in
        // that order.
        if (commanValidationPresenterImplement.isNotEmpty(autoCountryTaxResidence)){
            if (commanValidationPresenterImplement.isNotEmpty(etTaxIdNo)){
                addInToList();
            }
            else {
                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), " Enter TAX Id No.");
            }
        }
        else {
            utilitiesPrasenterImplement.showMyAlertBox(getActivity()," TAX Residence Field Can't be empty");
        }

    }
    void validateAndSave(){
        // A single added row is enough to save. The residence field itself may be empty.
        if (list.size()>=1){
            strCountryOfResidence = autoCountryResidence.getText().toString().trim();
            onDismiss( getDialog());
        }
        else {
            utilitiesPrasenterImplement.showMyAlertBox(getActivity(),"Please Add List First");
        }

    }

}
