/*
 * Third step of the risk-profile questionnaire: one radio group picks an investment horizon and
 * another picks a reaction to a market downturn. Each click that leaves a button checked saves
 * that choice to the server at once. saveThiredStepRegistration takes a code n: 1–2 for horizon,
 * 3–6 for downturn, and 0 for the final step. The final step turns age and dependents from
 * RiskProfileFrag2, plus the two stored choices, into four equity:debt ratios, averages them and
 * posts the average. After a successful single-choice save, Next is enabled only if the other
 * group already has a checked button. After the final save succeeds, the averages go to
 * Android3dPieChartActivity.
 */
package com.elvidex.investo.investocafeapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvidex.investo.investocafeapp.R;
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskProfileFrag3 extends Fragment implements View.OnClickListener {

    View v;
    /**
     * Static so the response listener and other classes see the buttons of the most recently
     * inflated view.
     */
    public static RadioButton rbLessThan3Years, rbMoreThan3Years,
            rbInvestMore, rbRemainingInvested,
            rbRedeemPartially, rbRedeemCompetely;

    public static SessionManager sessionManager;
    JSONObject jsonObjectOuterForSave;
    public static UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    RequestQueue requestQueue;

    public static CommanValidationPresenterImplement commanValidationPresenterImplement;

    /**
     * Set only on the n == 0 path; the final success branch sends both values as extras to the
     * chart screen.
     */
    public static float equityRatio = 0, debtRatio = 0;

    /**
     * Last horizon and downturn labels stored by buildMyJsonString; the n == 0 path reads them, so
     * each one holds the choice saved earlier in the same process, or an empty string if none was
     * saved.
     */
    public static String rbStrHorizonTEmp = "", rbStrDownTemp = "";

    /**
     * Holds the four ratio strings in a fixed order: age, dependents, horizon, downturn.
     * getAverage depends on that index order.
     */
    public static List<String> alForRatio;

    /**
     * Average in "equity:debt" form from getAverage, sent as the average field when n is 0.
     */
    String myAvg = "";




    /**
     * findingComponent has to run before the listeners are attached, since the buttons are looked
     * up there.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          v= inflater.inflate(R.layout.risk_profile_third, container, false);
        findingComponent();
        sessionManager = new SessionManager(getActivity());
        requestQueue = Volley.newRequestQueue(getActivity());
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        rbLessThan3Years.setOnClickListener(this);
        rbMoreThan3Years.setOnClickListener(this);
        rbInvestMore.setOnClickListener(this);
        rbRemainingInvested.setOnClickListener(this);
        rbRedeemPartially.setOnClickListener(this);
        rbRedeemCompetely.setOnClickListener(this);
        return v;
    }

    void findingComponent() {
        rbLessThan3Years = (RadioButton) v.findViewById(R.id.rb_lessthan3year);
        rbMoreThan3Years = (RadioButton) v.findViewById(R.id.rb_morethan3year);
        rbInvestMore = (RadioButton) v.findViewById(R.id.rb_invest_more);
        rbRemainingInvested = (RadioButton) v.findViewById(R.id.rb_remain_inv);
        rbRedeemPartially = (RadioButton) v.findViewById(R.id.rb_redeem_partialy);
        rbRedeemCompetely = (RadioButton) v.findViewById(R.id.rb_redeem_completely);
    }

    /**
     * Each branch acts only when the clicked button is now checked. It shows a progress dialog and
     * saves with the matching code: 1 under 3 years, 2 over 3 years, 3 invest more, 4 remain
     * invested, 5 redeem partially, 6 redeem completely.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_lessthan3year:
                if(rbLessThan3Years.isChecked()){
                    // The progress dialog is dismissed when the reply or an error arrives.
                    utilitiesPrasenterImplement.showProgressDialog(getActivity());
                    saveThiredStepRegistration(getActivity(), 1);
                }

                break;
            case R.id.rb_morethan3year:
                if(rbMoreThan3Years.isChecked()){
                    utilitiesPrasenterImplement.showProgressDialog(getActivity());
                    saveThiredStepRegistration(getActivity(), 2);
                }
                break;
            case R.id.rb_remain_inv:
                if(rbRemainingInvested.isChecked()){
                    utilitiesPrasenterImplement.showProgressDialog(getActivity());
                    saveThiredStepRegistration(getActivity(), 4);
                }
                break;
            case R.id.rb_invest_more:
                if(rbInvestMore.isChecked()){
                    utilitiesPrasenterImplement.showProgressDialog(getActivity());
                    saveThiredStepRegistration(getActivity(), 3);
                }
                break;
            case R.id.rb_redeem_partialy:
                if(rbRedeemPartially.isChecked())
                {
                    utilitiesPrasenterImplement.showProgressDialog(getActivity());
                    saveThiredStepRegistration(getActivity(), 5);
                }
                break;
            case R.id.rb_redeem_completely:

                if(rbRedeemCompetely.isChecked())
                {
                    utilitiesPrasenterImplement.showProgressDialog(getActivity());
                    saveThiredStepRegistration(getActivity(), 6);
                }
                break;
        }
    }



    /**
     * n picks the body built by buildMyJsonString and the endpoint, and the success listener
     * branches on the same n. act is used for toasts, the chart intent and finishing.
     */
    public void saveThiredStepRegistration(final Activity act, final int n) {


            // Only the final step derives ratios; Integer.valueOf parses the age and dependents
            // texts that RiskProfileFrag2 stored.
            if (n == 0) {
            alForRatio = new ArrayList<String>();
            //Calling myAgeRatio method and Adding its value in alForRatio arraylist
            String ageRatio = myAgeRatio(Integer.valueOf(RiskProfileFrag2.strEtUrAge));
            alForRatio.add(ageRatio);


            //Calling myDependentsRatio method and Adding its value in alForRatio arraylist
            String dependancyRatio = myDependentsRatio(Integer.valueOf(RiskProfileFrag2.strEtUrDependents));
            alForRatio.add(dependancyRatio);


            //Calling myHorizonRatio method and Adding its value in alForRatio arraylist
            String horizonRatio = myHorizonRatio(rbStrHorizonTEmp);
            alForRatio.add(horizonRatio);


            //Calling myDownsideRatio method and Adding its value in alForRatio arraylist
            String downsideRatio = myDownsideRatio(rbStrDownTemp);
            alForRatio.add(downsideRatio);


            //This method will calculate avg of equity and debt from above radio buttons choices and will return the avg in "equity:debt" string format
            myAvg = getAverage();


            //Breaking that string into two
            String[] result = myAvg.split(":");


            //equity and debt ratio is later passed with intent
            equityRatio = Float.parseFloat(result[0]);
            debtRatio = Float.parseFloat(result[1]);
        }


        // This call must come after the averaging above, because the n == 0 body carries myAvg.
        // For other codes it also stores the chosen label in rbStrHorizonTEmp or rbStrDownTemp.
        buildMyJsonString(act, n);

        JSONObject jsonObject = new JSONObject();
        String url;

        // Codes 1–2 go to the horizon endpoint and 3–6 to the downside endpoint. Any other code,
        // including 0, goes to the average endpoint.
        if(n == 1 || n == 2)
        {
            url = StaticValues.SERVER_GLOBLE_IP + "/home/appUpdateHorizonRange";
        }
        else if(n == 3||n == 4|| n== 5|| n== 6)
        {
            url = StaticValues.SERVER_GLOBLE_IP + "/home/appUpdateDownsideRange";
        }
        else{
            url = StaticValues.SERVER_GLOBLE_IP + "/home/appUpdateAverageTempUserData";
        }

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObjectOuterForSave,
                new Response.Listener<JSONObject>() {
                    String resMsg = "";

                    @Override
                    public void onResponse(JSONObject resposeJsonObj) {
                        if (resposeJsonObj.has("success")) {
                            try {
                                if (resposeJsonObj.getString("success").equals("true")) {


                                    // After a horizon save, Next is enabled only if a downturn
                                    // option is already checked, so both groups must be answered
                                    // before moving on; the dialog closes either way.
                                    if(n == 1 || n == 2){
                                        if(rbInvestMore.isChecked() || rbRemainingInvested.isChecked() || rbRedeemCompetely.isChecked() || rbRedeemPartially.isChecked()){
                                            RiskProfileMainActivity.btnNext.setEnabled(true);

                                        }
                                        utilitiesPrasenterImplement.dismissProgressDialog();

                                    }

                                    else if(n == 3 || n == 4|| n== 5|| n== 6) {

                                        // Mirror of the horizon case: a downturn save enables Next
                                        // only when a horizon option is already checked.
                                        if(rbLessThan3Years.isChecked() || rbMoreThan3Years.isChecked()) {

                                            RiskProfileMainActivity.btnNext.setEnabled(true);

                                        }

                                        utilitiesPrasenterImplement.dismissProgressDialog();

                                    }

                                    else{

                                        // The final save enables Next and passes several extras to
                                        // the chart screen: both averages, the monthly amount from
                                        // RiskProfileFrag2, and two origin markers.
                                        RiskProfileMainActivity.btnNext.setEnabled(true);

                                        resMsg = resposeJsonObj.getString("response");
                                        utilitiesPrasenterImplement.dismissProgressDialog();
                                        Intent intentToPieChart = new Intent(act, Android3dPieChartActivity.class);
                                        intentToPieChart.putExtra("EQUITY_AVG", equityRatio);
                                        intentToPieChart.putExtra("DEBT_AVG", debtRatio);
                                        intentToPieChart.putExtra("monthAmt", RiskProfileFrag2.strEtUCanSave);

                                        intentToPieChart.putExtra("FROM_WHERE", "2");
                                        intentToPieChart.putExtra("FROM_WHERE2", RiskProfileMainActivity.keyForComeAfterRegistration);
                                        // Finishing the questionnaire activity takes it off the
                                        // back stack, so going back from the chart does not return
                                        // here.
                                        act.finish();
                                        act.startActivity(intentToPieChart);
                                    }

                                }

                                // A false success restores Next, closes the dialog and shows a
                                // toast instead of the server's message.
                                if (resposeJsonObj.getString("success").equals("false")) {
                                    RiskProfileMainActivity.btnNext.setEnabled(true);
                                    utilitiesPrasenterImplement.dismissProgressDialog();
                                    Toast.makeText(act, "Fail to save !!", Toast.LENGTH_LONG).show();

                                }

                            } catch (JSONException e) {
                                // A JSON error, such as a missing response field, also restores
                                // Next and closes the dialog.
                                RiskProfileMainActivity.btnNext.setEnabled(true);
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure re-enables Next and closes the progress dialog so the user can try again.
                        RiskProfileMainActivity.btnNext.setEnabled(true);
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        Toast.makeText(act, "Something went Wrong !!", Toast.LENGTH_LONG).show();

                    }
                });
        // Same network settings as the second step: no caching, 30 seconds for the first attempt,
        // and one retry at a doubled 60-second timeout.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        RiskProfileMainActivity.requestQueue.add(request);
    }

    /**
     * Maps the code to the label the server expects and stores it for the ratio step. Code 0
     * leaves both stored labels untouched, and its body holds only the average and temp_users_id.
     */
    void buildMyJsonString(Activity actvity, int nId) {
        sessionManager = new SessionManager(actvity);
        String prefInvestorId = sessionManager.geInvestoId();
        String rbStr = "";

        if (nId == 1) {
            rbStr = "<3yrs";
            rbStrHorizonTEmp = "<3yrs";
        } else if (nId == 2) {
            rbStr = ">3yrs";
            rbStrHorizonTEmp = ">3yrs";
        } else if (nId == 3) {
            rbStr = "INVEST MORE";
            rbStrDownTemp = "INVEST MORE";
        } else if (nId == 4) {
            rbStr = "REMAIN INVESTED";
            rbStrDownTemp = "REMAIN INVESTED";
        } else if (nId == 5) {
            rbStr = "REDEEM PARTIALLY";
            rbStrDownTemp = "REDEEM PARTIALLY";
        } else if (nId == 6) {
            rbStr = "REDEEM COMPLETELY";
            rbStrDownTemp = "REDEEM COMPLETELY";
        }
        jsonObjectOuterForSave = new JSONObject();
        try {

            // The body carries just one answer field, chosen by the code, and temp_users_id is
            // always added to it.
            if(nId == 0){
                jsonObjectOuterForSave.put("average", myAvg);
            }

            else if(nId == 1 || nId == 2){
                jsonObjectOuterForSave.put("horizonRange", rbStr);
            }
            else{
                jsonObjectOuterForSave.put("downsideRange", rbStr);
            }

            jsonObjectOuterForSave.put("temp_users_id", RiskProfileFrag1.tempUserId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    //For age
    private String myAgeRatio(int myAge) {
        // Age bands: under 35 gives 80:20, 35–49 gives 60:40, 50–65 gives 40:60, over 65 gives
        // 20:80. The bands cover every int, so the empty default is never returned; for example,
        // age 50 gives 40:60.
        String returnStr = "";
        if (myAge < 35) {
            returnStr = "80:20";
        } else if (myAge >= 35 && myAge < 50) {
            returnStr = "60:40";
        } else if (myAge >= 50 && myAge <= 65) {
            returnStr = "40:60";
        } else if (myAge > 65) {
            returnStr = "20:80";
        }

        return returnStr;
    }

    //For number of dependents
    private String myDependentsRatio(int myDependents) {
        // Zero, one and two dependents each have their own ratio, and three or more all give
        // 30:70. A negative count matches no branch and returns the empty string.
        String returnStr = "";

        if (myDependents == 0) {
            returnStr = "80:20";
        } else if (myDependents == 1) {
            returnStr = "70:30";
        } else if (myDependents == 2) {
            returnStr = "60:40";
        } else if (myDependents > 2) {
            returnStr = "30:70";
        }
        return returnStr;
    }


    //For investment horizon
    private String myHorizonRatio(String horizonRange) {
        // Any label other than the two horizon labels, including the empty initial value, returns
        // the empty string.
        String returnStr = "";
        if (horizonRange.equals("<3yrs")) {
            returnStr = "40:60";
        } else if (horizonRange.equals(">3yrs")) {
            returnStr = "80:20";
        }
        return returnStr;
    }


    //For what to do if market downsides
    private String myDownsideRatio(String downsideRange) {
        // Any label outside the four downturn labels, including the empty initial value, returns
        // the empty string.
        String returnStr = "";
        if (downsideRange == "REMAIN INVESTED") {
            returnStr = "60:40";
        } else if (downsideRange == "INVEST MORE") {
            returnStr = "80:20";
        } else if (downsideRange == "REDEEM PARTIALLY") {
            returnStr = "40:60";
        } else if (downsideRange == "REDEEM COMPLETELY") {
            returnStr = "20:80";
        }
        return returnStr;
    }


    //This method will calculate the average of equity and debt ratio
    private String getAverage(){
        // count is the number of non-empty ratio strings and serves as the divisor for both sums.
        int count = 0;
        int true_count = 0;

        int equity_age = 0, debt_age = 0, equity_dependent = 0, debt_dependent = 0, equity_horizon = 0, debt_horizon = 0, equity_downside = 0, debt_downside = 0;

        for(int i = 0; i < alForRatio.size(); i++){
            if(!alForRatio.get(i).equals("")){
                true_count++;
            }
        }
        count = true_count;
        // Each index is split into its own equity and debt variables, so the order in which
        // saveThiredStepRegistration filled the list decides which factor each pair stands for.
        for(int j = 0; j < alForRatio.size(); j++){
            switch (j){
                case 0:
                    String[] age_result = alForRatio.get(j).split(":");
                    equity_age = Integer.parseInt(age_result[0]);
                    debt_age = Integer.parseInt(age_result[1]);
                    break;
                case 1:
                    String[] dependent_result = alForRatio.get(j).split(":");
                    equity_dependent = Integer.parseInt(dependent_result[0]);
                    debt_dependent = Integer.parseInt(dependent_result[1]);
                    break;
                case 2:
                    String[] horizon_result = alForRatio.get(j).split(":");
                    equity_horizon = Integer.parseInt(horizon_result[0]);
                    debt_horizon = Integer.parseInt(horizon_result[1]);
                    break;
                case 3:
                    String[] downside_result = alForRatio.get(j).split(":");
                    equity_downside = Integer.parseInt(downside_result[0]);
                    debt_downside = Integer.parseInt(downside_result[1]);
                    break;
            }
        }
        // Example: age 30 gives 80:20, one dependent gives 70:30, over 3 years gives 80:20 and
        // remain invested gives 60:40. Equity is 290/4 = 72.5 and debt is 110/4 = 27.5, returned
        // as "72.5:27.5". Every pair sums to 100, so the two averages also sum to 100.
        double equity_average = (equity_age+equity_dependent+equity_horizon+equity_downside)/(double) count;
        double debt_average = (debt_age+debt_dependent+debt_horizon+debt_downside)/(double) count;
        return String.valueOf(equity_average)+":"+String.valueOf(debt_average);
    }
}
