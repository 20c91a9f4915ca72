/*
 * Builds the Tax Saving tab: a title, a fixed 80C description and the saved amount read from
 * SessionManager. It shows or hides Withdraw and Cancel/Modify and resizes buttons based on that
 * amount and on a cancel/modify flag. A ListView lists invested funds from
 * MyFrontProfile.getFundInvDtoList. Each button leads to another screen tagged with fund type 3:
 * Begin (KYC-gated) opens BeginInvestmentActivity, Withdraw (eligibility-gated) opens
 * WithdrawContinueDialog, Cancel/Modify opens CancelModifyMainAct and Back opens MainActivity.
 * onResume sets the host MainActivity's title.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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

public class TaxSaving extends Fragment implements View.OnClickListener {
    View v;
    ImageView imgInfo;
    JSONObject jsonObjectOuterForSave;
    SessionManager sessionManager;
    RequestQueue requestQueue;
    FragmentManager fm;
    FloatingActionButton fab;
    /**
     * Static, so every TaxSaving view creation replaces the one instance other classes can reach.
     */
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    TextView tvTitle, tvSubDesc, tvAmt;

    AppCompatButton btnBeginInv, btnBack, btnCancelModify, btnWithdraw;

    /**
     * lv and listAdapter are static and reassigned on each onCreateView, so outside code always
     * sees the most recently created tab's list.
     */
    public static ListViewAdapter listAdapter;
    public static ListView lv;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.swipe_tab_coman_layout2, container, false);

        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.dismissProgressDialog();
        tvTitle = (TextView) v.findViewById(R.id.tv_title_swipe);
        tvSubDesc = (TextView) v.findViewById(R.id.tv_description_swipe);
        tvAmt = (TextView) v.findViewById(R.id.tv_amt_swipe);
        imgInfo = (ImageView) v.findViewById(R.id.iv_information);
        // The info icon's listener is replaced by the anonymous one set further down, so its taps
        // open DetailsOfFundsI instead of reaching onClick.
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

        tvTitle.setText("Tax Saving");
        tvSubDesc.setText("Save upto Rs 46,350 under section 80c");
        String strTaxSavingAmt = sessionManager.getTaxSavingAmt();
        tvAmt.setText("Rs." + strTaxSavingAmt);
        String valueForCancelModifyVisibility = sessionManager.isTaxCancelModifyEnable();


        // The stored amount must parse as a number, or Double.valueOf throws here. Example: "0"
        // hides Withdraw and keeps the Begin label. "1200.50" shows Withdraw and relabels Begin as
        // "Invest More".
        if (Double.valueOf(strTaxSavingAmt) <= 0) {
            btnWithdraw.setVisibility(View.GONE);
            // Only the flag value "3" shows Cancel/Modify. When it is hidden, Begin and Back get
            // match-parent widths. When it is shown with a zero amount, only Begin is widened.
            if (valueForCancelModifyVisibility.equals("3")) {
                btnCancelModify.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                btnBeginInv.setLayoutParams(params);
            } else {
                btnCancelModify.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                btnBeginInv.setLayoutParams(params);
                btnBack.setLayoutParams(params);
            }
        } else {
            btnWithdraw.setVisibility(View.VISIBLE);
            btnBeginInv.setText("Invest More");
            if (valueForCancelModifyVisibility.equals("3")) {
                btnCancelModify.setVisibility(View.VISIBLE);
            } else {
                btnCancelModify.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                btnBack.setLayoutParams(params);
            }
        }
        //List View For Fetching Data of Invested

        requestQueue = Volley.newRequestQueue(getActivity());
        lv = (ListView) v.findViewById(R.id.list_view_fund_front);
        // Each view creation builds a new adapter over MyFrontProfile.getFundInvDtoList and
        // attaches it to the new ListView.
        listAdapter = new ListViewAdapter(getActivity(), MyFrontProfile.getFundInvDtoList, 111, 3);
        lv.setAdapter(listAdapter);


        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DetailsOfFundsI.class);
                // Passed as an int, while BeginInvestmentActivity and WithdrawContinueDialog
                // receive the string "3". Each receiver must read the type it is given.
                intent.putExtra("FromWhere", 3);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_title_swipe:
                if (tvTitle.getText().toString().equals("Tax Saving")) {
                    tvTitle.setText("Tax Saving");
                } else {
                    tvTitle.setText("Tax Saving");
                }
                break;

            case R.id.btn_begin:
                // Only the session value "1" counts as KYC done. Any other value shows a warning
                // toast and starts nothing.
                if (sessionManager.isKycDone().equals("1")) {

                    Intent intent = new Intent(getActivity(), BeginInvestmentActivity.class);
                    intent.putExtra("KEY_FOR_BEGIN_INVESTMENT", "3");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Warning!   You are not a KYC compliant customer.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_withdraw:
                // Withdrawal needs the session flag "1". The dialog gets the fund type as a String
                // argument under "fundtype".
                if (sessionManager.isWidElegible().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fundtype", "3");
                    fm = getActivity().getSupportFragmentManager();
                    WithdrawContinueDialog dialogFragment1 = new WithdrawContinueDialog();
                    dialogFragment1.setArguments(bundle);
                    dialogFragment1.show(fm, "Sample Fragment");
                } else {
                    Toast.makeText(getActivity(), "Amounts can be withdraw aftrer 3 years from the date of investment !", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btn_back:
                Intent intentForBack = new Intent(getActivity(), MainActivity.class);
                // Closes the host activity and opens a new MainActivity in its place, rather than
                // popping back.
                getActivity().finish();
                startActivity(intentForBack);
                break;

            case R.id.btn_cncl_modify:
                Intent intentForCancelModify = new Intent(getActivity(), CancelModifyMainAct.class);
                // Cancel/Modify receives the fund type as the int extra "fundId".
                intentForCancelModify.putExtra("fundId", 3);
                startActivity(intentForCancelModify);
                break;
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment throws ClassCastException if attached to
     * any other activity.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setActionBarTitle("Tax Saving");
        super.onResume();
    }
}
