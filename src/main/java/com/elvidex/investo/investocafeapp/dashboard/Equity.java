/*
 * Shows the equity fund tab with the same structure as the debt tab: the equity amount from
 * SessionManager sets the amount text and decides which of Withdraw, Invest More and Cancel/Modify
 * appear, and a list of fund investments fills the screen. Button taps in onClick open screens or
 * a dialog with fund code 1. onResume sets the host action bar title, and onConfigurationChanged
 * re-inflates the layout into the existing root view. The remaining lifecycle overrides only call
 * the superclass.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.MainActivity;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.ListViewAdapter;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.CancelModifyMainAct;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.WithdrawContinueDialog;
import com.elvidex.investo.investocafeapp.my_profile.MyFrontProfile;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import org.json.JSONObject;

public class Equity extends Fragment implements View.OnClickListener {
    View v;
    TextView tvTitle, tvSubDesc, tvAmt;
    ImageView imgInfo;
    JSONObject jsonObjectOuterForSave;
    /**
     * The list, adapter, request queue and presenter are static, so each new view replaces the
     * values shared by all Equity instances.
     */
    public static ListView lv;
    public static ListViewAdapter listAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.swipe_tab_coman_layout2, container, false);
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        // The progress dialog is dismissed through the newly created presenter once the tab view
        // starts building.
        utilitiesPrasenterImplement.dismissProgressDialog();
        tvTitle = (TextView) v.findViewById(R.id.tv_title_swipe);
        tvSubDesc = (TextView) v.findViewById(R.id.tv_description_swipe);
        tvAmt = (TextView) v.findViewById(R.id.tv_amt_swipe);
        imgInfo = (ImageView) v.findViewById(R.id.iv_information);
        // Replaced by the anonymous listener set below, so taps on the info icon open the details
        // screen instead of reaching onClick.
        imgInfo.setOnClickListener(this);
        btnBeginInv = (AppCompatButton) v.findViewById(R.id.btn_begin);
        btnBack = (AppCompatButton) v.findViewById(R.id.btn_back);
        btnCancelModify = (AppCompatButton) v.findViewById(R.id.btn_cncl_modify);
        btnWithdraw = (AppCompatButton) v.findViewById(R.id.btn_withdraw);
        btnBeginInv.setOnClickListener(this);
        btnCancelModify.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        sessionManager = new SessionManager(getActivity());
        tvTitle.setText("Equity");
        tvSubDesc.setText("Long term investments");

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DetailsOfFundsI.class);
                // Code 1 makes DetailsOfFundsI show the Equity Funds title and image.
                intent.putExtra("FromWhere",1);
                startActivity(intent);
            }
        });

        String strEquityAmt = sessionManager.getEquityAmt();
        tvAmt.setText("Rs." + strEquityAmt);
        // The equity cancel/modify flag is compared with "1", where the debt tab compares with
        // "2"; equals is called on the result, so it must not be null.
        String valueForCancelModifyVisibility = sessionManager.isEquityCancelModifyEnable();

        // Double.valueOf throws NumberFormatException on a non-numeric stored amount. For example,
        // "0" hides Withdraw, while "2500" shows it and relabels Begin to Invest More.
        if (Double.valueOf(strEquityAmt)<=0) {
            btnWithdraw.setVisibility(View.GONE);
            if (valueForCancelModifyVisibility.equals("1")) {
                btnCancelModify.setVisibility(View.VISIBLE);
                // Params with full width, wrap height and zero weight replace the XML params, so
                // Begin fills the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnBeginInv.setLayoutParams(params);

            } else {
                btnCancelModify.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // One params object serves both Begin and Back, giving each the full parent width.
                btnBeginInv.setLayoutParams(params);
                btnBack.setLayoutParams(params);

            }
        } else {
            btnWithdraw.setVisibility(View.VISIBLE);
            btnBeginInv.setText("Invest More");
            if (valueForCancelModifyVisibility.equals("1")) {
                btnCancelModify.setVisibility(View.VISIBLE);

            } else{
                btnCancelModify.setVisibility(View.GONE);
                // Only Back is widened here; Begin keeps its XML params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnBack.setLayoutParams(params);

            }

        }

        // A new queue is made for each view and stored in the static field declared below.
        requestQueue = Volley.newRequestQueue(getActivity());
        lv = (ListView) v.findViewById(R.id.list_view_fund_front);
        // Uses the same fund list as the debt tab; the last argument 1 matches the code sent with
        // the equity button actions.
        listAdapter = new ListViewAdapter(getActivity(), MyFrontProfile.getFundInvDtoList, 111, 1);
        lv.setAdapter(listAdapter);

        return v;
    }

    AppCompatButton btnBeginInv, btnCancelModify, btnWithdraw, btnBack;
    SessionManager sessionManager;
    FragmentManager fm;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_swipe:
                if (tvTitle.getText().toString().equals("Equity")) {
                    tvTitle.setText("Equity");
                }
                else {
                    tvTitle.setText("Equity");
                }
                break;
            case R.id.btn_begin:
                // Begin investing needs the KYC flag "1"; any other value only shows a warning
                // toast.
                if(sessionManager.isKycDone().equals("1")) {
                    Intent inForEquity = new Intent(getActivity(), BeginInvestmentActivity.class);
                    inForEquity.putExtra("KEY_FOR_BEGIN_INVESTMENT", "1");
                    startActivity(inForEquity);
                }else {
                    Toast.makeText(getActivity(), "Warning!   You are not a KYC compliant customer.", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_withdraw:
                Bundle bundle=new Bundle();
                // The fund type goes into the dialog's arguments as the string "1".
                bundle.putString("fundtype","1");
                fm = getActivity().getSupportFragmentManager();
                WithdrawContinueDialog dialogFragment = new WithdrawContinueDialog();
                dialogFragment.setArguments(bundle);
                dialogFragment.show(fm, "Sample Fragment");
                break;
            case R.id.btn_back:
                Intent intentForBack = new Intent(getActivity(), MainActivity.class);
                // Finishing first means Back from MainActivity will not come back to this
                // activity.
                getActivity().finish();
                startActivity(intentForBack);
                break;
            case R.id.btn_cncl_modify:
                Intent inForEquity = new Intent(getActivity(), CancelModifyMainAct.class);
                // Cancel/modify receives the fund id as the int 1.
                inForEquity.putExtra("fundId", 1);
                startActivity(inForEquity);
                break;
            default:
                break;
        }
    }
    public static RequestQueue requestQueue;

    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Casts the host to MainActivity, so the fragment must be hosted there.
     */
    @Override
    public void onResume() {
        ((MainActivity)getActivity()).setActionBarTitle("Equity");
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * Called only when the hosting activity declares that it handles the configuration change
     * itself; otherwise the activity is recreated and this method does not run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // getView() is the root returned by onCreateView, so the cast to ViewGroup depends on that
        // layout's root being a ViewGroup.
        populateViewForOrientation(inflater, (ViewGroup) getView());
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup)
    {
        // Clears the existing children without requesting a layout pass; inflating with a root
        // then attaches the new layout's views under that same root.
        viewGroup.removeAllViewsInLayout();

        inflater.inflate(R.layout.swipe_tab_coman_layout2, viewGroup);
    }
}
