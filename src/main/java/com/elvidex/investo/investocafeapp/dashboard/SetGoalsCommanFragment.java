/*
 * Gathers inputs for one of several money-goal calculators and shows the result by handing a
 * Bundle to SetGoalsFinalDialog; the calculator is chosen by the integer goalType in the fragment
 * arguments. onCreateView sets things up in a fixed order: it reads goalType, inflates one of
 * three layouts, builds the option lists, binds views in findingComponent, sets hints in
 * identifyGoalType and attaches list adapters. Every later step relies on the views bound there.
 * On Calculate, calculateGoals validates the current type's fields, then computes locally (types
 * 1, 2, 4, 5 and 7 share a cost-and-monthly-saving formula; type 6 runs a tax computation through
 * taxCalculation) or posts the inputs with Volley (type 3 through getRetirmentCalculation, types 8
 * and 9 through getSipCalculation). Many fields are public static, so goalType, spinners, buttons
 * and option lists belong to the class and hold whatever the most recently created view set.
 */
package com.elvidex.investo.investocafeapp.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.utilities_mypack.UtilitiesPrasenterImplement;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the calculate and clear buttons of whichever layout
 * is inflated. onClick then routes each tap by view id, so a button only works if its id is listed
 * there.
 */
public class SetGoalsCommanFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. findingComponent looks up every child from it, so it
     * must be assigned before that call, and it is also what onCreateView returns.
     */
    View v;
    CommanValidationPresenterImplement commanValidationPresenterImplement;
    /**
     * Shows alerts and the progress dialog and checks the network. It is created in onCreateView,
     * so calculateGoals and both request methods depend on that having run.
     */
    UtilitiesPrasenterImplement utilitiesPrasenterImplement;
    JSONObject jsonObjectOuterForSave;
    SessionManager sessionManager;
    /**
     * Volley queue created from the activity each time the view is created. getSipCalculation and
     * getRetirmentCalculation both add their POST requests to it.
     */
    RequestQueue requestQueue;
    /**
     * Static, so findingComponent reassigns them on each view creation to the ids of the layout in
     * use: btn_goal_calculate and btn_goal_clr for types 6, 8 and 9, the *_retirment ids for type
     * 3, and btn_calculate with btn_clr_calculation otherwise.
     */
    public static AppCompatButton btnCalculte, btnClear;
    /**
     * Both fm and data are overwritten each time a result dialog is shown. data holds only the
     * latest result Bundle, built fresh in every branch that shows one.
     */
    FragmentManager fm;
    Bundle data;
    public static Spinner mySpinner1;
    /**
     * Drop-down inputs. The code reads them with getText and setError and places them in EditText
     * arrays, so they act as text fields whose text is the chosen option, such as "5,00,000".
     * Types 1, 2, 4, 5 and 7 bind only the first four; type 3 binds all seven, to different ids.
     */
    public static MaterialBetterSpinner mSpinner1, mSpinner2, mSpinner3, mSpinner4, mSpinner5, mSpinner6, mSpinner7;
    /**
     * et4 to et8 exist only in the layout for types 6, 8 and 9. et1 is bound in the two other
     * layouts but to different views: the existing-investments field in the retirement layout, and
     * et_total_wd_cost_after in the four-spinner layout.
     */
    EditText et2, et4, et5, et6, et7, et8, et1;
    /**
     * Three typed fields shared by types 6, 8 and 9. identifyGoalType gives them different hints
     * per type, so their meaning depends on goalType: etGoalAmt is income for 6, the target for 8
     * and the monthly amount for 9.
     */
    EditText etGoalAmt, etGoalTimeline, etGoalMonthlyAmt;
    /**
     * Labels above the four spinners. For types 1, 2, 4, 5 and 7 identifyGoalType writes the
     * per-type hints here rather than on the spinners.
     */
    TextView tvSp1, tvSp2, tvSp3, tvSp4;
    /**
     * Hint texts named strHint<type>_<position>. For type 3, position 5 goes to et1 while
     * positions 6 to 8 go to spinners 5 to 7, so position and spinner number differ from there on.
     */
    String strHint1_1 = "Cost of course in today's value (Rs.)";
    String strHint1_2 = "Number of year(s) to reach goal";
    String strHint1_3 = "Expected inflation (%)";
    String strHint1_4 = "Expected return on investment (%)";
    String strHint2_1 = "Wedding cost in today's value (Rs.)";
    String strHint2_2 = "Number of years to reach goal";
    String strHint2_3 = "Expected inflation (%)";
    String strHint2_4 = "Expected return on savings (%)";
    String strHint3_1 = "Current monthly expenses (Rs.)";
    String strHint3_2 = "Current age";
    String strHint3_3 = "Retirement age";
    String strHint3_4 = "Expected life span";
    String strHint3_5 = "Current value of existing investments (Rs.)";
    String strHint3_6 = "Expected inflation";
    String strHint3_7 = "Post-retirement investment return";
    String strHint3_8 = "Expected return on investment";
    String strHint4_1 = "Total Cost in today's value (Rs.)";
    String strHint4_2 = "Number of years to reach goal";
    String strHint4_3 = "Expected inflation (%)";
    String strHint4_4 = "Expected return on savings (%)";
    String strHint5_1 = "Total cost in today's value (Rs.)";
    String strHint5_2 = "Number of years to reach goal";
    String strHint5_3 = "Expected inflation (%)";
    String strHint5_4 = "Expected return on savings (%)";
    String strHint7_1 = "Total cost in today's value (Rs.)";
    String strHint7_2 = "Number of years to reach goal";
    String strHint7_3 = "Expected inflation (%)";
    String strHint7_4 = "Expected return on savings (%)";

    /**
     * Option lists rebuilt on each addInToArrayList call. alForSp1 to alForSp4 feed spinners 1 to
     * 4 in both spinner layouts, and alForSp5 to alForSp7 feed the extra retirement spinners.
     * Being static, a second fragment's lists replace the first's.
     */
    public static List<String> alForSp1, alForSp2, alForSp3, alForSp4, alForSp5, alForSp6, alForSp7, alForSp8;
    /**
     * goalType starts at -1 and is overwritten from the arguments in onCreateView. Every other
     * method branches on this static value rather than on a copy, so a later fragment of another
     * type changes what an earlier one computes.
     */
    public static int goalType = -1,idFromHome=0;

    /*==========================================key for bundel=================================*/
    public static String keyGoalType = "goalType";
    /**
     * Bundle keys for the saving-goal result, used by types 1, 2, 4, 5, 7, 8 and 9: the monthly
     * figure, the month count and the goal amount.
     */
    public static String keyMonthlySavings = "monthlySavings";
    public static String keyNoOfMonth = "noOfMonth";
    public static String keyGoalAmount = "goalAmount";

    /**
     * Bundle keys for the type 6 tax result: the capped deduction, income after deduction, the
     * rounded saving and the suggestion text.
     */
    public static String keyTotalDeduction = "keyTotalDeduction";
    public static String keyTotalIncomeAfterDed = "keyTotalIncomeAfterDed";
    public static String keyTaxSavingString = "keyTaxSavingString";
    public static String keyTaxSavingOutput = "keyTaxSavingOutput";

    public static String keyperiodMonlyIncomeNeeded = "keyperiodMonlyIncomeNeeded";
    public static String keymonthlyReqFirstYearAfterRetirement = "keymonthlyReqFirstYearAfterRetirement";
    public static String keyfutureValueExistingInvest = "keyfutureValueExistingInvest";
    public static String keycorpusNeedsBuild = "keycorpusNeedsBuild";
    public static String keyperiodCreateRetireCorpus = "keyperiodCreateRetireCorpus";
    public static String keytotalAmount = "keytotalAmount";

    /**
     * Requires arguments holding goalType: getArguments returns null when none were set, and the
     * getInt call would then throw. A missing goalType key reads as 0, which takes the
     * four-spinner layout branch but matches no list, hint or adapter case, so the spinners get no
     * adapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle extras = getArguments();
        goalType = extras.getInt("goalType");
        idFromHome = extras.getInt("idFromHome");
        // Types 6, 8 and 9 use typed fields only, so no option lists are built for them. The other
        // two branches build the lists here, before the adapters further down read them.
        if (goalType == 6 || goalType == 8 || goalType == 9)
            v = inflater.inflate(R.layout.set_goal_my_sip, container, false);
        else if (goalType == 3) {
            v = inflater.inflate(R.layout.set_goals_retirment, container, false);
            addInToArrayList(goalType);
        } else {
            v = inflater.inflate(R.layout.set_goal_children_marrige, container, false);
            addInToArrayList(goalType);
        }
        // Helpers and the request queue are created per view, after inflation and before any click
        // can reach calculateGoals.
        utilitiesPrasenterImplement = new UtilitiesPrasenterImplement();
        requestQueue = Volley.newRequestQueue(getActivity());
        commanValidationPresenterImplement = new CommanValidationPresenterImplement();
        sessionManager = new SessionManager(getActivity());
        /*itinialize component  id */
        findingComponent(goalType);
        /*Initialize Hint as per goal type */
        identifyGoalType();
        // findingComponent and identifyGoalType have just run, in that order, because the hints
        // and this listener need the views of the inflated layout. Calling setOnClickListener
        // before findingComponent would reach null buttons, or buttons left by an earlier instance
        // through the static fields.
        btnCalculte.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Types 1, 2, 4, 5 and 7 attach four adapters over alForSp1 to alForSp4. spinner_item
        // draws the closed field and the platform's simple_spinner_dropdown_item draws each open
        // entry. Example: for type 1, mSpinner2 lists "1" to "35" years.
        if (goalType == 1 || goalType == 2 || goalType == 4 || goalType == 5 || goalType == 7) {
            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp1);
            spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner1.setAdapter(spinnerArrayAdapter1);

            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp2);
            spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner2.setAdapter(spinnerArrayAdapter2);

            ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp3);
            spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner3.setAdapter(spinnerArrayAdapter3);


            ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp4);
            spinnerArrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner4.setAdapter(spinnerArrayAdapter4);
        }

        // The retirement layout gets seven adapters, with spinners 1 to 7 matched to alForSp1 to
        // alForSp7 in order, the same order calculateGoals case 3 reads them in.
        if (goalType == 3) {
            ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp1);
            spinnerArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner1.setAdapter(spinnerArrayAdapter1);

            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp2);
            spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner2.setAdapter(spinnerArrayAdapter2);

            ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp3);
            spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner3.setAdapter(spinnerArrayAdapter3);


            ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp4);
            spinnerArrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner4.setAdapter(spinnerArrayAdapter4);

            // Spinners 5 to 7 receive the inflation, post-retirement return and expected-return
            // lists that addInToArrayList case 3 builds.
            ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp5);
            spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner5.setAdapter(spinnerArrayAdapter5);

            ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp6);
            spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner6.setAdapter(spinnerArrayAdapter6);

            ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, alForSp7);
            spinnerArrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinner7.setAdapter(spinnerArrayAdapter7);
        }

        // Returns the root also kept in v, which findingComponent and the other methods keep
        // reading after this call.
        return v;
    }

    @Override
    public void onClick(View v) {
        // Each layout has its own calculate button id. All three lead to calculateGoals, which
        // branches on goalType. Each layout's Clear button empties its inputs.
        switch (v.getId()) {
            case R.id.btn_calculate:
                calculateGoals();
                break;
            case R.id.btn_goal_calculate:
                calculateGoals();
                break;
            case R.id.btn_calculate_retirment:
                calculateGoals();
                break;
            // Clicks from views whose ids aren't listed, such as tvSp1 and mSpinner1, which
            // findingComponent also points at this listener, fall through with no action.
            case R.id.btn_clr_calculation:
            case R.id.btn_goal_clr:
            case R.id.btn_goal_clr_retirment:
                clearGoalInputs();
                break;
        }
    }

    /**
     * Clear empties the inputs of this goal's layout and drops their errors.
     */
    void clearGoalInputs() {
        // Picks the inputs with the same goalType grouping as onCreateView and findingComponent. A
        // change to that grouping must be mirrored here, or the array would hold fields that were
        // never bound and setText would throw. The retirement array ends with et1, the typed
        // existing-investments field.
        EditText[] inputs;
        if (goalType == 6 || goalType == 8 || goalType == 9)
            inputs = new EditText[]{etGoalAmt, etGoalTimeline, etGoalMonthlyAmt, et4, et5, et6, et7, et8};
        else if (goalType == 3)
            inputs = new EditText[]{mSpinner1, mSpinner2, mSpinner3, mSpinner4, mSpinner5, mSpinner6, mSpinner7, et1};
        else
            inputs = new EditText[]{mSpinner1, mSpinner2, mSpinner3, mSpinner4};
        // Emptying a spinner field removes its chosen option, so calculateGoals will treat it as
        // empty and stop at it on the next Calculate.
        for (EditText input : inputs) {
            input.setText("");
            input.setError(null);
        }
    }

    /**
     * Looks up views by id in v, so it must follow inflation. It branches on its goal_Type
     * parameter, which onCreateView passes as the static goalType, keeping it in step with
     * identifyGoalType and calculateGoals.
     */
    void findingComponent(int goal_Type) {
        // Same grouping as onCreateView: 6, 8 and 9 use the typed layout, 3 the retirement layout,
        // and any other value the four-spinner layout.
        if (goal_Type == 6 || goal_Type == 8 || goal_Type == 9) {
            etGoalAmt = v.findViewById(R.id.et_goal_amt);
            etGoalTimeline = v.findViewById(R.id.et_goal_timeline);
            etGoalMonthlyAmt = v.findViewById(R.id.et_goal_monthly_amt);
            // All five extra fields are bound for types 8 and 9 too, though only type 6 reads them
            // in calculateGoals.
            et4 = v.findViewById(R.id.et4_extra_goal);
            et5 = v.findViewById(R.id.et5_extra_goal);
            et6 = v.findViewById(R.id.et6_extra_goal);
            et7 = v.findViewById(R.id.et7_extra_goal);
            et8 = v.findViewById(R.id.et8_extra_goal);


            btnCalculte = v.findViewById(R.id.btn_goal_calculate);
            btnClear = v.findViewById(R.id.btn_goal_clr);
        } else if (goal_Type == 3) {
            // Spinner numbers follow the order calculateGoals case 3 reads: expenses, current age,
            // retirement age, life span, inflation, post-retirement return, expected return.
            mSpinner1 = v.findViewById(R.id.sp_cur_month_expens);
            mSpinner2 = v.findViewById(R.id.sp_year_ret);
            mSpinner3 = v.findViewById(R.id.sp_retirement_age);
            mSpinner4 = v.findViewById(R.id.sp_return_saving);
            mSpinner5 = v.findViewById(R.id.sp_expect_inflation);
            mSpinner6 = v.findViewById(R.id.sp_post_ret);
            mSpinner7 = v.findViewById(R.id.sp_expct_return);
            // In this layout et1 is the typed existing-investments amount. It gets strHint3_5 and
            // must be non-negative in calculateGoals.
            et1 = v.findViewById(R.id.et_goal_timeline);

            btnCalculte = v.findViewById(R.id.btn_calculate_retirment);
            btnClear = v.findViewById(R.id.btn_goal_clr_retirment);
        } else {
            // The four spinners hold cost, years, inflation and return in that order, matching how
            // calculateGoals parses them for types 1, 2, 4, 5 and 7.
            mSpinner1 = v.findViewById(R.id.sp_total_wedcost_today);
            mSpinner2 = v.findViewById(R.id.sp_year_reach_goal);
            mSpinner3 = v.findViewById(R.id.sp_expected_inflation);
            mSpinner4 = v.findViewById(R.id.sp_return_saving);

            tvSp1 = v.findViewById(R.id.tv_total_wedcost_today);
            tvSp2 = v.findViewById(R.id.tv_year_reach_goal);
            tvSp3 = v.findViewById(R.id.tv_expected_inflation);
            tvSp4 = v.findViewById(R.id.tv_return_saving);
            // These two views get this fragment as listener, but onClick has no case for their
            // ids.
            tvSp1.setOnClickListener(this);
            mSpinner1.setOnClickListener(this);

            // Each layout has its own pair of button ids, and onClick lists all three calculate
            // ids and all three clear ids.
            btnCalculte = v.findViewById(R.id.btn_calculate);
            btnClear = v.findViewById(R.id.btn_clr_calculation);
            et1 = v.findViewById(R.id.et_total_wd_cost_after);
            et2 = v.findViewById(R.id.et_mon_invest_need);
        }
    }

    /**
     * Sets hints from the static goalType. It must run after findingComponent, since every branch
     * dereferences views bound there. A type with no case keeps the hints the layout itself sets.
     */
    void identifyGoalType() {
        switch (goalType) {
            case 6:
                // Only type 6 makes the five extra fields visible. Types 8 and 9 leave them as the
                // layout sets them.
                et4.setVisibility(View.VISIBLE);
                et5.setVisibility(View.VISIBLE);
                et6.setVisibility(View.VISIBLE);
                et7.setVisibility(View.VISIBLE);
                et8.setVisibility(View.VISIBLE);
                // For type 6 the three shared fields take income and the first two investment
                // amounts, matching the order calculateGoals reads them.
                etGoalAmt.setHint("Enter your Total Income for the year");
                etGoalTimeline.setHint("Employee Provident Fund (EPF)");
                etGoalMonthlyAmt.setHint("Public Provident Fund (PPF)");

                et4.setHint("Premium for Life Insurance");
                et5.setHint("5 Year Bank Fixed Deposit");
                et6.setHint("Repayment for House Loan (Principal portion)");
                et7.setHint("Tuition Fees for children");
                et8.setHint("Others");
                break;
            case 8:
                // For type 8 the month count must be a whole number, since calculateGoals parses
                // it with Integer.valueOf and a value like "6.5" throws there.
                etGoalAmt.setHint("My target is (Rs.)");
                etGoalTimeline.setHint("Number of month(s)");
                etGoalMonthlyAmt.setHint("Expectation of annual return on investment (in percent, CAGR)");
                break;
            case 9:
                etGoalAmt.setHint("I am able to invest every month (Rs)");
                etGoalTimeline.setHint("I can invest for (months)");
                etGoalMonthlyAmt.setHint("Expectation of annual return on investment (in percent, CAGR)");
                break;
            case 1:
                // For the four-spinner types the hints go on the labels, not the spinners, so the
                // label text changes per type while the spinner lists stay the same.
                tvSp1.setHint(strHint1_1);
                tvSp2.setHint(strHint1_2);
                tvSp3.setHint(strHint1_3);
                tvSp4.setHint(strHint1_4);
                break;
            case 2:
                tvSp1.setHint(strHint2_1);
                tvSp2.setHint(strHint2_2);
                tvSp3.setHint(strHint2_3);
                tvSp4.setHint(strHint2_4);
                break;
            case 3:
                // Type 3 sets hints on the spinners directly. et1 takes strHint3_5, while spinners
                // 5 to 7 take 3_6 to 3_8.
                mSpinner1.setHint(strHint3_1);
                mSpinner2.setHint(strHint3_2);
                mSpinner3.setHint(strHint3_3);
                mSpinner4.setHint(strHint3_4);
                mSpinner5.setHint(strHint3_6);
                mSpinner6.setHint(strHint3_7);
                mSpinner7.setHint(strHint3_8);
                et1.setHint(strHint3_5);
                break;
            case 4:
                tvSp1.setHint(strHint4_1);
                tvSp2.setHint(strHint4_2);
                tvSp3.setHint(strHint4_3);
                tvSp4.setHint(strHint4_4);
                break;
            case 5:
                tvSp1.setHint(strHint5_1);
                tvSp2.setHint(strHint5_2);
                tvSp3.setHint(strHint5_3);
                tvSp4.setHint(strHint5_4);
                break;
            case 7:
                tvSp1.setHint(strHint7_1);
                tvSp2.setHint(strHint7_2);
                tvSp3.setHint(strHint7_3);
                tvSp4.setHint(strHint7_4);
                break;
        }
    }

    /**
     * Validates and computes for the current goalType. In each case the emptiness checks are
     * nested in field order, so only the first empty field gets focus and an error, and nothing is
     * parsed until all are filled. After parsing, zero values are refused one at a time, and the
     * result is either shown through SetGoalsFinalDialog or requested from the server. A goalType
     * with no case does nothing.
     */
    void calculateGoals() {
        /*check goalType */
        /*take string value from edit text edit controller*/
        double  dblSp1 = 0.0, dblSp2 =0.0, dblSp3 =0.0, dblSp4 =0.0, dblYears = 0.0, dblN = 12.0, dblSp5 =0.0, dblSp6 =0.0, dblSp7 =0.0, dblSp8 =0.0;
        // dblN above is 12 monthly periods per year, used by the saving formula. intSp2 holds a
        // whole count: years for the four-spinner types, months for types 8 and 9.
        int intSp2 = 0;
        switch (goalType) {
            case 1:

                // Spinner order for type 1: course cost, years, inflation percent, return percent.
                String strSp1_1 = mSpinner1.getText().toString();
                String strSp1_2 = mSpinner2.getText().toString();
                String strSp1_3 = mSpinner3.getText().toString();
                String strSp1_4 = mSpinner4.getText().toString();

                if (!strSp1_1.equals("")) {
                    if (!strSp1_2.equals("")) {
                        if (!strSp1_3.equals("")) {
                            if (!strSp1_4.equals("")) {

                                // Only case 1 guards parsing. If a value fails to parse, it and
                                // every value after it keep 0.0, so the zero checks below raise an
                                // alert instead of the exception leaving calculateGoals.
                                try {
                                    // Commas are stripped because the cost options carry grouping:
                                    // "10,00,000" becomes 1000000. The year, inflation and return
                                    // lists hold plain numbers, so they are parsed as they are.
                                    dblSp1 = Double.valueOf(strSp1_1.replaceAll(",", ""));
                                    intSp2 = Integer.valueOf(strSp1_2);
                                    dblSp3 = Double.valueOf(strSp1_3);
                                    dblSp4 = Double.valueOf(strSp1_4);
                                    dblYears = intSp2;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A zero here means either a zero entry or a failed parse. Only
                                // the first zero found gets an alert; the later fields are not
                                // checked on this tap.
                                if (dblSp1 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select total cost of course in today's value");
                                } else if (intSp2 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select number of years to reach goal");
                                } else if (dblSp3 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected inflation");
                                } else if (dblSp4 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected return on investment");
                                } else {
                                    /*data calculation logic */

                                    double totalCost = Math.round(dblSp1 * (Math.pow((1 + (dblSp3 / 100)), dblYears)));
                                    // totalCost, set just above, grows today's cost by inflation
                                    // compounded yearly. These lines find the level monthly saving
                                    // that reaches it at monthly rate c1 over years × 12 months:
                                    // totalCost × c1 / ((1 + c1)^months − 1). Example: 10,00,000,
                                    // 10 years, 6% inflation, 12% return gives totalCost =
                                    // round(1000000 × 1.06^10) = 1790848, c1 = 0.01, c3 = 1.01^120
                                    // − 1 ≈ 2.3004, monthly = round(17908.48 / 2.3004) = 7785.
                                    double c1 = dblSp4 / (100 * dblN);
                                    double c2 = 1 + c1;
                                    // A zero return would make c1 and c3 both zero and the
                                    // division undefined, which is why the dblSp4 == 0 check above
                                    // must stay ahead of this step.
                                    double c3 = Math.pow(c2, dblYears * dblN) - 1;
                                    double monthlyInvestment = Math.round((totalCost * c1) / c3);

                                    // The Bundle carries goalType, the rounded monthly figure, the
                                    // months as years × 12 (10 years gives 120) and the future
                                    // cost. The other saving-goal cases and getSipCalculation use
                                    // the same four keys.
                                    data = new Bundle();
                                    data.putInt(keyGoalType, goalType);
                                    data.putDouble(keyMonthlySavings, monthlyInvestment);
                                    data.putInt(keyNoOfMonth, (intSp2 * 12));
                                    data.putDouble(keyGoalAmount, totalCost);
                                    fm = getActivity().getSupportFragmentManager();
                                    SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                    dialogFragment1.setArguments(data);
                                    // Each Calculate tap that passes validation shows a new dialog
                                    // under the same tag.
                                    dialogFragment1.show(fm, "Sample Fragment");
                                }

                            } else {
                                // Focus and error go to the first empty field only; fields after
                                // it are not checked until this one is filled.
                                mSpinner4.requestFocus();
                                mSpinner4.setError("Field Can't be empty");
                            }
                        } else {
                            mSpinner3.requestFocus();
                            mSpinner3.setError("Field Can't be empty");
                        }
                    } else {
                        mSpinner2.requestFocus();
                        mSpinner2.setError("Field Can't be empty");
                    }
                } else {
                    mSpinner1.requestFocus();
                    mSpinner1.setError("Field Can't be empty");
                }


                break;
            // Same four inputs and formula as case 1, but parsing is not inside a try. Text that
            // doesn't parse throws NumberFormatException out of calculateGoals.
            case 2:

                String strSp2_1 = mSpinner1.getText().toString();
                String strSp2_2 = mSpinner2.getText().toString();
                String strSp2_3 = mSpinner3.getText().toString();
                String strSp2_4 = mSpinner4.getText().toString();

                if (!strSp2_1.equals("")) {
                    if (!strSp2_2.equals("")) {
                        if (!strSp2_3.equals("")) {
                            if (!strSp2_4.equals("")) {
                                // Only the cost is stripped of commas. The other three options are
                                // plain numbers such as "12" or "6.5".
                                dblSp1 = Double.valueOf(strSp2_1.replaceAll(",", ""));
                                intSp2 = Integer.valueOf(strSp2_2);
                                dblSp3 = Double.valueOf(strSp2_3);
                                dblSp4 = Double.valueOf(strSp2_4);
                                dblYears = intSp2;
                                if (dblSp1 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select total cost  in today's value");
                                } else if (intSp2 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select number of years to reach goal");
                                } else if (dblSp3 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected inflation");
                                } else if (dblSp4 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected return on investment");
                                } else {
                                    /*data calculation logic */

                                    double totalCost = Math.round(dblSp1 * (Math.pow((1 + (dblSp3 / 100)), dblYears)));
                                    // Same computation as case 1. A change to the formula has to
                                    // be made in each of cases 1, 2, 4, 5 and 7, which repeat it
                                    // line for line.
                                    double c1 = dblSp4 / (100 * dblN);
                                    double c2 = 1 + c1;
                                    double c3 = Math.pow(c2, dblYears * dblN) - 1;
                                    double monthlyInvestment = Math.round((totalCost * c1) / c3);

                                    data = new Bundle();
                                    data.putInt(keyGoalType, goalType);
                                    data.putDouble(keyMonthlySavings, monthlyInvestment);
                                    data.putInt(keyNoOfMonth, (intSp2 * 12));
                                    data.putDouble(keyGoalAmount, totalCost);
                                    fm = getActivity().getSupportFragmentManager();
                                    SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                    dialogFragment1.setArguments(data);
                                    dialogFragment1.show(fm, "Sample Fragment");
                                }
                            } else {
                                mSpinner4.requestFocus();
                                mSpinner4.setError("Field Can't be empty");
                            }
                        } else {
                            mSpinner3.requestFocus();
                            mSpinner3.setError("Field Can't be empty");
                        }
                    } else {
                        mSpinner2.requestFocus();
                        mSpinner2.setError("Field Can't be empty");
                    }
                } else {
                    mSpinner1.requestFocus();
                    mSpinner1.setError("Field Can't be empty");
                }


                break;
            // Retirement: seven spinners plus the typed et1. Once all are filled and checked, the
            // values go to the server instead of being computed here.
            case 3:

                String strSp3_1 = mSpinner1.getText().toString();
                String strSp3_2 = mSpinner2.getText().toString();
                String strSp3_3 = mSpinner3.getText().toString();
                String strSp3_4 = mSpinner4.getText().toString();
                String strSp3_5 = mSpinner5.getText().toString();
                String strSp3_6 = mSpinner6.getText().toString();
                String strSp3_7 = mSpinner7.getText().toString();

                if (!strSp3_1.equals("")) {
                    if (!strSp3_2.equals("")) {
                        if (!strSp3_3.equals("")) {
                            if (!strSp3_4.equals("")) {
                                if (!strSp3_5.equals("")) {
                                    if (!strSp3_6.equals("")) {
                                        if (!strSp3_7.equals("")) {
                                            // et1 is the last field checked for emptiness, after
                                            // all seven spinners.
                                            if (!et1.getText().toString().equals("")) {
                                                // Only the expense option is stripped of commas. et1
                                                // is parsed as typed, so a typed "1,00,000" throws
                                                // NumberFormatException here.
                                                dblSp1 = Double.valueOf(strSp3_1.replaceAll(",", ""));
                                                // Current age is parsed as a whole number and
                                                // widened into dblSp2. The age lists hold only
                                                // integers, so any option picked parses.
                                                dblSp2 = Integer.valueOf(strSp3_2);
                                                dblSp3 = Double.valueOf(strSp3_3);
                                                dblSp4 = Double.valueOf(strSp3_4);
                                                dblSp5 = Double.valueOf(strSp3_5);
                                                dblSp6 = Double.valueOf(strSp3_6);
                                                dblSp7 = Double.valueOf(strSp3_7);
                                                dblSp8 = Double.valueOf(et1.getText().toString());
                                                /*check validation on spinner value*/
                                                if (dblSp1 == 0) {
                                                    mSpinner1.setError("Please select current monthly expenses");
                                                    mSpinner1.requestFocus();
                                                } else if (dblSp2 == 0) {
                                                    mSpinner2.setError("Please select current age");
                                                    mSpinner2.requestFocus();
                                                } else if (dblSp3 == 0) {
                                                    mSpinner3.setError("Please select retirement age");
                                                    mSpinner3.requestFocus();
                                                } else if(dblSp3 < dblSp2) {
                                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(),"Retirement age should be greater than current age");
                                                }else if (dblSp4 == 0) {
                                                    mSpinner4.setError("Please select expected life span");
                                                    mSpinner4.requestFocus();
                                                } else if (!isNumericPositive(dblSp8)) {
                                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(),"Please enter the correct value of existing investments.");
                                                } else if (dblSp5 == 0) {
                                                    mSpinner5.setError("Please select Expected inflation");
                                                    mSpinner5.requestFocus();
                                                } else if (dblSp6 == 0) {
                                                    mSpinner6.setError("Please select post-retirement investment return");
                                                    mSpinner6.requestFocus();
                                                } else if (dblSp7 == 0) {
                                                    mSpinner7.setError("Please select expected return");
                                                    mSpinner7.requestFocus();
                                                } else {
                                                    // Arguments follow the order getRetirmentCalculation
                                                    // declares: existing investments (dblSp8) fifth,
                                                    // then inflation, post-retirement return and
                                                    // expected return. This differs from the order the
                                                    // fields were parsed in.
                                                    getRetirmentCalculation(dblSp1,dblSp2,dblSp3,dblSp4,dblSp8,dblSp5,dblSp6,dblSp7);
                                                }
                                            } else {
                                                et1.requestFocus();
                                                et1.setError("Field Can't be empty");
                                            }
                                        } else {
                                            mSpinner7.requestFocus();
                                            mSpinner7.setError("Field Can't be empty");
                                        }
                                    } else {
                                        mSpinner6.requestFocus();
                                        mSpinner6.setError("Field Can't be empty");
                                    }
                                } else {
                                    mSpinner5.requestFocus();
                                    mSpinner5.setError("Field Can't be empty");
                                }
                            } else {
                                mSpinner4.requestFocus();
                                mSpinner4.setError("Field Can't be empty");
                            }
                        } else {
                            mSpinner3.requestFocus();
                            mSpinner3.setError("Field Can't be empty");
                        }
                    } else {
                        mSpinner2.requestFocus();
                        mSpinner2.setError("Field Can't be empty");
                    }
                } else {
                    mSpinner1.requestFocus();
                    mSpinner1.setError("Field Can't be empty");
                }

                break;
            // Same inputs, checks and formula as case 2, including unguarded parsing; only the
            // field meaning shown by the hints differs.
            case 4:
                String strSp4_1 = mSpinner1.getText().toString();
                String strSp4_2 = mSpinner2.getText().toString();
                String strSp4_3 = mSpinner3.getText().toString();
                String strSp4_4 = mSpinner4.getText().toString();

                if (!strSp4_1.equals("")) {
                    if (!strSp4_2.equals("")) {
                        if (!strSp4_3.equals("")) {
                            if (!strSp4_4.equals("")) {
                                dblSp1 = Double.valueOf(strSp4_1.replaceAll(",", ""));
                                intSp2 = Integer.valueOf(strSp4_2);
                                dblSp3 = Double.valueOf(strSp4_3);
                                dblSp4 = Double.valueOf(strSp4_4);
                                dblYears = intSp2;
                                if (dblSp1 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select total cost  in today's value");
                                } else if (intSp2 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select number of years to reach goal");
                                } else if (dblSp3 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected inflation");
                                } else if (dblSp4 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected return on investment");
                                } else {
                                    /*data calculation logic */
                                    double totalCost = Math.round(dblSp1 * (Math.pow((1 + (dblSp3 / 100)), dblYears)));
                                    double c1 = dblSp4 / (100 * dblN);
                                    double c2 = 1 + c1;
                                    double c3 = Math.pow(c2, dblYears * dblN) - 1;
                                    double monthlyInvestment = Math.round((totalCost * c1) / c3);

                                    data = new Bundle();
                                    data.putInt(keyGoalType, goalType);
                                    data.putDouble(keyMonthlySavings, monthlyInvestment);
                                    data.putInt(keyNoOfMonth, (intSp2 * 12));
                                    data.putDouble(keyGoalAmount, totalCost);
                                    fm = getActivity().getSupportFragmentManager();
                                    SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                    dialogFragment1.setArguments(data);
                                    dialogFragment1.show(fm, "Sample Fragment");
                                }
                            } else {
                                mSpinner4.requestFocus();
                                mSpinner4.setError("Field Can't be empty");
                            }
                        } else {
                            mSpinner3.requestFocus();
                            mSpinner3.setError("Field Can't be empty");
                        }
                    } else {
                        mSpinner2.requestFocus();
                        mSpinner2.setError("Field Can't be empty");
                    }
                } else {
                    mSpinner1.requestFocus();
                    mSpinner1.setError("Field Can't be empty");
                }
                break;
            // Same as case 4 line for line, with its own hints from strHint5_*.
            case 5:
                String strSp5_1 = mSpinner1.getText().toString();
                String strSp5_2 = mSpinner2.getText().toString();
                String strSp5_3 = mSpinner3.getText().toString();
                String strSp5_4 = mSpinner4.getText().toString();

                if (!strSp5_1.equals("")) {
                    if (!strSp5_2.equals("")) {
                        if (!strSp5_3.equals("")) {
                            if (!strSp5_4.equals("")) {
                                dblSp1 = Double.valueOf(strSp5_1.replaceAll(",", ""));
                                intSp2 = Integer.valueOf(strSp5_2);
                                dblSp3 = Double.valueOf(strSp5_3);
                                dblSp4 = Double.valueOf(strSp5_4);
                                dblYears = intSp2;
                                if (dblSp1 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select total cost  in today's value");
                                } else if (intSp2 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select number of years to reach goal");
                                } else if (dblSp3 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected inflation");
                                } else if (dblSp4 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected return on investment");
                                } else {
                                    /*data calculation logic */
                                    double totalCost = Math.round(dblSp1 * (Math.pow((1 + (dblSp3 / 100)), dblYears)));
                                    double c1 = dblSp4 / (100 * dblN);
                                    double c2 = 1 + c1;
                                    double c3 = Math.pow(c2, dblYears * dblN) - 1;
                                    double monthlyInvestment = Math.round((totalCost * c1) / c3);

                                    data = new Bundle();
                                    data.putInt(keyGoalType, goalType);
                                    data.putDouble(keyMonthlySavings, monthlyInvestment);
                                    data.putInt(keyNoOfMonth, (intSp2 * 12));
                                    data.putDouble(keyGoalAmount, totalCost);
                                    fm = getActivity().getSupportFragmentManager();
                                    SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                    dialogFragment1.setArguments(data);
                                    dialogFragment1.show(fm, "Sample Fragment");
                                }
                            } else {
                                mSpinner4.requestFocus();
                                mSpinner4.setError("Field Can't be empty");
                            }
                        } else {
                            mSpinner3.requestFocus();
                            mSpinner3.setError("Field Can't be empty");
                        }
                    } else {
                        mSpinner2.requestFocus();
                        mSpinner2.setError("Field Can't be empty");
                    }
                } else {
                    mSpinner1.requestFocus();
                    mSpinner1.setError("Field Can't be empty");
                }
                break;
            // Tax case: eight typed amounts, income first and then seven investment amounts. None
            // is stripped of commas, so typed grouping makes Double.valueOf throw here.
            case 6:

                String strEt6_1 = etGoalAmt.getText().toString();
                String strEt6_2 = etGoalTimeline.getText().toString();
                String strEt6_3 = etGoalMonthlyAmt.getText().toString();
                String strEt6_4 = et4.getText().toString();
                String strEt6_5 = et5.getText().toString();
                String strEt6_6 = et6.getText().toString();
                String strEt6_7 = et7.getText().toString();
                String strEt6_8 = et8.getText().toString();


                if (!strEt6_1.equals("")) {
                    if (!strEt6_2.equals("")) {
                        if (!strEt6_3.equals("")) {
                            if (!strEt6_4.equals("")) {
                                if (!strEt6_5.equals("")) {
                                    if (!strEt6_6.equals("")) {
                                        if (!strEt6_7.equals("")) {
                                            if (!strEt6_8.equals("")) {

                                                dblSp1 = Double.valueOf(strEt6_1);
                                                dblSp2 = Double.valueOf(strEt6_2);
                                                dblSp3 = Double.valueOf(strEt6_3);
                                                dblSp4 = Double.valueOf(strEt6_4);
                                                dblSp5 = Double.valueOf(strEt6_5);
                                                dblSp6 = Double.valueOf(strEt6_6);
                                                dblSp7 = Double.valueOf(strEt6_7);
                                                dblSp8 = Double.valueOf(strEt6_8);
                                                // Each refusal below ends the calculation.
                                                if (dblSp1 <= 0) {
                                                    etGoalAmt.setError("Field Can't be empty");
                                                    return;
                                                }
                                                if (dblSp2 < 0 || dblSp3 < 0 || dblSp4 < 0 || dblSp5 < 0 || dblSp6 < 0 || dblSp7 < 0 || dblSp8 < 0) {
                                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Field Can't be empty");
                                                    return;
                                                }

                                                // The seven investments are summed, and the sum may
                                                // not exceed income. Example: income 800000 with two
                                                // investments of 50000 and the rest 0 gives total_c
                                                // = 100000, which passes.
                                                double total_c = dblSp2 + dblSp3 + dblSp4 + dblSp5 + dblSp6 + dblSp7 + dblSp8;
                                                if (dblSp1 < total_c) {
                                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Income cannot be less than total investments");
                                                    return;
                                                }
                                                // The deduction is capped at 150000 before use, and
                                                // the capped value is what goes into the Bundle.
                                                // Example: investments totalling 180000 are treated
                                                // as 150000.
                                                if (total_c > 150000) {
                                                    total_c = 150000;
                                                }
                                                // Continuing the example: total_inc = 700000, tax1 =
                                                // taxCalculation(800000) = 85000, tax2 =
                                                // taxCalculation(700000) = 65000, and tax_saving =
                                                // round(1.03 × 20000) = 20600.
                                                double total_inc = dblSp1 - total_c;
                                                double tax1 = taxCalculation(dblSp1);
                                                double tax2 = taxCalculation(total_inc);
                                                double tax_saving = Math.round(1.03 * (tax1 - tax2));
                                                // tax3 stays 0.0 unless the deduction is below the
                                                // cap; when total_c is capped or exactly 150000 it
                                                // is never computed.
                                                double tax3 = 0.0;

                                                // tax3 is the tax with a full 150000 deducted, but
                                                // never on less than 250000. Example: max(250000,
                                                // 650000) = 650000 gives 55000.
                                                if (total_c < 150000) {
                                                    tax3 = taxCalculation(Math.max(250000, dblSp1 - 150000));
                                                }

                                                String output_text = "";

                                                // The first suggestion appears only when a full
                                                // deduction would lower the tax further. Example:
                                                // tax2 − tax3 = 10000, so the saving is round(10300)
                                                // = 10300 and the amount is max(min(50000, 430000),
                                                // 0) = 50000. Math.round gives a long and prints as
                                                // 10300, while the double from Math.max prints as
                                                // 50000.0.
                                                if (total_c < 150000 && (tax2 - tax3) > 0) {
                                                    output_text = "<p>You can save further Rs. " + Math.round((tax2 - tax3) * 1.03) + " by investing " + "Rs. " + Math.max(Math.min(150000 - total_c, dblSp1 - (270000 + total_c)), 0) + " in ELSS Mutual funds.";

                                                }
                                                // tax4 is the tax with 200000 deducted, floored at
                                                // 250000: max(250000, 600000) gives 45000 in the
                                                // example.
                                                double tax4 = taxCalculation(Math.max(250000, dblSp1 - 200000));
                                                double tax5;
                                                // If tax3 is 0 while income minus 150000 is above
                                                // 270000, tax3 cannot be a computed value, so it was
                                                // skipped because the deduction was already full,
                                                // and tax2 is the base instead. Otherwise tax3 is
                                                // the base; in the example tax5 = 55000.
                                                if (tax3 == 0 && ((dblSp1 - 150000) > 270000)) {
                                                    tax5 = tax2;
                                                } else {
                                                    tax5 = tax3;
                                                }

                                                // The second suggestion is appended to the first, so
                                                // both can appear. Its saving is capped at 5150 and
                                                // its amount at 50000: in the example round(10000 ×
                                                // 1.03) = 10300 becomes 5150, and round(10000 × 10)
                                                // = 100000 becomes 50000.
                                                if (tax5 - tax4 > 0) {
                                                    output_text += "<p class='p_msg boldText'>You can save further Rs. " + Math.min(Math.round((tax5 - tax4) * 1.03), 5150) + " by investing " + "Rs. " + Math.min(Math.round((tax5 - tax4) * 10), 50000) + " in NPS";
                                                }

                                                // The type 6 Bundle uses its own keys. The
                                                // suggestion string is empty when neither message
                                                // applies, and both messages carry HTML paragraph
                                                // tags.
                                                data = new Bundle();
                                                data.putInt(keyGoalType, goalType);
                                                data.putDouble(keyTotalDeduction, total_c);
                                                data.putDouble(keyTotalIncomeAfterDed, total_inc);
                                                data.putDouble(keyTaxSavingString, tax_saving);
                                                data.putString(keyTaxSavingOutput, output_text);
                                                fm = getActivity().getSupportFragmentManager();
                                                SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                                dialogFragment1.setArguments(data);
                                                dialogFragment1.show(fm, "Sample Fragment");


                                            } else {
                                                // Focus and error reach the last of the eight fields
                                                // only once all the earlier ones are filled.
                                                et8.requestFocus();
                                                et8.setError("Field Can't be empty");
                                            }
                                        } else {
                                            et7.requestFocus();
                                            et7.setError("Field Can't be empty");
                                        }
                                    } else {
                                        et6.requestFocus();
                                        et6.setError("Field Can't be empty");
                                    }
                                } else {
                                    et5.requestFocus();
                                    et5.setError("Field Can't be empty");
                                }
                            } else {
                                et4.requestFocus();
                                et4.setError("Field Can't be empty");
                            }
                        } else {
                            etGoalMonthlyAmt.requestFocus();
                            etGoalMonthlyAmt.setError("Field Can't be empty");
                        }
                    } else {
                        etGoalTimeline.requestFocus();
                        etGoalTimeline.setError("Field Can't be empty");
                    }
                } else {
                    etGoalAmt.requestFocus();
                    etGoalAmt.setError("Field Can't be empty");
                }
                break;
            // Same as cases 4 and 5, with its own hints from strHint7_*.
            case 7:
                String strSp7_1 = mSpinner1.getText().toString();
                String strSp7_2 = mSpinner2.getText().toString();
                String strSp7_3 = mSpinner3.getText().toString();
                String strSp7_4 = mSpinner4.getText().toString();

                if (!strSp7_1.equals("")) {
                    if (!strSp7_2.equals("")) {
                        if (!strSp7_3.equals("")) {
                            if (!strSp7_4.equals("")) {
                                dblSp1 = Double.valueOf(strSp7_1.replaceAll(",", ""));
                                intSp2 = Integer.valueOf(strSp7_2);
                                dblSp3 = Double.valueOf(strSp7_3);
                                dblSp4 = Double.valueOf(strSp7_4);
                                dblYears = intSp2;
                                if (dblSp1 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select total cost  in today's value");
                                } else if (intSp2 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select number of years to reach goal");
                                } else if (dblSp3 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected inflation");
                                } else if (dblSp4 == 0) {
                                    utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please select expected return on investment");
                                } else {
                                    /*data calculation logic */
                                    double totalCost = Math.round(dblSp1 * (Math.pow((1 + (dblSp3 / 100)), dblYears)));
                                    double c1 = dblSp4 / (100 * dblN);
                                    double c2 = 1 + c1;
                                    double c3 = Math.pow(c2, dblYears * dblN) - 1;
                                    double monthlyInvestment = Math.round((totalCost * c1) / c3);

                                    data = new Bundle();
                                    data.putInt(keyGoalType, goalType);
                                    data.putDouble(keyMonthlySavings, monthlyInvestment);
                                    data.putInt(keyNoOfMonth, (intSp2 * 12));
                                    data.putDouble(keyGoalAmount, totalCost);
                                    fm = getActivity().getSupportFragmentManager();
                                    SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                    dialogFragment1.setArguments(data);
                                    dialogFragment1.show(fm, "Sample Fragment");
                                }
                            } else {
                                mSpinner4.requestFocus();
                                mSpinner4.setError("Field Can't be empty");
                            }
                        } else {
                            mSpinner3.requestFocus();
                            mSpinner3.setError("Field Can't be empty");
                        }
                    } else {
                        mSpinner2.requestFocus();
                        mSpinner2.setError("Field Can't be empty");
                    }
                } else {
                    mSpinner1.requestFocus();
                    mSpinner1.setError("Field Can't be empty");
                }
                break;

            // Target amount, months and yearly return. After parsing, a network check decides
            // between posting with idForBtn 1 and showing an alert; nothing is computed locally.
            case 8:
                String strEt8_1 = etGoalAmt.getText().toString();
                String strEt8_2 = etGoalTimeline.getText().toString();
                String strEt8_3 = etGoalMonthlyAmt.getText().toString();
                if (!strEt8_1.equals("")) {
                    if (!strEt8_2.equals("")) {
                        if (!strEt8_3.equals("")) {
                            dblSp1 = Double.valueOf(strEt8_1);
                            intSp2 = Integer.valueOf(strEt8_2);
                            dblSp3 = Double.valueOf(strEt8_3);
                            String strPostData = "&sipTarget=" + dblSp1 + "&sipNoOfMonths=" + dblSp2 + "&sipCagrPer=" + dblSp3;
                            // These error marks don't leave the case; the network check and the
                            // request below still follow.
                            if (dblSp1 == 0) {
                                etGoalAmt.setError("Please enter your target amount");
                            }
                            if (intSp2 == 0) {
                                etGoalTimeline.setError("Please enter no. of months");
                            }
                            // With no network an alert is shown and no request is made, so the
                            // progress dialog is never opened.
                            boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                            if (netStatus) {
                                getSipCalculation(1, dblSp1, intSp2, dblSp3);
                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                            }
                        } else {
                            etGoalMonthlyAmt.requestFocus();
                            etGoalMonthlyAmt.setError("Field Can't be empty");
                        }
                    } else {
                        etGoalTimeline.requestFocus();
                        etGoalTimeline.setError("Field Can't be empty");
                    }
                } else {
                    etGoalAmt.requestFocus();
                    etGoalAmt.setError("Field Can't be empty");
                }
                break;
            // Monthly amount, months and yearly return, posted with idForBtn 2. There are no zero
            // checks here, so any parsed values, including 0, are sent.
            case 9:
                String strEt9_1 = etGoalAmt.getText().toString();
                String strEt9_2 = etGoalTimeline.getText().toString();
                String strEt9_3 = etGoalMonthlyAmt.getText().toString();
                if (!strEt9_1.equals("")) {
                    if (!strEt9_2.equals("")) {
                        if (!strEt9_3.equals("")) {
                            dblSp1 = Double.valueOf(strEt9_1);
                            intSp2 = Integer.valueOf(strEt9_2);
                            dblSp3 = Double.valueOf(strEt9_3);
                            boolean netStatus = utilitiesPrasenterImplement.isNetworkAvailable(getActivity());
                            if (netStatus) {
                                getSipCalculation(2, dblSp1, intSp2, dblSp3);
                            } else {
                                utilitiesPrasenterImplement.showMyAlertBox(getActivity(), "Please Check Your Internet Connection");
                            }
                        } else {
                            etGoalMonthlyAmt.requestFocus();
                            etGoalMonthlyAmt.setError("Field Can't be empty");
                        }
                    } else {
                        etGoalTimeline.requestFocus();
                        etGoalTimeline.setError("Field Can't be empty");
                    }
                } else {
                    etGoalAmt.requestFocus();
                    etGoalAmt.setError("Field Can't be empty");
                }


                break;
        }
    }

    /**
     * Fills the option lists for the current type after building eight fresh lists, so nothing
     * from an earlier type remains. It switches on the static goalType, which onCreateView has
     * just set to the value it passes in. Types with no case get empty lists, though onCreateView
     * calls this only for types other than 6, 8 and 9.
     */
    void addInToArrayList(int goalTypeTemp) {
        alForSp1 = new ArrayList<>();
        alForSp2 = new ArrayList<>();
        alForSp3 = new ArrayList<>();
        alForSp4 = new ArrayList<>();
        alForSp5 = new ArrayList<>();
        alForSp6 = new ArrayList<>();
        alForSp7 = new ArrayList<>();
        alForSp8 = new ArrayList<>();

        switch (goalType) {
            // Case 1 cost options use comma grouping: "5,00,000" is 500000 once calculateGoals
            // strips commas. Steps are 1,00,000 up to 15,00,000, then 5,00,000 up to 50,00,000.
            case 1:
                alForSp1.add("5,00,000");
                alForSp1.add("6,00,000");
                alForSp1.add("7,00,000");
                alForSp1.add("8,00,000");
                alForSp1.add("9,00,000");
                alForSp1.add("10,00,000");
                alForSp1.add("11,00,000");
                alForSp1.add("12,00,000");
                alForSp1.add("13,00,000");
                alForSp1.add("14,00,000");
                alForSp1.add("15,00,000");
                alForSp1.add("20,00,000");
                alForSp1.add("25,00,000");
                alForSp1.add("30,00,000");
                alForSp1.add("35,00,000");
                alForSp1.add("40,00,000");
                alForSp1.add("45,00,000");
                alForSp1.add("50,00,000");

                // Years 1 to 35. calculateGoals parses this field with Integer.valueOf, so entries
                // must stay whole numbers.
                alForSp2.add("1");
                alForSp2.add("2");
                alForSp2.add("3");
                alForSp2.add("4");
                alForSp2.add("5");
                alForSp2.add("6");
                alForSp2.add("7");
                alForSp2.add("8");
                alForSp2.add("9");
                alForSp2.add("10");
                alForSp2.add("11");
                alForSp2.add("12");
                alForSp2.add("13");
                alForSp2.add("14");
                alForSp2.add("15");
                alForSp2.add("16");
                alForSp2.add("17");
                alForSp2.add("18");
                alForSp2.add("19");
                alForSp2.add("20");
                alForSp2.add("21");
                alForSp2.add("22");
                alForSp2.add("23");
                alForSp2.add("24");
                alForSp2.add("25");
                alForSp2.add("26");
                alForSp2.add("27");
                alForSp2.add("28");
                alForSp2.add("29");
                alForSp2.add("30");
                alForSp2.add("31");
                alForSp2.add("32");
                alForSp2.add("33");
                alForSp2.add("34");
                alForSp2.add("35");

                // Inflation percent 4 to 10 in steps of 0.5. No entry is 0, so a value picked here
                // always passes the zero check.
                alForSp3.add("4");
                alForSp3.add("4.5");
                alForSp3.add("5");
                alForSp3.add("5.5");
                alForSp3.add("6");
                alForSp3.add("6.5");
                alForSp3.add("7");
                alForSp3.add("7.5");
                alForSp3.add("8");
                alForSp3.add("8.5");
                alForSp3.add("9");
                alForSp3.add("9.5");
                alForSp3.add("10");

                // Return percent 8 to 25. No entry is 0, so a picked value never reaches the
                // undefined division in the saving formula.
                alForSp4.add("8");
                alForSp4.add("9");
                alForSp4.add("10");
                alForSp4.add("11");
                alForSp4.add("12");
                alForSp4.add("13");
                alForSp4.add("14");
                alForSp4.add("15");
                alForSp4.add("16");
                alForSp4.add("17");
                alForSp4.add("18");
                alForSp4.add("19");
                alForSp4.add("20");
                alForSp4.add("21");
                alForSp4.add("22");
                alForSp4.add("23");
                alForSp4.add("24");
                alForSp4.add("25");
                break;
            // Cases 2, 4, 5 and 7 build the same four lists as case 1, entry for entry. A change
            // to one range must be repeated in each.
            case 2:
                alForSp1.add("5,00,000");
                alForSp1.add("6,00,000");
                alForSp1.add("7,00,000");
                alForSp1.add("8,00,000");
                alForSp1.add("9,00,000");
                alForSp1.add("10,00,000");
                alForSp1.add("11,00,000");
                alForSp1.add("12,00,000");
                alForSp1.add("13,00,000");
                alForSp1.add("14,00,000");
                alForSp1.add("15,00,000");
                alForSp1.add("20,00,000");
                alForSp1.add("25,00,000");
                alForSp1.add("30,00,000");
                alForSp1.add("35,00,000");
                alForSp1.add("40,00,000");
                alForSp1.add("45,00,000");
                alForSp1.add("50,00,000");

                alForSp2.add("1");
                alForSp2.add("2");
                alForSp2.add("3");
                alForSp2.add("4");
                alForSp2.add("5");
                alForSp2.add("6");
                alForSp2.add("7");
                alForSp2.add("8");
                alForSp2.add("9");
                alForSp2.add("10");
                alForSp2.add("11");
                alForSp2.add("12");
                alForSp2.add("13");
                alForSp2.add("14");
                alForSp2.add("15");
                alForSp2.add("16");
                alForSp2.add("17");
                alForSp2.add("18");
                alForSp2.add("19");
                alForSp2.add("20");
                alForSp2.add("21");
                alForSp2.add("22");
                alForSp2.add("23");
                alForSp2.add("24");
                alForSp2.add("25");
                alForSp2.add("26");
                alForSp2.add("27");
                alForSp2.add("28");
                alForSp2.add("29");
                alForSp2.add("30");
                alForSp2.add("31");
                alForSp2.add("32");
                alForSp2.add("33");
                alForSp2.add("34");
                alForSp2.add("35");

                alForSp3.add("4");
                alForSp3.add("4.5");
                alForSp3.add("5");
                alForSp3.add("5.5");
                alForSp3.add("6");
                alForSp3.add("6.5");
                alForSp3.add("7");
                alForSp3.add("7.5");
                alForSp3.add("8");
                alForSp3.add("8.5");
                alForSp3.add("9");
                alForSp3.add("9.5");
                alForSp3.add("10");

                alForSp4.add("8");
                alForSp4.add("9");
                alForSp4.add("10");
                alForSp4.add("11");
                alForSp4.add("12");
                alForSp4.add("13");
                alForSp4.add("14");
                alForSp4.add("15");
                alForSp4.add("16");
                alForSp4.add("17");
                alForSp4.add("18");
                alForSp4.add("19");
                alForSp4.add("20");
                alForSp4.add("21");
                alForSp4.add("22");
                alForSp4.add("23");
                alForSp4.add("24");
                alForSp4.add("25");
                break;
            // Retirement: monthly expenses 20,000 to 2,00,000 in steps of 10,000, with the commas
            // stripped before parsing.
            case 3:
                alForSp1.add("20,000");
                alForSp1.add("30,000");
                alForSp1.add("40,000");
                alForSp1.add("50,000");
                alForSp1.add("60,000");
                alForSp1.add("70,000");
                alForSp1.add("80,000");
                alForSp1.add("90,000");
                alForSp1.add("1,00,000");
                alForSp1.add("1,10,000");
                alForSp1.add("1,20,000");
                alForSp1.add("1,30,000");
                alForSp1.add("1,40,000");
                alForSp1.add("1,50,000");
                alForSp1.add("1,60,000");
                alForSp1.add("1,70,000");
                alForSp1.add("1,80,000");
                alForSp1.add("1,90,000");
                alForSp1.add("2,00,000");

                // Current ages 25 to 55, 31 entries, built by a loop as strings.
                for (int i = 25; i <= 55; i++)
                    alForSp2.add("" + i);

                // Retirement ages 40 to 70. The ranges overlap with the current ages, which is why
                // calculateGoals has to refuse a retirement age below the current one.
                for (int i = 40; i <= 70; i++)
                    alForSp3.add("" + i);

                // Life span 60 to 100 in steps of 5. No check relates it to the chosen ages in
                // this code.
                alForSp4.add("60");
                alForSp4.add("65");
                alForSp4.add("70");
                alForSp4.add("75");
                alForSp4.add("80");
                alForSp4.add("85");
                alForSp4.add("90");
                alForSp4.add("95");
                alForSp4.add("100");

                // Inflation 6 to 10 in steps of 0.5, for spinner 5.
                alForSp5.add("6");
                alForSp5.add("6.5");
                alForSp5.add("7");
                alForSp5.add("7.5");
                alForSp5.add("8");
                alForSp5.add("8.5");
                alForSp5.add("9");
                alForSp5.add("9.5");
                alForSp5.add("10");

                // Post-retirement return 8 to 15 in steps of 0.5, for spinner 6.
                alForSp6.add("8");
                alForSp6.add("8.5");
                alForSp6.add("9");
                alForSp6.add("9.5");
                alForSp6.add("10");
                alForSp6.add("10.5");
                alForSp6.add("11");
                alForSp6.add("11.5");
                alForSp6.add("12");
                alForSp6.add("12.5");
                alForSp6.add("13");
                alForSp6.add("13.5");
                alForSp6.add("14");
                alForSp6.add("14.5");
                alForSp6.add("15");


                // Expected return 8 to 25, for spinner 7.
                alForSp7.add("8");
                alForSp7.add("9");
                alForSp7.add("10");
                alForSp7.add("11");
                alForSp7.add("12");
                alForSp7.add("13");
                alForSp7.add("14");
                alForSp7.add("15");
                alForSp7.add("16");
                alForSp7.add("17");
                alForSp7.add("18");
                alForSp7.add("19");
                alForSp7.add("20");
                alForSp7.add("21");
                alForSp7.add("22");
                alForSp7.add("23");
                alForSp7.add("24");
                alForSp7.add("25");


                break;
            case 4:
                alForSp1.add("5,00,000");
                alForSp1.add("6,00,000");
                alForSp1.add("7,00,000");
                alForSp1.add("8,00,000");
                alForSp1.add("9,00,000");
                alForSp1.add("10,00,000");
                alForSp1.add("11,00,000");
                alForSp1.add("12,00,000");
                alForSp1.add("13,00,000");
                alForSp1.add("14,00,000");
                alForSp1.add("15,00,000");
                alForSp1.add("20,00,000");
                alForSp1.add("25,00,000");
                alForSp1.add("30,00,000");
                alForSp1.add("35,00,000");
                alForSp1.add("40,00,000");
                alForSp1.add("45,00,000");
                alForSp1.add("50,00,000");

                alForSp2.add("1");
                alForSp2.add("2");
                alForSp2.add("3");
                alForSp2.add("4");
                alForSp2.add("5");
                alForSp2.add("6");
                alForSp2.add("7");
                alForSp2.add("8");
                alForSp2.add("9");
                alForSp2.add("10");
                alForSp2.add("11");
                alForSp2.add("12");
                alForSp2.add("13");
                alForSp2.add("14");
                alForSp2.add("15");
                alForSp2.add("16");
                alForSp2.add("17");
                alForSp2.add("18");
                alForSp2.add("19");
                alForSp2.add("20");
                alForSp2.add("21");
                alForSp2.add("22");
                alForSp2.add("23");
                alForSp2.add("24");
                alForSp2.add("25");
                alForSp2.add("26");
                alForSp2.add("27");
                alForSp2.add("28");
                alForSp2.add("29");
                alForSp2.add("30");
                alForSp2.add("31");
                alForSp2.add("32");
                alForSp2.add("33");
                alForSp2.add("34");
                alForSp2.add("35");

                alForSp3.add("4");
                alForSp3.add("4.5");
                alForSp3.add("5");
                alForSp3.add("5.5");
                alForSp3.add("6");
                alForSp3.add("6.5");
                alForSp3.add("7");
                alForSp3.add("7.5");
                alForSp3.add("8");
                alForSp3.add("8.5");
                alForSp3.add("9");
                alForSp3.add("9.5");
                alForSp3.add("10");

                alForSp4.add("8");
                alForSp4.add("9");
                alForSp4.add("10");
                alForSp4.add("11");
                alForSp4.add("12");
                alForSp4.add("13");
                alForSp4.add("14");
                alForSp4.add("15");
                alForSp4.add("16");
                alForSp4.add("17");
                alForSp4.add("18");
                alForSp4.add("19");
                alForSp4.add("20");
                alForSp4.add("21");
                alForSp4.add("22");
                alForSp4.add("23");
                alForSp4.add("24");
                alForSp4.add("25");
                break;
            case 5:
                alForSp1.add("5,00,000");
                alForSp1.add("6,00,000");
                alForSp1.add("7,00,000");
                alForSp1.add("8,00,000");
                alForSp1.add("9,00,000");
                alForSp1.add("10,00,000");
                alForSp1.add("11,00,000");
                alForSp1.add("12,00,000");
                alForSp1.add("13,00,000");
                alForSp1.add("14,00,000");
                alForSp1.add("15,00,000");
                alForSp1.add("20,00,000");
                alForSp1.add("25,00,000");
                alForSp1.add("30,00,000");
                alForSp1.add("35,00,000");
                alForSp1.add("40,00,000");
                alForSp1.add("45,00,000");
                alForSp1.add("50,00,000");

                alForSp2.add("1");
                alForSp2.add("2");
                alForSp2.add("3");
                alForSp2.add("4");
                alForSp2.add("5");
                alForSp2.add("6");
                alForSp2.add("7");
                alForSp2.add("8");
                alForSp2.add("9");
                alForSp2.add("10");
                alForSp2.add("11");
                alForSp2.add("12");
                alForSp2.add("13");
                alForSp2.add("14");
                alForSp2.add("15");
                alForSp2.add("16");
                alForSp2.add("17");
                alForSp2.add("18");
                alForSp2.add("19");
                alForSp2.add("20");
                alForSp2.add("21");
                alForSp2.add("22");
                alForSp2.add("23");
                alForSp2.add("24");
                alForSp2.add("25");
                alForSp2.add("26");
                alForSp2.add("27");
                alForSp2.add("28");
                alForSp2.add("29");
                alForSp2.add("30");
                alForSp2.add("31");
                alForSp2.add("32");
                alForSp2.add("33");
                alForSp2.add("34");
                alForSp2.add("35");

                alForSp3.add("4");
                alForSp3.add("4.5");
                alForSp3.add("5");
                alForSp3.add("5.5");
                alForSp3.add("6");
                alForSp3.add("6.5");
                alForSp3.add("7");
                alForSp3.add("7.5");
                alForSp3.add("8");
                alForSp3.add("8.5");
                alForSp3.add("9");
                alForSp3.add("9.5");
                alForSp3.add("10");

                alForSp4.add("8");
                alForSp4.add("9");
                alForSp4.add("10");
                alForSp4.add("11");
                alForSp4.add("12");
                alForSp4.add("13");
                alForSp4.add("14");
                alForSp4.add("15");
                alForSp4.add("16");
                alForSp4.add("17");
                alForSp4.add("18");
                alForSp4.add("19");
                alForSp4.add("20");
                alForSp4.add("21");
                alForSp4.add("22");
                alForSp4.add("23");
                alForSp4.add("24");
                alForSp4.add("25");
                break;
            case 7:
                alForSp1.add("5,00,000");
                alForSp1.add("6,00,000");
                alForSp1.add("7,00,000");
                alForSp1.add("8,00,000");
                alForSp1.add("9,00,000");
                alForSp1.add("10,00,000");
                alForSp1.add("11,00,000");
                alForSp1.add("12,00,000");
                alForSp1.add("13,00,000");
                alForSp1.add("14,00,000");
                alForSp1.add("15,00,000");
                alForSp1.add("20,00,000");
                alForSp1.add("25,00,000");
                alForSp1.add("30,00,000");
                alForSp1.add("35,00,000");
                alForSp1.add("40,00,000");
                alForSp1.add("45,00,000");
                alForSp1.add("50,00,000");

                alForSp2.add("1");
                alForSp2.add("2");
                alForSp2.add("3");
                alForSp2.add("4");
                alForSp2.add("5");
                alForSp2.add("6");
                alForSp2.add("7");
                alForSp2.add("8");
                alForSp2.add("9");
                alForSp2.add("10");
                alForSp2.add("11");
                alForSp2.add("12");
                alForSp2.add("13");
                alForSp2.add("14");
                alForSp2.add("15");
                alForSp2.add("16");
                alForSp2.add("17");
                alForSp2.add("18");
                alForSp2.add("19");
                alForSp2.add("20");
                alForSp2.add("21");
                alForSp2.add("22");
                alForSp2.add("23");
                alForSp2.add("24");
                alForSp2.add("25");
                alForSp2.add("26");
                alForSp2.add("27");
                alForSp2.add("28");
                alForSp2.add("29");
                alForSp2.add("30");
                alForSp2.add("31");
                alForSp2.add("32");
                alForSp2.add("33");
                alForSp2.add("34");
                alForSp2.add("35");

                alForSp3.add("4");
                alForSp3.add("4.5");
                alForSp3.add("5");
                alForSp3.add("5.5");
                alForSp3.add("6");
                alForSp3.add("6.5");
                alForSp3.add("7");
                alForSp3.add("7.5");
                alForSp3.add("8");
                alForSp3.add("8.5");
                alForSp3.add("9");
                alForSp3.add("9.5");
                alForSp3.add("10");

                alForSp4.add("8");
                alForSp4.add("9");
                alForSp4.add("10");
                alForSp4.add("11");
                alForSp4.add("12");
                alForSp4.add("13");
                alForSp4.add("14");
                alForSp4.add("15");
                alForSp4.add("16");
                alForSp4.add("17");
                alForSp4.add("18");
                alForSp4.add("19");
                alForSp4.add("20");
                alForSp4.add("21");
                alForSp4.add("22");
                alForSp4.add("23");
                alForSp4.add("24");
                alForSp4.add("25");
                break;

        }

    }

    /**
     * Maps an income to a tax figure in four bands: nothing up to 270000, 10% of the part above
     * 270000 up to 500000, then 25000 plus 20% above 500000 up to 1000000, and 125000 plus 30%
     * above that. Each upper bound belongs to the lower band. Examples: 400000 gives 13000, 800000
     * gives 85000, 1200000 gives 185000.
     */
    private double taxCalculation(double income) {
        double tax = 0.0;
        if (income <= 270000) {
            tax = 0;
        } else if (income <= 500000) {
            tax = (income - 270000) * 0.1;
        } else if (income <= 1000000) {
            tax = (income - 500000) * 0.2 + 25000;
        } else {
            tax = (income - 1000000) * 0.3 + 125000;
        }
        return tax;
    }

    /**
     * Accepts zero as well as positive values. The existing-investments check in case 3 is its
     * only caller.
     */
    boolean isNumericPositive(double num) {
        return (num >= 0);
    }

    /**
     * Posts a SIP calculation and shows the server's figure in SetGoalsFinalDialog. idForBtn 1
     * sends the inputs under the sip* field names to one endpoint; any other value sends them
     * under the s* names to another. The progress dialog opened here is closed by the listeners.
     */
    public void getSipCalculation(final int idForBtn, final double amount, final int noOfMonths, final double cagrPercent) {

        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws JSONException only for NaN or infinite numbers. The catch prints
        // the trace, and the request is still sent with whatever keys were set before the failure.
        try {
            if (idForBtn == 1) {
                jsonObject.put("sipTarget", amount);
                jsonObject.put("sipNoOfMonths", noOfMonths);
                jsonObject.put("sipCagrPer", cagrPercent);
            } else {
                jsonObject.put("sableToinvest", amount);
                jsonObject.put("snoOfMonths", noOfMonths);
                jsonObject.put("sCagr", cagrPercent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the request is queued. Both listeners dismiss it, unless the fragment has
        // left its activity by the time they run.
        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = "";
        // The endpoint follows the same idForBtn test as the body, so the field names and the URL
        // always match.
        if (idForBtn == 1) {
            url = StaticValues.SERVER_GLOBLE_IP + "/sipCalculation/appCalculateMyMonthlyInvestment";
        } else {
            url = StaticValues.SERVER_GLOBLE_IP + "/sipCalculation/appCalculateReturnOnMySIPInvestment";
        }


        // result is a field of the anonymous listener and is reassigned on each reply.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            String result = "";

            @Override
            public void onResponse(JSONObject response) {
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // The progress dialog is closed whatever the reply holds.
                utilitiesPrasenterImplement.dismissProgressDialog();
                // A reply without "success", with a value other than "true", or without "result"
                // shows nothing further; only the progress dialog closes. getString turns a
                // boolean true into "true", so either form passes.
                if (response.has("success")) {
                    try {

                        if (response.getString("success").equals("true")) {
                            if (response.has("result")) {
                                // Line breaks and comma grouping are removed before parsing.
                                // Example: "12,345\r\n" becomes 12345. A value that still doesn't
                                // parse throws NumberFormatException, caught below.
                                result = response.getString("result");
                                result = result.replace("\r\n", "");
                                double dblResult = Double.valueOf(result.replaceAll(",", ""));
                                utilitiesPrasenterImplement.dismissProgressDialog();
                                // For idForBtn 1, amount is the target amount. For 2, amount is the
                                // monthly amount. Either way it is stored under keyGoalAmount,
                                // while the server figure goes under keyMonthlySavings.
                                data = new Bundle();
                                data.putInt(keyGoalType, goalType);
                                data.putDouble(keyMonthlySavings, dblResult);
                                // The month count is stored as entered, while the local saving
                                // cases multiply years by 12.
                                data.putInt(keyNoOfMonth, noOfMonths);
                                data.putDouble(keyGoalAmount, amount);
                                // The fragment is still attached here, as checked above.
                                fm = getActivity().getSupportFragmentManager();
                                SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                dialogFragment1.setArguments(data);
                                dialogFragment1.show(fm, "Sample Fragment");
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // A bad result string or a failed JSON read ends here: the dialog is
                        // dismissed and no result is shown.
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Called for network failures and error status codes. It ends with the dialog
            // dismissed and a toast, skipped once the fragment is detached.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                utilitiesPrasenterImplement.dismissProgressDialog();
                Toast.makeText(getActivity(), "Something went Wrong !!", Toast.LENGTH_LONG).show();
            }
        });

        // Caching is off, so each Calculate gets a new reply. The retry policy waits 30000 ms per
        // attempt and uses Volley's default retry count and backoff multiplier.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued asynchronously: calculateGoals returns before any reply arrives, so results
        // appear only through the listeners.
        requestQueue.add(request);
    }

    /**
     * Posts the eight retirement inputs and shows the server's figures in SetGoalsFinalDialog. The
     * parameter order puts existing investments before inflation and the two returns, and
     * calculateGoals passes them in that order. Ages and life span arrive as doubles and are sent
     * as JSON numbers.
     */
    public void getRetirmentCalculation(final double curMonthlyExpense, final double curAge, final double retAge , final double lifeSpan,
                                        final double existInv, final double inflation, final double postRetReturn,final double expctedReturn) {

        JSONObject jsonObject = new JSONObject();

        try {
            // Each input goes under its own field name. A NaN or infinite value throws here, and
            // the keys after it are skipped.
            jsonObject.put("currentMonthlyExpense", curMonthlyExpense);
            jsonObject.put("currentAge", curAge);
            jsonObject.put("retirementAge", retAge);
            jsonObject.put("lifeSpan", lifeSpan);
            jsonObject.put("existingInvestment", existInv);
            jsonObject.put("inflation", inflation);
            jsonObject.put("postRetirementReturn", postRetReturn);
            jsonObject.put("expectedReturn", expctedReturn);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        utilitiesPrasenterImplement.showProgressDialog(getActivity());
        String url = "";

        // The retirement endpoint is fixed; nothing here chooses between endpoints.
        url = StaticValues.SERVER_GLOBLE_IP + "/sipCalculation/appCalculateRetirementGoal";



        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            // Listener fields hold the seven reply strings between reading them and putting them
            // in the Bundle.
            String monthlySavings = "",periodMonlyIncomeNeeded="",monthlyReqFirstYearAfterRetirement="",totalAmount="",futureValueExistingInvest="",corpusNeedsBuild="",periodCreateRetireCorpus="";

            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;
                utilitiesPrasenterImplement.dismissProgressDialog();
                if (response.has("success")) {
                    try {

                        if (response.getString("success").equals("true")) {
                            // Only the presence of "monthlySavings" is tested. The six getString
                            // calls after it throw JSONException if any other key is missing,
                            // which lands in the catch and shows no dialog.
                            if (response.has("monthlySavings")) {

                                monthlySavings = response.getString("monthlySavings");
                                periodMonlyIncomeNeeded = response.getString("periodMonlyIncomeNeeded");
                                monthlyReqFirstYearAfterRetirement = response.getString("monthlyReqFirstYearAfterRetirement");
                                totalAmount = response.getString("totalAmount");
                                futureValueExistingInvest = response.getString("futureValueExistingInvest");
                                corpusNeedsBuild = response.getString("corpusNeedsBuild");
                                periodCreateRetireCorpus = response.getString("periodCreateRetireCorpus");

                                utilitiesPrasenterImplement.dismissProgressDialog();
                                // Each figure is stored unparsed, as the string the reply held,
                                // under the same name as its JSON field, such as "totalAmount".
                                data = new Bundle();
                                data.putInt(keyGoalType, goalType);
                                data.putString("monthlySavings", monthlySavings);
                                data.putString("periodMonlyIncomeNeeded",periodMonlyIncomeNeeded);
                                data.putString("monthlyReqFirstYearAfterRetirement",monthlyReqFirstYearAfterRetirement);
                                data.putString("totalAmount",totalAmount);
                                data.putString("futureValueExistingInvest",futureValueExistingInvest);


                                data.putString("corpusNeedsBuild",corpusNeedsBuild);
                                data.putString("periodCreateRetireCorpus",periodCreateRetireCorpus);
                                fm = getActivity().getSupportFragmentManager();
                                SetGoalsFinalDialog dialogFragment1 = new SetGoalsFinalDialog();
                                dialogFragment1.setArguments(data);
                                dialogFragment1.show(fm, "Sample Fragment");
                            }
                        }
                    } catch (JSONException e) {
                        utilitiesPrasenterImplement.dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                utilitiesPrasenterImplement.dismissProgressDialog();
                Toast.makeText(getActivity(), "Something went Wrong !!", Toast.LENGTH_LONG).show();
            }
        });

        // Same caching and 30000 ms timeout policy as getSipCalculation.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }
}
