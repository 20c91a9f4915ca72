/*
 * Shows the debt fund tab: the invested debt amount from SessionManager sets the amount text and
 * decides which of Withdraw, Invest More and Cancel/Modify appear, and a list of fund investments
 * fills the screen. onCreateView builds and configures everything once per view. onClick routes
 * each button to a screen or dialog, passing fund code 2 so the shared begin-investment, withdraw
 * and cancel/modify screens receive it. onResume sets the host's action bar title. The list and
 * adapter live in static fields, so each new view replaces the values held class-wide.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.content.Intent;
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

public class Debt extends Fragment implements View.OnClickListener {
    View v;
    TextView tvTitle, tvSubDesc, tvAmt;
    /**
     * Static, so each new view overwrites the list reference shared by every Debt instance.
     */
    public static ListView lv;
    JSONObject jsonObjectOuterForSave;
    public static ListViewAdapter listAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.swipe_tab_coman_layout2, container, false);
        // Stored in a static field, so each view creation replaces the shared presenter before its
        // progress dialog is dismissed.
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        utilitiesPrasenterImplement.dismissProgressDialog();
        tvTitle = (TextView) v.findViewById(R.id.tv_title_swipe);
        tvSubDesc = (TextView) v.findViewById(R.id.tv_description_swipe);
        tvAmt = (TextView) v.findViewById(R.id.tv_amt_swipe);
        imgInfo = (ImageView) v.findViewById(R.id.iv_information);
        // This listener is replaced further down by the one that opens the details screen, so taps
        // on the info icon never reach onClick.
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
        tvTitle.setText("Debt");
        tvSubDesc.setText("Short term investments, FD alternatives");
        // The stored amount string drives both the displayed text and the button layout below;
        // Double.valueOf throws NumberFormatException if it is not a number.
        String strDebtAmt = sessionManager.getDebtAtm();
        tvAmt.setText("Rs." + strDebtAmt);
        // Only the flag value "2" enables cancel/modify for debt, and any other string hides it;
        // equals is called on the returned value, so it must not be null.
        String valueForCancelModifyVisibility = sessionManager.isDebtCancelModifyEnable();

        // With nothing invested, such as "0" or "-5.0", there is nothing to withdraw, so Withdraw
        // is hidden and Begin keeps its layout text; a positive amount such as "1500.50" shows
        // Withdraw and relabels Begin to Invest More.
        if (Double.valueOf(strDebtAmt)<=0) {
            btnWithdraw.setVisibility(View.GONE);
            if (valueForCancelModifyVisibility.equals("2")) {
                btnCancelModify.setVisibility(View.VISIBLE);
                // New params give full parent width, wrap height, zero weight and no margins,
                // replacing the XML params so Begin spans the row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnBeginInv.setLayoutParams(params);
            } else {
                btnCancelModify.setVisibility(View.GONE);
                // The same params object is given to both Begin and Back, so each takes the full
                // parent width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnBeginInv.setLayoutParams(params);
                btnBack.setLayoutParams(params);
            }
        } else {
            btnWithdraw.setVisibility(View.VISIBLE);
            btnBeginInv.setText("Invest More");
            if (valueForCancelModifyVisibility.equals("2")) {
                btnCancelModify.setVisibility(View.VISIBLE);
            } else{
                btnCancelModify.setVisibility(View.GONE);
                // Only Back is widened here; Begin keeps its XML params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnBack.setLayoutParams(params);
            }

        }

        // A new queue is made for each view, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        lv = (ListView) v.findViewById(R.id.list_view_fund_front);
        // The adapter reads the fund investment list held statically in MyFrontProfile; the last
        // argument 2 matches the code sent with the begin, withdraw and cancel/modify actions.
        listAdapter = new ListViewAdapter(getActivity(), MyFrontProfile.getFundInvDtoList, 111, 2);
        lv.setAdapter(listAdapter);
        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DetailsOfFundsI.class);
                // Code 4 makes DetailsOfFundsI show the Debt Funds title and image.
                intent.putExtra("FromWhere",4);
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

    AppCompatButton btnBeginInv, btnCancelModify, btnWithdraw, btnBack;
    SessionManager sessionManager;
    ImageView imgInfo;
    FragmentManager fm;
    RequestQueue requestQueue;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_swipe:
                if (tvTitle.getText().toString().equals("Debt")) {
                    tvTitle.setText("Debt");
                }
                else {
                    tvTitle.setText("Debt");
                }
                break;
            case R.id.btn_begin:
                // Begin investing requires the KYC flag to equal "1"; any other value only shows a
                // warning toast.
                if(sessionManager.isKycDone().equals("1")) {
                    Intent intent = new Intent(getActivity(), BeginInvestmentActivity.class);
                    intent.putExtra("KEY_FOR_BEGIN_INVESTMENT", "2");
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), "Warning!   You are not a KYC compliant customer.", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_withdraw:
                Bundle bundle=new Bundle();
                bundle.putString("fundtype","2");
                // Uses the host activity's fragment manager, so the dialog is attached to the
                // activity rather than as a child of this fragment.
                fm = getActivity().getSupportFragmentManager();
                WithdrawContinueDialog dialogFragment = new WithdrawContinueDialog();
                dialogFragment.setArguments(bundle);
                dialogFragment.show(fm, "Sample Fragment");
                break;
            case R.id.btn_back:
                Intent intentForBack = new Intent(getActivity(), MainActivity.class);
                // Finishes the current activity before launching MainActivity, so Back from there
                // does not return to this activity.
                getActivity().finish();
                startActivity(intentForBack);
                break;
            case R.id.btn_cncl_modify:
                Intent intentForCancelModify = new Intent(getActivity(), CancelModifyMainAct.class);
                // fundId is sent as an int, while begin and withdraw carry the code as a string.
                intentForCancelModify.putExtra("fundId", 2);
                startActivity(intentForCancelModify);
                break;
            default:
                break;
        }
    }
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;

    /**
     * Casts the host to MainActivity, so this fragment must be hosted there or a
     * ClassCastException is thrown.
     */
    @Override
    public void onResume() {
        ((MainActivity)getActivity()).setActionBarTitle("Debt");
        super.onResume();
    }
}
