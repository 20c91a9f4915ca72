/*
 * Drives the app's My SIPs, pending-investment, withdraw and instant-withdraw screens under
 * Robolectric against the in-process BackendServer. Each test seeds an onboarded investor and
 * purchases, walks the screens by clicks, dialogs and text entry, then checks both what is shown
 * and what the server stored (sips, purchases, withdrawals, session amounts). The small helpers
 * here wrap the waits and clicks the tests share. A list is always read through rows before any
 * row is clicked, because rows exist as child views only once laid out. One test adds a fund to
 * the shared BackendServer.FUNDS list and removes it again in a finally block so other tests never
 * see it.
 */
package com.elvidex.investo.investocafeapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvidex.investo.investocafeapp.cancel_modify_funds.CancelModifyMainAct;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.ModifyFundMainAct;
import com.elvidex.investo.investocafeapp.cancel_modify_funds.WithdrawMainActivity;
import com.elvidex.investo.investocafeapp.dashboard.ModifyMySips;
import com.elvidex.investo.investocafeapp.dashboard.MySipsMainActivity;
import com.elvidex.investo.investocafeapp.instant_withdraw.InstantWithdraw;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;

import static com.elvidex.investo.investocafeapp.InvestTest.bought;
import static com.elvidex.investo.investocafeapp.InvestTest.click;
import static com.elvidex.investo.investocafeapp.InvestTest.dmy;
import static com.elvidex.investo.investocafeapp.InvestTest.enterInDialog;
import static com.elvidex.investo.investocafeapp.InvestTest.follow;
import static com.elvidex.investo.investocafeapp.InvestTest.hubTab;
import static com.elvidex.investo.investocafeapp.InvestTest.nextIntent;
import static com.elvidex.investo.investocafeapp.InvestTest.onboarded;
import static com.elvidex.investo.investocafeapp.InvestTest.purchases;
import static com.elvidex.investo.investocafeapp.InvestTest.tabView;
import static com.elvidex.investo.investocafeapp.InvestTest.text;
import static com.elvidex.investo.investocafeapp.InvestTest.ymd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My SIPs (modify, skip, stop), cancel/modify of a pending investment, withdraw and instant withdraw. */
public class WithdrawSipTest extends AppTestBase {

    /**
     * Purchase paths given to bought: as these tests use them, ONE_TIME purchases appear as
     * pending investments and withdrawable holdings, while SIP purchases appear in My SIPs.
     */
    static final String ONE_TIME = "/purchase/appPurchaseOneTimeInvestmentFunds";
    static final String SIP = "/purchase/appPurchaseFundsForSipMonthlyOnServer";

    /** The list's rows once it shows the count, as the user reads them. */
    static String rows(RecyclerView list, int count) {
        // The adapter count alone can be reached before the RecyclerView has laid out its
        // children, and visibleTexts reads children, so the child count must match as well.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return visibleTexts(list);
    }

    /**
     * The row is a child index, not an adapter position; the two agree only while every row is on
     * screen, which holds for the short lists used here.
     */
    static void clickInRow(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        latestToast();
    }

    /** Confirms the latest yes/no question, which must be the one given. */
    static void confirm(String question) {
        // Checking the message first makes the test fail on an unexpected dialog instead of
        // confirming it.
        assertEquals(question, alertMessage());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
    }

