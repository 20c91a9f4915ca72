/*
 * A full-screen dialog lists fund names and writes the tapped one into a text field owned by
 * Account. idForList picks the pair: 0 uses Account.alInvestedFundNameList and Account.autoFund,
 * and 1 uses Account.alInvTaxSavingsFundList and Account.autoFundTaxSaving. The chosen list goes
 * into the static adapter. The item listener reads the tapped entry back through the ListView and
 * then dismisses the dialog.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.ListViewAdapter;

public class ShowListOfAccountFunds extends DialogFragment {

    View rootView;
    ListView listView;
    /**
     * Static, so it is shared by every instance and replaced on each onCreateView that matches a
     * list.
     */
    public static ListViewAdapter adapter;
    int idForList;

    TextView tvNoNomAdded;

    /**
     * Leaves idForList at 0, so this form and any system re-creation of the fragment, which uses
     * the no-argument constructor, show the invested-fund list.
     */
    public ShowListOfAccountFunds() {
    }

    @SuppressLint("ValidFragment")
    public ShowListOfAccountFunds(int idForList) {
        this.idForList = idForList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lv_for_showfunds, container, false);
        getDialog().setTitle("Select Funds");
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        listView = (ListView) rootView.findViewById(R.id.lv_for_showfund);
        // For an idForList other than 0 or 1 neither branch runs, and the static adapter keeps
        // whatever an earlier instance assigned.
        if (idForList==0) {
            adapter = new ListViewAdapter(getActivity(), Account.alInvestedFundNameList, 1000, "meaningLess");
        }else if (idForList==1){
            adapter = new ListViewAdapter(getActivity(), Account.alInvTaxSavingsFundList, 1000, "meaningLess");
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (idForList==0) {
                    // String.valueOf turns the adapter item into the text shown in the field, and
                    // yields "null" for a null item.
                    String fundName = String.valueOf(listView.getItemAtPosition(position));
                    Account.autoFund.setText(fundName);
                }else if(idForList == 1){
                    String fundName = String.valueOf(listView.getItemAtPosition(position));
                    Account.autoFundTaxSaving.setText(fundName);
                }
                getDialog().dismiss();
            }
        });
        return rootView;
    }
}
