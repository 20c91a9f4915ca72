/*
 * Tests the risk-profile questions, the pie chart and investor-type screens, the goal calculators
 * and the list of saved goals under Robolectric, against BackendServer and its RiskGoalRoutes. The
 * static helpers open activities straight from Intents, read the next started Intent, type into
 * fields and tap buttons. A test can then follow a path across screens by passing the Intent that
 * one screen starts to the next screen it builds. Risk-profile answers are checked in the
 * temporary users the server records by email, and calculator results are read as text from the
 * dialog fragment tagged Sample Fragment.
 */
package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.dashboard.SetGoals;
import com.elvidex.investo.investocafeapp.dashboard.SetGoalsNew;
import com.elvidex.investo.investocafeapp.home.Android3dPieChartActivity;
import com.elvidex.investo.investocafeapp.home.HomeActivity;
import com.elvidex.investo.investocafeapp.home.RiskProfileMainActivity;
import com.elvidex.investo.investocafeapp.home.ShowRiskProfileUserType;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.option_clicked.MyGoalsCombined;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.RiskGoalRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Risk profile, pie chart and investor type; goal calculators; my goals (issue 5). */
public class RiskProfileGoalsTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist and its
        // start-up code has already run when the test gets it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the Intent it returns. If no activity was started, the
        // getComponent call throws and the test fails at this step.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field shows no error, so a test can assert either the message or
        // that there is none.
        return error == null ? null : error.toString();
    }

    /** The risk profile screen opened from Home's button, as a guest does. */
    static RiskProfileMainActivity riskFromHome() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.btn_riskprofile);
        return open(RiskProfileMainActivity.class, next(home, RiskProfileMainActivity.class));
    }

    static RiskProfileMainActivity riskFromRegistration(String name, String email, String phone) {
        // These are the extras that onboarding step one passes to the risk screen, as
        // OnboardingTest checks. With id_from set to fromReg, the screen opens past the contact
        // page without anything typed.
        Intent intent = new Intent().putExtra("id_from", "fromReg").putExtra("name", name)
                .putExtra("email", email).putExtra("phoneno", phone);
        return open(RiskProfileMainActivity.class, intent);
    }

    static void waitForPage(RiskProfileMainActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Pages count from 0: page 0 asks for contact details, page 1 for age, savings and
        // dependents, and page 2 for horizon and downside.
        waitFor(() -> pager.getCurrentItem() == page);
    }

    JSONObject temp(String email) {
        // Returns the first temporary user with this email, or null when the server has none yet.
        for (JSONObject temp : RiskGoalRoutes.tempUsers(server)) {
            if (temp.optString("email").equals(email)) {
                return temp;
            }
        }
        return null;
    }

    /** Pages 2 and 3 from page 1 on; returns the pie chart's intent. */
    Intent answerRest(RiskProfileMainActivity activity, String email, String age, String dependents, int horizon, int downside) {
        type(activity, R.id.et_age_old, age);
        type(activity, R.id.et_ucansave, "5000");
        type(activity, R.id.et_urdependents, dependents);
        click(activity, R.id.btn_next);
        waitForPage(activity, 2);
        click(activity, horizon);
        // Each radio choice is saved to the server as soon as it is tapped. Waiting for
        // horizonRange in the stored record keeps the two taps from overlapping.
        waitFor(() -> temp(email).has("horizonRange"));
        click(activity, downside);
        // The wait also covers Next becoming enabled again before the final tap.
        waitFor(() -> temp(email).has("downsideRange") && activity.findViewById(R.id.btn_next).isEnabled());
        click(activity, R.id.btn_next);
        // peek leaves the Intent in the queue, so next can take it and check its class.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, Android3dPieChartActivity.class);
    }

    static SetGoals goal(int indexId, String title, int idFromHome) {
        return open(SetGoals.class, new Intent().putExtra("indexId", indexId).putExtra("titleName", title)
                .putExtra("idFromHome", idFromHome));
    }

    static void pick(Activity activity, int spinnerId, String choice) {
        ((android.widget.AutoCompleteTextView) activity.findViewById(spinnerId)).setText(choice, false);
    }

    static void childrenEducation(Activity activity) {
        pick(activity, R.id.sp_total_wedcost_today, "5,00,000");
        pick(activity, R.id.sp_year_reach_goal, "10");
        pick(activity, R.id.sp_expected_inflation, "6");
        // The children-education inputs are a cost today of 5,00,000, 10 years, 6 percent
        // inflation and a 12 percent return.
        pick(activity, R.id.sp_return_saving, "12");
    }

    /** The result dialog the calculator shows, once it is there. */
    static DialogFragment result(FragmentActivity activity) {
        // The result dialog may be added some time after the click, so the test waits for its tag
        // before returning it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Sample Fragment") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Sample Fragment");
    }

    static String resultText(FragmentActivity activity) {
        return visibleTexts(result(activity).getView());
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void riskProfileFromHomeShowsTheChartAndTheInvestorType() {
        RiskProfileMainActivity risk = riskFromHome();
        type(risk, R.id.et_ur_name, "Asha Rao");
        type(risk, R.id.et_ur_emailid, "asha@example.com");
        type(risk, R.id.et_ur_phno, "9876543210");
        click(risk, R.id.btn_next);
        waitForPage(risk, 1);
        // Leaving page 0 already stores the contact details as a temporary user under the email.
        assertEquals("Asha Rao", temp("asha@example.com").optString("name"));

        Intent pie = answerRest(risk, "asha@example.com", "30", "2", R.id.rb_morethan3year, R.id.rb_remain_inv);
        JSONObject stored = temp("asha@example.com");
        assertEquals("30", stored.optString("age"));
        assertEquals(">3yrs", stored.optString("horizonRange"));
        assertEquals("REMAIN INVESTED", stored.optString("downsideRange"));
        // Age 30, a horizon of more than three years and staying invested give 70.0:30.0. The
        // chart shows this as 70 in equity and 30 in debt, so the first figure is the equity
        // share.
        assertEquals("70.0:30.0", stored.optString("average"));

        Android3dPieChartActivity chart = open(Android3dPieChartActivity.class, pie);
        String texts = visibleTexts(chart.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Debt fund/MIP :  30.0\nEquity fund/ELSS : 70.0"));
        assertTrue(texts, texts.contains("you are a Aggressive risk taking investor"));
        // The chart is the stand-in's picture (400x200), not the refresh placeholder. Picasso
        // delivers its results in batches after a delay, so the clock is let run.
        ImageView image = chart.findViewById(R.id.pie);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 400;
        });

        click(chart, R.id.tv_gotodetails_riskprofile);
        ShowRiskProfileUserType type = open(ShowRiskProfileUserType.class, next(chart, ShowRiskProfileUserType.class));
        String lines = visibleTexts(type.getWindow().getDecorView());
        assertTrue(lines, lines.contains("An Aggressive investor is"));
        assertTrue(lines, lines.contains("high return expectations"));
        assertTrue(lines, lines.contains("heavily invested in equities"));

        // When the chart is opened from Home, its button reads OK and leads to the login screen.
        assertEquals("OK", ((TextView) chart.findViewById(R.id.btn_graph)).getText().toString());
        click(chart, R.id.btn_graph);
        next(chart, LogInActivity.class);
    }

    @Test
    public void riskProfileDuringOnboardingSavesStepOneAtOnceAndLeadsToOnboarding() {
        RiskProfileMainActivity risk = riskFromRegistration("Ravi Kumar", "ravi@example.com", "9123456780");
        waitForPage(risk, 1);
        assertEquals("9123456780", temp("ravi@example.com").optString("phone"));
        // Coming from registration, the phone number is stored at once and the screen opens on
        // page 1 with a Previous button.
        assertEquals(View.VISIBLE, risk.findViewById(R.id.btn_previous).getVisibility());

        Intent pie = answerRest(risk, "ravi@example.com", "52", "3", R.id.rb_lessthan3year, R.id.rb_redeem_completely);
        // Age 52, a horizon under three years and redeeming completely give 32.5:67.5, a moderate
        // profile. Here the button leads on to onboarding step two.
        assertEquals("32.5:67.5", temp("ravi@example.com").optString("average"));
        Android3dPieChartActivity chart = open(Android3dPieChartActivity.class, pie);
        assertTrue(visibleTexts(chart.getWindow().getDecorView()).contains("you are a Moderate risk taking investor"));
        click(chart, R.id.btn_graph);
        next(chart, OnBoardingFrag2.class);
    }

    @Test
    public void childrenEducationFromHomeShowsTheFiguresToAGuest() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.btn_setgoal);
        SetGoals handOver = open(SetGoals.class, next(home, SetGoals.class));
        // When SetGoals is opened from Home, it forwards straight to the goal picker with
        // idFromHome 1 and finishes itself.
        Intent pickerIntent = next(handOver, SetGoalsNew.class);
        assertEquals(1, pickerIntent.getIntExtra("idFromHome", 0));
        assertTrue(handOver.isFinishing());

        SetGoalsNew picker = open(SetGoalsNew.class, pickerIntent);
        click(picker, R.id.btn_ch_edu);
        SetGoals goals = open(SetGoals.class, next(picker, SetGoals.class));
        assertEquals("Children Education", goals.getSupportActionBar().getTitle());
        childrenEducation(goals);
        click(goals, R.id.btn_calculate);
        String text = resultText(goals);
        // 895424 is 500000 × 1.06^10, rounded. Paying 3892 a month for 120 months at 1 percent a
        // month, which is 12 percent a year, builds that amount.
        assertTrue(text, text.contains("Cost of your goal after 10 year(s): Rs. 895424"));
        assertTrue(text, text.contains("Monthly investment needed: Rs. 3892 for 120 months"));
        // A guest sees the figures only.
        assertEquals(View.GONE, result(goals).getView().findViewById(R.id.btn_save_goal).getVisibility());

        goals.onBackPressed();
        // Back from a calculator opened from Home only finishes the screen and starts no other.
        assertTrue(goals.isFinishing());
        assertNull(shadowOf(goals).getNextStartedActivity());
    }

    @Test
    public void sipRetirementAndTaxCalculators() {
        SetGoals monthly = goal(8, "Monthly Investment", 0);
        type(monthly, R.id.et_goal_amt, "100000");
        type(monthly, R.id.et_goal_timeline, "12");
        type(monthly, R.id.et_goal_monthly_amt, "12");
        click(monthly, R.id.btn_goal_calculate);
        // At 1 percent a month, 12 payments grow by a factor of about 12.6825, and 100000 /
        // 12.6825 = 7884.88.
        assertTrue(resultText(monthly).contains("Your target: Rs. 100000 in 12 months\nMonthly investment needed: Rs. 7884.88"));

        SetGoals sip = goal(9, "My SIP", 0);
        type(sip, R.id.et_goal_amt, "5000");
        type(sip, R.id.et_goal_timeline, "120");
        type(sip, R.id.et_goal_monthly_amt, "12");
        click(sip, R.id.btn_goal_calculate);
        // 5000 a month for 120 months at 1 percent a month gives 5000 × 230.0387 ≈ 1150193.45.
        assertTrue(resultText(sip).contains("Investing Rs. 5000 every month for 120 months\nYour investment grows to: Rs. 1150193.45"));

        SetGoals retirement = goal(3, "Retirement", 0);
        calculateRetirement(retirement);
        String text = resultText(retirement);
        // The first-year expense is 50,000 grown at 6 percent for 30 years: 50000 × 1.06^30 =
        // 287174.56.
        assertTrue(text, text.contains("Years to build your retirement corpus: 30\nYears of income needed after retirement: 25\n"
                + "Monthly expenses in the first year after retirement: Rs. 287174.56\n"
                + "Corpus needed at retirement: Rs. 69468932.61\nFuture value of existing investments: Rs. 2995992.21\n"
                + "Corpus still to build: Rs. 66472940.40\nMonthly investment needed: Rs. 19019.63"));

        SetGoals tax = goal(6, "Tax Saving", 0);
        // The eight inputs, in field order, are an income of 800000, two investments of 100000 and
        // zeros for the rest.
        String[] entries = {"800000", "100000", "100000", "0", "0", "0", "0", "0"};
        int[] fields = {R.id.et_goal_amt, R.id.et_goal_timeline, R.id.et_goal_monthly_amt, R.id.et4_extra_goal,
                R.id.et5_extra_goal, R.id.et6_extra_goal, R.id.et7_extra_goal, R.id.et8_extra_goal};
        for (int i = 0; i < fields.length; i++) {
            type(tax, fields[i], entries[i]);
        }
        click(tax, R.id.btn_goal_calculate);
        text = resultText(tax);
        // The two entries of 100000 add up to 200000, yet the deductions shown are 150000, so the
        // result caps them there. Then 800000 − 150000 = 650000.
        assertTrue(text, text.contains("Total deductions: Rs. 150000\nTaxable income after deductions: Rs. 650000\nTax you save: Rs. 30900"));
        assertTrue(text, text.contains("You can save further Rs. 5150 by investing Rs. 50000 in NPS"));
    }

    @Test
    public void clearEmptiesTheInputsOfEachLayout() {
        SetGoals house = goal(4, "House", 0);
        childrenEducation(house);
        click(house, R.id.btn_clr_calculation);
        for (int id : new int[]{R.id.sp_total_wedcost_today, R.id.sp_year_reach_goal, R.id.sp_expected_inflation, R.id.sp_return_saving}) {
            // Clear empties each of the four choice fields.
            assertEquals("", ((TextView) house.findViewById(id)).getText().toString());
        }
        click(house, R.id.btn_calculate);
        assertEquals("Field Can't be empty", error(house, R.id.sp_total_wedcost_today));
        // An empty field stops the calculation before any result dialog appears.
        assertNull(house.getSupportFragmentManager().findFragmentByTag("Sample Fragment"));

        SetGoals sip = goal(9, "My SIP", 0);
        type(sip, R.id.et_goal_amt, "5000");
        type(sip, R.id.et_goal_timeline, "120");
        click(sip, R.id.btn_goal_clr);
        assertEquals("", ((TextView) sip.findViewById(R.id.et_goal_amt)).getText().toString());
        assertEquals("", ((TextView) sip.findViewById(R.id.et_goal_timeline)).getText().toString());

        SetGoals retirement = goal(3, "Retirement", 0);
        pick(retirement, R.id.sp_year_ret, "30");
        type(retirement, R.id.et_goal_timeline, "100000");
        // The retirement layout has its own clear button, which empties both its choice fields and
        // its text fields.
        click(retirement, R.id.btn_goal_clr_retirment);
        assertEquals("", ((TextView) retirement.findViewById(R.id.sp_year_ret)).getText().toString());
        assertEquals("", ((TextView) retirement.findViewById(R.id.et_goal_timeline)).getText().toString());
    }

    @Test
    public void aSavedGoalIsListedAndCanBeDeleted() {
        JSONObject investor = signUp("Meera Iyer", "meera@example.com", "secret1");
        // A goal is already on record, so the newly saved goal is added after it at index 1.
        BackendServer.list(investor, "goals").put(BackendServer.json("goalId", "900", "title", "Car",
                "date", "01-01-2026", "monthlyAmount", "5000", "goalAmount", "700000"));
        logIn(investor);

        SetGoals goals = goal(1, "Children Education", 0);
        childrenEducation(goals);
        click(goals, R.id.btn_calculate);
        View save = result(goals).getView().findViewById(R.id.btn_save_goal);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        waitForToast("Goal saved");
        // Once the goal is saved, the button is hidden, so the same goal cannot be saved twice
        // from this dialog.
        assertEquals(View.GONE, save.getVisibility());
        JSONObject saved = BackendServer.list(investor, "goals").optJSONObject(1);
        assertEquals("Children Education", saved.optString("title"));
        // The saved figures are the calculator's rounded results.
        assertEquals("3892", saved.optString("monthlyAmount"));
        assertEquals("895424", saved.optString("goalAmount"));

        MainActivity hub = start(MainActivity.class);
        click(hub, R.id.btn_mygol);
        MyGoalsCombined myGoals = open(MyGoalsCombined.class, next(hub, MyGoalsCombined.class));
        RecyclerView list = myGoals.findViewById(R.id.rv_my_goals);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        String rows = visibleTexts(list);
        assertTrue(rows, rows.contains("Car\nDate\n01-01-2026\nMonthly Amount\n5000\nAmount\n700000"));
        // A new goal carries today's date in the dd-MM-yyyy format.
        assertTrue(rows, rows.contains("Children Education\nDate\n" + BackendServer.today("dd-MM-yyyy")
                + "\nMonthly Amount\n3892\nAmount\n895424"));

        // Row 0 is the older Car goal. Confirming the delete removes it on the server and from the
        // shown list.
        list.getChildAt(0).findViewById(R.id.btn_delete_mygoal).performClick();
        waitForAlert("Do you really want to delete this goal");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Goal deleted");
        JSONArray left = BackendServer.list(investor, "goals");
        assertEquals(1, left.length());
        assertEquals("Children Education", left.optJSONObject(0).optString("title"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ checks and branches

    @Test
    public void riskProfileChecks() {
        RiskProfileMainActivity risk = riskFromHome();
        click(risk, R.id.btn_next);
        assertEquals("Enter Your Name", error(risk, R.id.et_ur_name));
        // An empty name is caught on the screen, so no temporary user is created.
        assertTrue(RiskGoalRoutes.tempUsers(server).isEmpty());

        RiskProfileMainActivity reg = riskFromRegistration("Young One", "young@example.com", "9000000001");
        waitForPage(reg, 1);
        type(reg, R.id.et_age_old, "17");
        type(reg, R.id.et_ucansave, "1000");
        type(reg, R.id.et_urdependents, "0");
        click(reg, R.id.btn_next);
        assertEquals("You should be 18yrs or older", error(reg, R.id.et_age_old));
        // The age check runs on the screen, so the temporary user created from the extras gets no
        // age.
        assertFalse(temp("young@example.com").has("age"));
    }

    @Test
    public void aFailedSaveOfEachRiskProfileStepCanBeTriedAgain() {
        RiskProfileMainActivity risk = riskFromHome();
        View next = risk.findViewById(R.id.btn_next);
        type(risk, R.id.et_ur_name, "Asha Rao");
        type(risk, R.id.et_ur_emailid, "asha@example.com");
        type(risk, R.id.et_ur_phno, "9876543210");
        pointAt(server.url() + "/down"); // every path answers 404
        // A 404 from the server shows a toast and makes Next usable again, so the step can be sent
        // again.
        click(risk, R.id.btn_next);
        waitForToast("Something went Wrong !!");
        waitFor(next::isEnabled);

        pointAt(server.url());
        click(risk, R.id.btn_next);
        waitForPage(risk, 1);
        type(risk, R.id.et_age_old, "30");
        type(risk, R.id.et_ucansave, "5000");
        type(risk, R.id.et_urdependents, "1000");
        // A dependents count of 1000 ends in an alert, not a field error, and Next stays usable
        // for a corrected value.
        click(risk, R.id.btn_next);
        waitForAlert("Something Went Wrong");
        assertTrue(next.isEnabled());
        type(risk, R.id.et_urdependents, "2");
        pointAt(server.url() + "/down");
        click(risk, R.id.btn_next);
        waitForAlert("Something went Wrong !!");
        assertTrue(next.isEnabled());

        pointAt(server.url());
        click(risk, R.id.btn_next);
        waitForPage(risk, 2);
        pointAt(server.url() + "/down");
        click(risk, R.id.rb_morethan3year);
        ShadowToast.reset();
        waitForToast("Something went Wrong !!");
        // A failed save of a radio choice shows a toast and closes its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void calculatorChecks() {
        SetGoals education = goal(1, "Children Education", 0);
        childrenEducation(education);
        pick(education, R.id.sp_total_wedcost_today, "0");
        click(education, R.id.btn_calculate);
        // A course cost of 0 is refused with an alert.
        waitForAlert("Please select total cost of course in today's value");

        SetGoals retirement = goal(3, "Retirement", 0);
        pick(retirement, R.id.sp_cur_month_expens, "50,000");
        pick(retirement, R.id.sp_year_ret, "45");
        pick(retirement, R.id.sp_retirement_age, "40");
        pick(retirement, R.id.sp_return_saving, "85");
        type(retirement, R.id.et_goal_timeline, "0");
        pick(retirement, R.id.sp_expect_inflation, "6");
        pick(retirement, R.id.sp_post_ret, "8");
        pick(retirement, R.id.sp_expct_return, "12");
        click(retirement, R.id.btn_calculate_retirment);
        // A retirement age of 40, below the current age of 45, is refused before any result
        // appears.
        waitForAlert("Retirement age should be greater than current age");
        assertNull(retirement.getSupportFragmentManager().findFragmentByTag("Sample Fragment"));

        SetGoals tax = goal(6, "Tax Saving", 0);
        int[] fields = {R.id.et_goal_amt, R.id.et_goal_timeline, R.id.et_goal_monthly_amt, R.id.et4_extra_goal,
                R.id.et5_extra_goal, R.id.et6_extra_goal, R.id.et7_extra_goal, R.id.et8_extra_goal};
        for (int i = 0; i < fields.length; i++) {
            type(tax, fields[i], i == 0 ? "100000" : i == 1 ? "150000" : "0");
        }
        click(tax, R.id.btn_goal_calculate);
        // An income of 100000, below investments totalling 150000, is refused.
        waitForAlert("Income cannot be less than total investments");
        assertNull(tax.getSupportFragmentManager().findFragmentByTag("Sample Fragment"));
    }

    /**
     * Builds and fills the monthly-investment calculator with the same target used in
     * sipRetirementAndTaxCalculators and taps Calculate. It returns without waiting for the reply.
     */
    static SetGoals monthly(ActivityController<SetGoals> controller) {
        SetGoals monthly = controller.setup().get();
        type(monthly, R.id.et_goal_amt, "100000");
        type(monthly, R.id.et_goal_timeline, "12");
        type(monthly, R.id.et_goal_monthly_amt, "12");
        click(monthly, R.id.btn_goal_calculate);
        return monthly;
    }

    @Test
    public void calculatorRepliesWithoutFiguresOrAfterLeaving() {
        Intent intent = new Intent().putExtra("indexId", 8).putExtra("titleName", "Monthly Investment");
        ActivityController<SetGoals> left = Robolectric.buildActivity(SetGoals.class, intent);
        monthly(left);
        // Destroying the screen right after the tap means its reply arrives after the screen is
        // gone. The 1.5 seconds of wall time let that reply come in, and the test only needs it
        // not to throw.
        left.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);

        // A reply marked successful but with no figures must not open a result dialog.
        server.route("/sipCalculation/appCalculateMyMonthlyInvestment", r -> BackendServer.json("success", "true", "result", "n/a"));
        SetGoals monthly = monthly(Robolectric.buildActivity(SetGoals.class, intent));
        waitFor(() -> !latestAlert().isShowing());
        assertNull(monthly.getSupportFragmentManager().findFragmentByTag("Sample Fragment"));

        // A failed retirement reply must not leave the latest dialog showing.
        server.route("/sipCalculation/appCalculateRetirementGoal", r -> BackendServer.json("success", "false"));
        SetGoals retirement = goal(3, "Retirement", 0);
        calculateRetirement(retirement);
        waitFor(() -> !latestAlert().isShowing());
    }

    @Test
    public void goalBranches() {
        // Logged in, but opened from Home: figures only.
        logIn(signUp("Kiran Shah", "kiran@example.com", "secret2"));
        // idFromHome 1 hides the save button, even for a logged-in investor.
        SetGoals fromHome = goal(7, "Car", 1);
        childrenEducation(fromHome);
        click(fromHome, R.id.btn_calculate);
        assertEquals(View.GONE, result(fromHome).getView().findViewById(R.id.btn_save_goal).getVisibility());

        // Back from a calculator not opened from Home goes to the hub.
        SetGoals fromHub = goal(2, "Children Marriage", 0);
        fromHub.onBackPressed();
        next(fromHub, MainActivity.class);

        // Months left at 0 still get an answer (the screen sends it anyway): the whole target.
        SetGoals monthly = goal(8, "Monthly Investment", 0);
        type(monthly, R.id.et_goal_amt, "100000");
        type(monthly, R.id.et_goal_timeline, "0");
        type(monthly, R.id.et_goal_monthly_amt, "12");
        click(monthly, R.id.btn_goal_calculate);
        assertTrue(resultText(monthly).contains("Monthly investment needed: Rs. 100000"));
    }

    /** Fills the retirement calculator with one plan and taps Calculate. */
    private static void calculateRetirement(SetGoals retirement) {
        pick(retirement, R.id.sp_cur_month_expens, "50,000");
        pick(retirement, R.id.sp_year_ret, "30");
        pick(retirement, R.id.sp_retirement_age, "60");
        pick(retirement, R.id.sp_return_saving, "85");
        // The sp_year_ret value is the current age: 60 − 30 gives the 30 years reported. The
        // 100000 is the existing investments, and 100000 × 1.12^30 gives their future value of
        // 2995992.21.
        type(retirement, R.id.et_goal_timeline, "100000");
        pick(retirement, R.id.sp_expect_inflation, "6");
        pick(retirement, R.id.sp_post_ret, "8");
        pick(retirement, R.id.sp_expct_return, "12");
        click(retirement, R.id.btn_calculate_retirment);
    }
}