    /** The tab's Withdraw, then Continue in the notice. */
    static WithdrawMainActivity withdrawFromTab(MainActivity hub) {
        // performClick would still fire on a hidden view, so visibility is asserted separately.
        assertEquals(View.VISIBLE, tabView(hub, R.id.btn_withdraw).getVisibility());
        tabView(hub, R.id.btn_withdraw).performClick();
        latestToast();
        // The click must have added the fragment under this tag before its notice is confirmed
        // with the positive button.
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("Sample Fragment") != null);
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        return follow(hub, WithdrawMainActivity.class);
    }

    static void touchAmount(ListView list, int row) {
        // The amount field is driven by a single ACTION_DOWN event with zero times and coordinates
        // rather than by a click; no up event follows.
        list.getChildAt(row).findViewById(R.id.amt_for_inv).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        latestToast();
    }

    /**
     * Days are added before the month, and the order changes the result: from 28 January, +5 days
     * gives 2 February and +1 month gives 2 March, whereas +1 month first gives 28 February and +5
     * days then gives 5 March in a non-leap year.
     */
    static String dmyMonthLater(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        day.add(Calendar.MONTH, 1);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void mySipsAreListedModifiedSkippedAndStopped() throws Exception {
        JSONObject investor = onboarded(this, true);
        // Two SIPs of 750, in funds 21 and 22, due 5 days ahead.
        bought(server, investor, SIP, 5, "21", "750", "22", "750");
        MainActivity hub = start(MainActivity.class);
        shadowOf(hub).clickMenuItem(R.id.menu_my_sips);
        MySipsMainActivity list = follow(hub, MySipsMainActivity.class);
        RecyclerView rv = list.findViewById(R.id.modify_cancel_rv);
        assertEquals("Short Term Debt Fund\n" + dmy(5) + "\n750\n0/24\nModify\nSkip\nStop\n"
                + "Corporate Bond Fund\n" + dmy(5) + "\n750\n0/24\nModify\nSkip\nStop\n", rows(rv, 2));

        clickInRow(rv, 0, R.id.btn_mysip_modify);
        ModifyMySips modify = follow(list, ModifyMySips.class);
        EditText amount = modify.findViewById(R.id.et_amt_mysipupdate);
        // The stored amount is loaded asynchronously; waiting for it keeps that load from
        // replacing the 900 typed next.
        waitFor(() -> amount.getText().toString().equals("750"));
        amount.setText("900");
        modify.findViewById(R.id.btn_ok_modifymysip).performClick();
        waitForToast("Your SIP is successfully modified.");
        // The change must reach both the SIP record and its linked purchase.
        JSONObject sip = BackendServer.list(investor, "sips").getJSONObject(0);
        assertEquals(900, sip.getDouble("amount"), 0);
        assertEquals(900, purchases(investor).getJSONObject(0).getDouble("amount"), 0);

        // After success the screen opens a fresh list, which is followed as a new activity.
        MySipsMainActivity again = follow(modify, MySipsMainActivity.class);
        RecyclerView rv2 = again.findViewById(R.id.modify_cancel_rv);
        assertTrue(rows(rv2, 2).startsWith("Short Term Debt Fund\n" + dmy(5) + "\n900\n"));
        clickInRow(rv2, 0, R.id.btn_mysip_skip);
        confirm("Do you really want to Skip SIP ?");
        // Skipping moves the first SIP's date from 5 days ahead to the same day a month later,
        // both in the toast and in the row.
        waitForToast("The instalment of " + dmy(5) + " has been skipped. Your next SIP date is " + dmyMonthLater(5) + ".");
        waitFor(() -> visibleTexts(rv2).startsWith("Short Term Debt Fund\n" + dmyMonthLater(5) + "\n900\n"));

        clickInRow(rv2, 1, R.id.btn_mysip_stop);
        confirm("Do you really want to Stop SIP ?");
        waitForToast("Your SIP in Corporate Bond Fund has been stopped.");
        assertEquals("Short Term Debt Fund\n" + dmyMonthLater(5) + "\n900\n0/24\nModify\nSkip\nStop\n", rows(rv2, 1));
        assertEquals("stopped", BackendServer.list(investor, "sips").getJSONObject(1).getString("status"));
        assertEquals("cancelled", purchases(investor).getJSONObject(1).getString("status"));
        // Once the 750 SIP is stopped, the session's debt amount is the remaining SIP's modified
        // 900.
        assertEquals("900", BackendServer.sessionData(investor).getString("debtAmt"));
    }

    @Test
    public void modifySipTakesALonePointAndAnEmptyReply() throws Exception {
        JSONObject investor = onboarded(this, true);
        bought(server, investor, SIP, 5, "21", "750");
        // The screen is built directly with the id of the investor's only SIP as its
        // "monthly_inv_id" extra.
        Intent intent = new Intent().putExtra("monthly_inv_id", BackendServer.list(investor, "sips").getJSONObject(0).getString("monthlyInvestmentId"));
        ModifyMySips modify = Robolectric.buildActivity(ModifyMySips.class, intent).setup().get();
        EditText amount = modify.findViewById(R.id.et_amt_mysipupdate);
        waitFor(() -> amount.getText().toString().equals("750"));
        // A lone point must not be taken as an amount: the total stays at the loaded 750.
        amount.setText(".");
        assertEquals("750", text(modify, R.id.tv_total_updatemysip));

        // The SIP data route is replaced to answer success with an empty fund list, which the
        // screen reports as no data.
        server.route("/ConfigSIP/appDataForSIP", r -> BackendServer.json("success", "true", "data", BackendServer.json("investFunds", new JSONArray())));
        Robolectric.buildActivity(ModifyMySips.class, intent).setup();
        waitForToast("Unable to Get Data");
        // The error is only a toast; no dialog is left showing.
        assertFalse(latestAlert().isShowing());
    }

    @Test
    public void pendingInvestmentIsModifiedThenCancelled() throws Exception {
        JSONObject investor = onboarded(this, true);
        // Two one-time purchases of 750 in funds 11 and 12, 10 days ahead, make one pending row of
        // 1500.
        bought(server, investor, ONE_TIME, 10, "11", "750", "12", "750");
        logIn(investor);
        MainActivity hub = hubTab(R.id.btn_eqt);
        assertEquals(View.VISIBLE, tabView(hub, R.id.btn_cncl_modify).getVisibility());
        tabView(hub, R.id.btn_cncl_modify).performClick();
        CancelModifyMainAct pending = follow(hub, CancelModifyMainAct.class);
        RecyclerView rv = pending.findViewById(R.id.modify_cancel_rv);
        assertEquals("1\n" + ymd(10) + "\nOne Time\n1500\nscheduled\nCancel\nModify\n", rows(rv, 1));

        clickInRow(rv, 0, R.id.btn_page_modify);
        // The intent is taken and started by hand so its date extra can be checked first.
        Intent toModify = nextIntent(pending);
        assertEquals(ymd(10), toModify.getStringExtra("requestDatee"));
        ModifyFundMainAct modify = Robolectric.buildActivity(ModifyFundMainAct.class, toModify).setup().get();
        // The total is shown with a decimal: 750 + 750 gives "1500.0".
        waitFor(() -> text(modify, R.id.tv_total_invest).equals("1500.0"));
        // The date button opens its picker on the request date (it needs "requestDatee"); the
        // date is shown and sent as a chosen one is.
        modify.findViewById(R.id.btn_date_invest).performClick();
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(dmy(10), text(modify, R.id.btn_date_invest));

        // Two amount edits: the second goes through the list rebuilt after the first.
        ListView funds = modify.findViewById(R.id.list_view_invest);
        touchAmount(funds, 0);
        enterInDialog(R.id.editTextDialogUserInput, "1000");
        // The first edit rebuilds the list; the second touch waits until both rows exist again.
        waitFor(() -> funds.getChildCount() == 2);
        touchAmount(funds, 1);
        // The second touch must open a new amount dialog, identified by its title.
        AlertDialog second = latestAlert();
        assertEquals("Enter Amt Here", shadowOf(second).getTitle().toString());
        enterInDialog(R.id.editTextDialogUserInput, "1200");
        // 1000 + 1200 = 2200, shown as "2200.0".
        assertEquals("2200.0", text(modify, R.id.tv_total_invest));
        modify.findViewById(R.id.btn_submit).performClick();
        waitForToast("Your Modification hasbeen Successfull");
        // Submitting returns to the pending list with fundId 1 in its intent.
        assertEquals(1, follow(modify, CancelModifyMainAct.class).getIntent().getIntExtra("fundId", 0));
        JSONArray bought = purchases(investor);
        assertEquals(1000, bought.getJSONObject(0).getDouble("amount"), 0);
        // Units are recomputed from the new amount at a price of 62.75: 1200 / 62.75 ≈ 19.124.
        assertEquals(1200 / 62.75, bought.getJSONObject(1).getDouble("units"), 1e-9);

        // Cancelling uses the first list activity, still holding the one pending row.
        clickInRow(rv, 0, R.id.btn_page_cancel);
        confirm("Do you really want to Cancel ??");
        waitForToast("Your investment has been cancelled.");
        // With nothing left pending, the list area is replaced by the error text.
        waitFor(() -> pending.findViewById(R.id.tv_err_cancel_modify).getVisibility() == View.VISIBLE);
        assertEquals("No pending Investment !!", text(pending, R.id.tv_err_cancel_modify));
        assertEquals("cancelled", bought.getJSONObject(1).getString("status"));
        JSONObject session = BackendServer.sessionData(investor);
        // Cancelling the batch brings both equity session amounts back to zero.
        assertEquals("0", session.getString("equityAmt"));
        assertEquals("0", session.getString("equityCancelModify"));
    }

    @Test
    public void modifyDateInALaterMonthIsChosenOffline() throws Exception {
        JSONObject investor = onboarded(this, true);
        bought(server, investor, ONE_TIME, 10, "11", "750", "12", "750");
        logIn(investor);
        MainActivity hub = hubTab(R.id.btn_eqt);
        tabView(hub, R.id.btn_cncl_modify).performClick();
        CancelModifyMainAct pending = follow(hub, CancelModifyMainAct.class);
        RecyclerView rv = pending.findViewById(R.id.modify_cancel_rv);
        rows(rv, 1);
        clickInRow(rv, 0, R.id.btn_page_modify);
        // The network is cut before the modify screen opens, so every load it starts fails.
        InvestTest.offline();
        ModifyFundMainAct modify = follow(pending, ModifyFundMainAct.class);
        // Neither funds nor holidays load. Today's day number in a later month is not today or tomorrow.
        Calendar day = InvestTest.sameDayLaterMonth();
        InvestTest.pickDate(modify, day);
        assertEquals(dmy(day), text(modify, R.id.btn_date_invest));
    }

    @Test
    @Config(qualifiers = "h300dp")   // room for one fund row
    public void aFundRowScrolledIntoViewShowsItsFundAndTakesAnAmountWithPaise() throws Exception {
        // A third equity fund, priced at 30, is added to the shared fund list for this test only.
        JSONObject third = BackendServer.json("fund_id", "13", "fund_type_id", "1", "fund_name", "Flexi Cap Fund",
                "plan", "regular", "min_purchase_amt", "500", "SIP_min_amount", "500", "nav", 30.0);
        BackendServer.FUNDS.add(third);
        try {
            JSONObject investor = onboarded(this, true);
            bought(server, investor, ONE_TIME, 10, "11", "750", "12", "750", "13", "750");
            MainActivity hub = hubTab(R.id.btn_eqt);
            tabView(hub, R.id.btn_cncl_modify).performClick();
            CancelModifyMainAct pending = follow(hub, CancelModifyMainAct.class);
            RecyclerView rv = pending.findViewById(R.id.modify_cancel_rv);
            rows(rv, 1);
            clickInRow(rv, 0, R.id.btn_page_modify);
            ModifyFundMainAct modify = Robolectric.buildActivity(ModifyFundMainAct.class, nextIntent(pending)).setup().get();
            // Three purchases of 750 total 2250.
            waitFor(() -> text(modify, R.id.tv_total_invest).equals("2250.0"));
            ListView funds = modify.findViewById(R.id.list_view_invest);
            touchAmount(funds, 0);
            // A lone point counts as zero for the first row: 2250 − 750 = 1500.
            enterInDialog(R.id.editTextDialogUserInput, ".");
            assertEquals("1500.0", text(modify, R.id.tv_total_invest));
            touchAmount(funds, 0);
            enterInDialog(R.id.editTextDialogUserInput, "750");
            // With room for one row, selecting position 2 and then 1, waiting for each, brings the
            // second fund back into view after the list has moved past it, so child 0 now shows
            // that fund.
            for (int row : new int[] {2, 1}) {
                funds.setSelection(row);
                waitFor(() -> funds.getFirstVisiblePosition() == row);
            }
            assertEquals("Midcap Opportunities Fund\n1000\n750\n", visibleTexts(funds));
            touchAmount(funds, 0);
            enterInDialog(R.id.editTextDialogUserInput, "1000.50");
            // 750 + 1000.50 + 750 = 2500.50, shown as "2500.5": paise are kept.
            assertEquals("2500.5", text(modify, R.id.tv_total_invest));
            modify.findViewById(R.id.btn_submit).performClick();
            waitForToast("Your Modification hasbeen Successfull");
            // The submitted amounts reach the purchases unchanged, including the 1000.5.
            assertEquals(750, purchases(investor).getJSONObject(0).getDouble("amount"), 0);
            assertEquals(1000.5, purchases(investor).getJSONObject(1).getDouble("amount"), 0);
        } finally {
            BackendServer.FUNDS.remove(third);
        }
    }

    @Test
    public void withdrawAnAmountInRangeFromTheEquityTab() throws Exception {
        JSONObject investor = onboarded(this, true);
        bought(server, investor, ONE_TIME, 10, "11", "750", "12", "750");
        logIn(investor);
        WithdrawMainActivity withdraw = withdrawFromTab(hubTab(R.id.btn_eqt));
        assertEquals("Equity Withdraw", withdraw.getSupportActionBar().getTitle());
        RecyclerView rv = withdraw.findViewById(R.id.modify_cancel_rv);
        // The first row shows the fund, its 750 value and 16.593 units, a price of about 45.2 per
        // unit.
        assertTrue(rows(rv, 2).startsWith("Bluechip Equity Fund\n750\n16.593\n"));
        EditText amount = rv.getChildAt(0).findViewById(R.id.btn_page_modify_wid);

        // An empty amount only sets an error on the field.
        clickInRow(rv, 0, R.id.btn_page_cancel_wid);
        assertEquals("Enter Amount", String.valueOf(amount.getError()));
        amount.setText("100");
        clickInRow(rv, 0, R.id.btn_page_cancel_wid);
        // 100 is below the fund's minimum of 500, so a toast names the allowed range and no
        // withdrawal is stored.
        assertEquals("Withdraw amount for this fund should be more than orequals to Rs.500.0 and less than or equal to 750.0", latestToast());
        assertEquals(0, BackendServer.list(investor, "withdrawals").length());

        amount.setText("600");
        clickInRow(rv, 0, R.id.btn_page_cancel_wid);
        // 600 at about 45.2 per unit gives 13.274 units.
        waitForAlert("Your withdrawal of Rs. 600 (13.274 units) from Bluechip Equity Fund has been placed.");
        JSONObject withdrawal = BackendServer.list(investor, "withdrawals").getJSONObject(0);
        assertEquals("11", withdrawal.getString("fundId"));
        assertEquals(600, withdrawal.getDouble("amount"), 0);
        // The equity amount falls from 1500 to 900.
        assertEquals("900", BackendServer.sessionData(investor).getString("equityAmt"));

        // Unit + All withdraws every unit shown (11.952 of 11.95219...): the holding is emptied.
        // Choosing Unit reloads the list; the rows are read once the new list is laid out.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // The unit choice is a static field of the activity, so it refers to the last created
        // instance's radio button.
        WithdrawMainActivity.rbUnit.performClick();
        waitFor(() -> rv.getAdapter() != before);
        rows(rv, 2);
        clickInRow(rv, 1, R.id.btn_all_wid);
        clickInRow(rv, 1, R.id.btn_page_cancel_wid);
        waitForAlert("Your withdrawal of Rs. 750 (11.952 units) from Midcap Opportunities Fund has been placed.");
        // 900 − 750 leaves 150 in equity.
        assertEquals("150", BackendServer.sessionData(investor).getString("equityAmt"));
        MainActivity hub = hubTab(R.id.btn_eqt);
        String tab = visibleTexts(hub.findViewById(R.id.ll_indx));
        // The emptied Midcap holding is gone from the tab, which now shows Rs.150.
        assertTrue(tab, tab.contains("Rs.150\n") && !tab.contains("Midcap"));
        String left = rows(withdrawFromTab(hub).findViewById(R.id.modify_cancel_rv), 1);
        // The Bluechip row keeps 150 and 16.593 − 13.274 = 3.319 units.
        assertTrue(left, left.startsWith("Bluechip Equity Fund\n150\n3.319\n"));
    }

    @Test
    public void failedWithdrawalIsReported() throws Exception {
        JSONObject investor = onboarded(this, true);
        bought(server, investor, ONE_TIME, 10, "11", "750", "12", "750");
        logIn(investor);
        RecyclerView rv = withdrawFromTab(hubTab(R.id.btn_eqt)).findViewById(R.id.modify_cancel_rv);
        rows(rv, 2);
        ((EditText) rv.getChildAt(0).findViewById(R.id.btn_page_modify_wid)).setText("600");
        // The server answers with an error status.
        pointAt(server.url() + "/down");
        clickInRow(rv, 0, R.id.btn_page_cancel_wid);
        waitForToast("Something went Wrong !!");
        // A failed request stores no withdrawal.
        assertEquals(0, BackendServer.list(investor, "withdrawals").length());
    }

    @Test
    public void taxSavingUnitsCanBeWithdrawnOnlyThreeYearsAfterPurchase() throws Exception {
        JSONObject investor = onboarded(this, true);
        // One tax-saving purchase of 1000 in fund 31, too recent to withdraw.
        bought(server, investor, ONE_TIME, 10, "31", "1000");
        logIn(investor);
        MainActivity hub = hubTab(R.id.btn_taxsv);
        tabView(hub, R.id.btn_withdraw).performClick();
        assertEquals("Amounts can be withdraw aftrer 3 years from the date of investment !", latestToast());

        // An older purchase of the same fund: only its units can go.
        bought(server, investor, ONE_TIME, 10, "31", "500");
        // The second purchase is back-dated 3 × 365 + 5 = 1100 days, more than three years even
        // with a leap day in between.
        purchases(investor).getJSONObject(1).put("date", ymd(-3 * 365 - 5));
        logIn(investor);
        WithdrawMainActivity withdraw = withdrawFromTab(hubTab(R.id.btn_taxsv));
        assertEquals("TaxSaving Withdraw", withdraw.getSupportActionBar().getTitle());
        // Only the older 500 purchase, 12.853 units, is offered for withdrawal.
        assertTrue(rows(withdraw.findViewById(R.id.modify_cancel_rv), 1).startsWith("Tax Saver ELSS Fund\n500\n12.853\n"));
    }

    @Test
    public void instantWithdrawFromLiquidShowsTheRedeemMessage() throws Exception {
        JSONObject investor = onboarded(this, true);
        // A liquid purchase of 5000 in fund 91.
        bought(server, investor, ONE_TIME, 3, "91", "5000");
        logIn(investor);
        MainActivity hub = start(MainActivity.class);
        shadowOf(hub).clickMenuItem(R.id.menu_liquid);
        // The menu switch shows a toast, which is consumed before the tab's Withdraw is used.
        latestToast();
        WithdrawMainActivity withdraw = withdrawFromTab(hub);
        RecyclerView rv = withdraw.findViewById(R.id.modify_cancel_rv);
        rows(rv, 1);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.btn_instant_wid).getVisibility());
        clickInRow(rv, 0, R.id.btn_instant_wid);

        InstantWithdraw instant = follow(withdraw, InstantWithdraw.class);
        // The limits load asynchronously; 4500 is the shown maximum against the 5000 held.
        waitFor(() -> text(instant, R.id.tv_maxredeem_amt_inst).equals("4500"));
        assertEquals("5000", text(instant, R.id.tv_totamt_inst));
        assertEquals("2.041", text(instant, R.id.tv_totunit_inst));
        assertEquals("500", text(instant, R.id.tv_minredeem_amt_inst));

        EditText amount = instant.findViewById(R.id.et_redeemamt);
        // A lone point is treated like an empty amount and only sets the field error.
        amount.setText(".");
        instant.findViewById(R.id.btn_redeem_inst).performClick();
        assertEquals("Enter Amount", String.valueOf(amount.getError()));
        amount.setText("100");
        instant.findViewById(R.id.btn_redeem_inst).performClick();
        // 100 is below the shown minimum of 500.
        assertEquals("Minimum Amount Should be 500", latestToast());
        amount.setText("1000");
        instant.findViewById(R.id.btn_redeem_inst).performClick();
        waitForAlert("Rs. 1000 has been redeemed instantly and will be credited to your HDFC Bank account.");
        assertEquals(1000, BackendServer.list(investor, "withdrawals").getJSONObject(0).getDouble("amount"), 0);
        // The liquid amount falls from 5000 to 4000.
        assertEquals("4000", BackendServer.sessionData(investor).getString("liquidAmt"));
    }

    @Test
    public void instantWithdrawSaysSoWhenTheServerFails() throws Exception {
        JSONObject investor = onboarded(this, true);
        bought(server, investor, ONE_TIME, 3, "91", "5000");
        InstantWithdraw instant = start(InstantWithdraw.class);
        // Waiting for the limits first ensures that the failure comes from the Redeem request, not
        // from the load.
        waitFor(() -> text(instant, R.id.tv_maxredeem_amt_inst).equals("4500"));
        server.stop();
        ((EditText) instant.findViewById(R.id.et_redeemamt)).setText("1000");
        instant.findViewById(R.id.btn_redeem_inst).performClick();
        waitForToast("Something went Wrong !!");

        // Reopened while the server is down: the limits never load, and Redeem says so too.
        InstantWithdraw again = start(InstantWithdraw.class);
        waitForToast("Something went Wrong !!");
        // Clearing earlier toasts means the next check can only see the toast raised by the Redeem
        // click.
        ShadowToast.reset();
        ((EditText) again.findViewById(R.id.et_redeemamt)).setText("1000");
        again.findViewById(R.id.btn_redeem_inst).performClick();
        assertEquals("Something went Wrong !!", latestToast());
    }
}
