/*
 * Shows an index of fund-category buttons and swaps the chosen fund fragment into the index
 * container. onCreateView wires every button to onClick and sets up a session, a request queue and
 * a presenter. onClick reads the profile flags from the session again on every tap and opens the
 * Debt, Equity, TaxSaving, MipLiquid or Account fragment only when both gating flags are "0". My
 * Goals launches an activity without that check.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.option_clicked.MyGoalsCombined;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONObject;

public class FundTypeMainFragment extends Fragment implements View.OnClickListener {
    View v;
    Button btnEquit, btnTxsaving, btnMip, btnDebt, btnMyGol,btnAccnt;
    LinearLayout llIndex;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.index_funds, container, false);
        btnEquit = (Button) v.findViewById(R.id.btn_eqt);
        btnEquit.setOnClickListener(this);
        btnTxsaving = (Button) v.findViewById(R.id.btn_taxsv);
        btnTxsaving.setOnClickListener(this);
        btnMip = (Button) v.findViewById(R.id.btn_mipliq);
        btnMip.setOnClickListener(this);
        btnDebt = (Button) v.findViewById(R.id.btn_debt);
        btnDebt.setOnClickListener(this);
        btnMyGol = (Button) v.findViewById(R.id.btn_mygol);
        btnMyGol.setOnClickListener(this);
        btnAccnt = (Button) v.findViewById(R.id.btn_acnt);
        btnAccnt.setOnClickListener(this);

        // Container that receives each fund fragment chosen in onClick.
        llIndex = (LinearLayout) v.findViewById(R.id.ll_indx);
        /*============Intialization part*/
        sessionManager = new SessionManager(getActivity());
        // A static queue is replaced on each view creation, and onDestroyView stops it.
        requestQueue= Volley.newRequestQueue(getActivity());
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.dismissProgressDialog();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view creation makes a new queue.
        requestQueue.stop();
    }
    JSONObject jsonObjectOuterForSave;
    SessionManager sessionManager;
    /**
     * Filled from the session at the start of every onClick; they hold empty strings only before
     * the first tap.
     */
    String kycInfo = "", incompleteBankDetailsInfo ="", donNotRegNom="",isMandateRecive = "",cancelChkUrl="";
    public static RequestQueue requestQueue;
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    @Override
    public void onClick(View v) {

        // Read on each tap rather than once in onCreateView, so the values are the ones the
        // session returns at tap time.
        kycInfo = sessionManager.isKycDone();
        incompleteBankDetailsInfo = sessionManager.is_IncompleteBankDetails();
        donNotRegNom = sessionManager.is_donot_nom_reg();
        isMandateRecive = sessionManager.isMandateRecived();
        cancelChkUrl = sessionManager.getCancelChkUrl();

        // Fund screens open only once bank details and nominee registration are complete
        switch (v.getId()) {
            case R.id.btn_debt:
                // Both flags must be exactly "0"; for example, "0" and "1" shows the toast and
                // opens nothing.
                if(incompleteBankDetailsInfo.equals("0") && donNotRegNom.equals("0")) {
                    Debt debt = new Debt();
                    // replace swaps out whatever is in ll_indx, and addToBackStack lets Back undo
                    // the swap and restore the previous content.
                    getFragmentManager().beginTransaction().replace(R.id.ll_indx, debt).addToBackStack(null).commit();
                }else {
                    Toast.makeText(getActivity(), "Please Complete your profile first !!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_eqt:
                if(incompleteBankDetailsInfo.equals("0") && donNotRegNom.equals("0")) {
                    Equity equity = new Equity();
                    // Same gate and container as debt; each tap creates a new fragment instance.
                    getFragmentManager().beginTransaction().replace(R.id.ll_indx, equity).addToBackStack(null).commit();
                }else {
                    Toast.makeText(getActivity(), "Please Complete your profile first !!", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_taxsv:
                if(incompleteBankDetailsInfo.equals("0") && donNotRegNom.equals("0")) {
                    TaxSaving taxSaving = new TaxSaving();
                    getFragmentManager().beginTransaction().replace(R.id.ll_indx, taxSaving).addToBackStack(null).commit();
                }else {
                    Toast.makeText(getActivity(), "Please Complete your profile first !!", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_mipliq:
                if(incompleteBankDetailsInfo.equals("0") && donNotRegNom.equals("0")) {
                    MipLiquid mipLiquid = new MipLiquid();
                    // Same profile gate and back-stack replacement as the other fund buttons.
                    getFragmentManager().beginTransaction().replace(R.id.ll_indx, mipLiquid).addToBackStack(null).commit();
                }
                else {
                    Toast.makeText(getActivity(), "Please Complete your profile first !!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_mygol:
                    // My Goals is the only button here that skips the profile check and starts an
                    // activity instead of a fragment.
                    Intent goToMyGoals = new Intent(getActivity(), MyGoalsCombined.class);
                    startActivity(goToMyGoals);
                break;
            case R.id.btn_acnt:
                if(incompleteBankDetailsInfo.equals("0") && donNotRegNom.equals("0")) {
                    Account acc = new Account();
                    // Account uses the same gate, so an incomplete profile also blocks the account
                    // view.
                    getFragmentManager().beginTransaction().replace(R.id.ll_indx, acc).addToBackStack(null).commit();
                }
                else {
                    Toast.makeText(getActivity(), "Please Complete your profile first !!", Toast.LENGTH_SHORT).show();

                }
                break;
            // Any other view id passed to this listener does nothing.
            default:
                break;
        }
    }

}
