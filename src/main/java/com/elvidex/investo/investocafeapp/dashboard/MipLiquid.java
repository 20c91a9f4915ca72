/*
 * Shows the MIP fund tab with the same flow as Liquid, using a different stored amount, title and
 * fund code 4. onCreateView reads the MIP amount and the cancel/modify flag from SessionManager,
 * shows or hides Withdraw and Cancel/Modify, and resizes Begin and Back to match. It then binds
 * MyFrontProfile's static fund list to the list view. onClick sends code 4 to the investment,
 * withdrawal and cancel/modify screens. onResume relies on MainActivity being the host.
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

public class MipLiquid extends Fragment implements View.OnClickListener {
    View v;
    /**
     * These static fields belong to MipLiquid alone, are shared across its instances and are
     * overwritten each time a view is created.
     */
    public static ListViewAdapter listAdapter;
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    JSONObject jsonObjectOuterForSave;
    AppCompatButton btnBeginInv, btnBack, btnCancelModify, btnWithdraw;
    ImageView imgInfo;
    FloatingActionButton fab;
    /**
     * Lives from onCreateView until onDestroyView stops it.
     */
    RequestQueue requestQueue;
    public static ListView lv;
    TextView tvTitle, tvSubDesc, tvAmt;
    SessionManager sessionManager;
    FragmentManager fm;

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
        // The anonymous listener assigned below overrides this registration, so info-icon clicks
        // are handled there and not in onClick(View).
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
        tvTitle.setText("MIP (Monthly Income Plan)");
        tvSubDesc.setText("Short term investments, FD alternatives");
        // Read as text and shown after "Rs.". It is parsed with Double.valueOf next, so a null or
        // non-numeric value throws while the view is being built.
        String strMipLiqAmt = sessionManager.getMipLiquidAmt();
        tvAmt.setText("Rs." + strMipLiqAmt);

        //method to on cancel modify visibility
        String valueForCancelModifyVisibility = sessionManager.isMipCancelModifyEnable();

        // Example: "0.0" hides Withdraw, keeps Begin's label and widens Begin. Flag "4" also shows
        // Cancel/Modify; without it, Back is widened as well. "1200" shows Withdraw and renames
        // Begin to "Invest More".
        if (Double.valueOf(strMipLiqAmt) <= 0) {

            btnWithdraw.setVisibility(View.GONE);

            // The flag must equal the string "4" exactly to show Cancel/Modify. This "4" is a
            // session value, separate from fund code 4.
            if (valueForCancelModifyVisibility.equals("4"))
            {
                btnCancelModify.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                btnBeginInv.setLayoutParams(params2);
            }
            else
            {
                btnCancelModify.setVisibility(View.GONE);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Begin and Back share one LayoutParams instance, and both take full width.
                btnBeginInv.setLayoutParams(params2);
                btnBack.setLayoutParams(params2);
            }
        } else {
            btnWithdraw.setVisibility(View.VISIBLE);
            btnBeginInv.setText("Invest More");
            // Begin keeps its layout width here because Withdraw stays visible beside it.
            if (valueForCancelModifyVisibility.equals("4"))
            {
                btnCancelModify.setVisibility(View.VISIBLE);
            }
            else
            {
                btnCancelModify.setVisibility(View.GONE);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Back alone fills the width when Cancel/Modify is hidden.
                btnBack.setLayoutParams(params2);
            }
        }

        ///// lISTView start here


        requestQueue = Volley.newRequestQueue(getActivity());
        lv = (ListView) v.findViewById(R.id.list_view_fund_front);
        // The trailing 4 is the same fund code this tab sends in its intents, and the list is
        // built from whatever MyFrontProfile holds when the view is created.
        listAdapter = new ListViewAdapter(getActivity(), MyFrontProfile.getFundInvDtoList, 111, 4);
        lv.setAdapter(listAdapter);

        ///////// List view ends here

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetailsOfFundsI receives the same FromWhere value, 2, as the Liquid tab sends.
                Intent intent = new Intent(getActivity(), DetailsOfFundsI.class);
                intent.putExtra("FromWhere", 2);
                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Stops this view's request queue when the view is torn down.
     */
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
                if (tvTitle.getText().toString().equals("MIP/Liquid (Monthly Income Plan)")) {
                    tvTitle.setText("MIP (Monthly Income Plan)");
                } else {
                    tvTitle.setText("MIP (Monthly Income Plan)");
                }

                break;
            case R.id.btn_begin:
                // Only the KYC value "1" lets the user start investing; anything else shows a
                // warning toast.
                if (sessionManager.isKycDone().equals("1")) {
                    Intent intent = new Intent(getActivity(), BeginInvestmentActivity.class);
                    // The code is sent as the string "4" here and for withdrawal, but as the int 4
                    // under "fundId", so receivers must use matching getters.
                    intent.putExtra("KEY_FOR_BEGIN_INVESTMENT", "4");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Warning!   You are not a KYC compliant customer.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_withdraw:
                Bundle bundle = new Bundle();
                bundle.putString("fundtype", "4");
                // The dialog is shown through the activity's support fragment manager under the
                // tag "Sample Fragment".
                fm = getActivity().getSupportFragmentManager();
                WithdrawContinueDialog dialogFragment1 = new WithdrawContinueDialog();
                dialogFragment1.setArguments(bundle);
                dialogFragment1.show(fm, "Sample Fragment");
                break;
            case R.id.btn_back:
                Intent intentForBack = new Intent(getActivity(), MainActivity.class);
                // Finishing the host first means Back swaps the current activity for a newly
                // started MainActivity instead of stacking on it.
                getActivity().finish();
                startActivity(intentForBack);

                break;

            case R.id.btn_cncl_modify:

                Intent intentForCancelModify = new Intent(getActivity(), CancelModifyMainAct.class);
                intentForCancelModify.putExtra("fundId", 4);
                startActivity(intentForCancelModify);
                break;
        }
    }

    //Changing action bar title dynamically
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).setActionBarTitle("MIP");
        // The title "MIP" is set before super.onResume. Any host other than MainActivity makes the
        // cast throw.
        super.onResume();
    }
}
