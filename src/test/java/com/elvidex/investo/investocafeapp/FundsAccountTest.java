package com.elvidex.investo.investocafeapp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elvidex.investo.investocafeapp.dashboard.Account;
import com.elvidex.investo.investocafeapp.dashboard.AccountCapitalGain;
import com.elvidex.investo.investocafeapp.dashboard.BeginInvestmentActivity;
import com.elvidex.investo.investocafeapp.dashboard.DetailsOfFundsI;
import com.elvidex.investo.investocafeapp.dashboard.ShowAccountStatment;
import com.elvidex.investo.investocafeapp.dashboard.ShowListOfAccountFunds;
import com.elvidex.investo.investocafeapp.helpin_classes.PdfOnWebView;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.my_profile.MyFrontProfile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer;

import static backend.BackendServer.json;
import static backend.BackendServer.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fund index, fund tabs, account statements, funds invested and capital gains (issue 6). */
public class FundsAccountTest extends AppTestBase {

    /**
     * hub() waits until getFundInvDtoList becomes non-null. A list left over from an earlier test
     * would let it return before this test's reply had arrived, so both static lists are reset
     * first.
     */
    @Before
    public void clearStatics() {
        MyFrontProfile.getFundInvDtoList = null;
        Account.getFundInvDtoList = null;
    }

    /** An investor who finished onboarding (KYC only with kyc), registered on 3 Jan 2022. */
    private JSONObject investor(String email, boolean kyc) {
        // The puts fill the onboarding data the app checks. Only a KYC investor gets a PAN.
        JSONObject investor = signUp("Asha Rao", email, "secret12");
        put(investor, "regDate", "2022-01-03 10:00:00");
        put(investor, "stepOne", json("name", "Asha Rao"));
        put(investor, "stepTwo", json("occupation", "1"));
        if (kyc) {
            put(investor, "pan", "ABCDE1234F");
        }
        put(investor, "bank", json("bank_name", "State Bank of India", "account_number", "123456789012"));
        put(investor, "nominees", new JSONArray().put(json("name", "Ravi Rao", "percentage", "100")));
        return investor;
    }

    /**
     * Units are amount divided by the fund's NAV. For example, fund 11 bought for 452 gives 10
     * units in the capital-gains tests, which implies a NAV of 45.2. The purchase id combines the
     * date and the fund id.
     */
    private static void buy(JSONObject investor, String fundId, double amount, String date, String status) {
        JSONObject fund = BackendServer.fund(fundId);
        BackendServer.list(investor, "purchases").put(json("purchaseId", "P" + date + fundId, "batchId", "B1",
                "fundTypeId", fund.optString("fund_type_id"), "fundId", fundId, "fundName", fund.optString("fund_name"),
                "amount", amount, "units", amount / fund.optDouble("nav"), "date", date, "plan", "One Time", "status", status));
    }

    /**
     * A negative days argument moves forward in time, so daysAgo(0, -5) is five days from today.
     */
    private static String daysAgo(int years, int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -years);
        cal.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
    }

    /** Logs the investor in and opens the hub once its funds-invested reply has arrived. */
    private MainActivity hub(JSONObject investor) {
        logIn(investor);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MyFrontProfile.getFundInvDtoList != null);
        return hub;
    }

    private static String tab(MainActivity hub, int button) {
        hub.findViewById(button).performClick();
        // waitFor with a condition that is always true idles the main looper once and returns,
        // which lets the tab's fragment settle.
        waitFor(() -> true);
        return visibleTexts(hub.findViewById(R.id.ll_indx));
    }

    /**
     * The rows of the open tab's fund list as the list shows them: read while it is scrolled down to
     * its end, and again while it is scrolled back up (recycled rows); both reads must agree. The
     * first screen must begin with the tab's first fund.
     */
    private static String funds(MainActivity hub) {
        ListView list = hub.findViewById(R.id.ll_indx).findViewById(R.id.list_view_fund_front);
        assertTrue("the hub leaves room for the list", list.isShown() && list.getHeight() > 0);
        // Lets posted work that is due within 100 ms run before the first read, so the list's rows
        // are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Map<Integer, String> down = new TreeMap<>(), up = new TreeMap<>();
        String firstScreen = shownRows(list, down);
        // Each step scrolls a third of the list's height, so every row is on screen at least once.
        // Rows are keyed by adapter position, so a row seen several times keeps a single entry.
        do {
            list.scrollListBy(list.getHeight() / 3);
            shownRows(list, down);
        } while (list.canScrollList(1));
        // Scrolling back up rebuilds rows from recycled views; the up map must join to exactly the
        // same text as the down map.
        do {
            list.scrollListBy(-list.getHeight() / 3);
            shownRows(list, up);
        } while (list.canScrollList(-1));
        String rows = String.join("", down.values());
        assertEquals(rows, String.join("", up.values()));
        assertTrue("first screen: " + firstScreen, !firstScreen.isEmpty() && rows.startsWith(firstScreen));
        return rows;
    }

    /** Records the texts of the rows on screen by position; returns them joined. */
    private static String shownRows(ListView list, Map<Integer, String> rows) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows that overlap the list's visible area are read; a child lying fully above
            // the top or below the bottom is skipped.
            if (row.getBottom() > 0 && row.getTop() < list.getHeight()) {
                // Adding the child index to getFirstVisiblePosition turns it into an adapter
                // position.
                rows.put(list.getFirstVisiblePosition() + i, visibleTexts(row));
                shown.append(visibleTexts(row));
            }
        }
        return shown.toString();
    }

    private static View account(MainActivity hub) {
        hub.findViewById(R.id.btn_acnt).performClick();
        // The account tab sets MainActivity.idForAccount to 1 once it is in place; waiting for
        // that keeps later clicks from reaching views that aren't there yet.
        waitFor(() -> MainActivity.idForAccount == 1);
        return hub.findViewById(R.id.ll_indx);
    }

    private static void pickDate(View account, int button, int year, int month, int day) {
        account.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so pickDate(..., 2023, 1, 1) selects January.
        // The button then shows "1-1-2023".
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void pickFund(MainActivity hub, View account, int button, String name) {
        account.findViewById(button).performClick();
        waitFor(() -> true);
        // The fund picker is a fragment found by its tag. Every entry whose text equals the name
        // is clicked, with a row view built fresh from the adapter.
        ShowListOfAccountFunds picker = (ShowListOfAccountFunds) hub.getSupportFragmentManager().findFragmentByTag("Sample Fragment");
        ListView list = picker.getView().findViewById(R.id.lv_for_showfund);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        waitFor(() -> true);
    }

    /** Taps Go and answers the PdfOnWebView intent it leads to. */
    private static Intent go(MainActivity hub, View account, int button) {
        account.findViewById(button).performClick();
        // Waits until the Go tap has started an activity, then takes that intent off the queue.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return shadowOf(hub).getNextStartedActivity();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so the PDF bytes survive intact and
            // plain-text search works on its content.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Opens an account entry, accepts its confirmation alert and returns the activity intent that
     * follows.
     */
    private static Intent confirm(MainActivity hub, View account, int entry) {
        account.findViewById(entry).performClick();
        AlertDialog dialog = latestAlert();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void fundIndexOpensEachScreenOnlyForACompleteProfile() {
        JSONObject incomplete = investor("new@example.com", true);
        // Without bank details the profile counts as incomplete. The tab then shows a toast and
        // adds no fragment to ll_indx.
        incomplete.remove("bank");
        MainActivity hub = hub(incomplete);
        hub.findViewById(R.id.btn_eqt).performClick();
        waitForToast("Please Complete your profile first !!");
        assertNull(hub.getSupportFragmentManager().findFragmentById(R.id.ll_indx));

        hub = hub(investor("asha@example.com", true));
        assertTrue(tab(hub, R.id.btn_eqt).startsWith("Equity\nLong term investments\n"));
        assertTrue(tab(hub, R.id.btn_debt).startsWith("Debt\n"));
        assertTrue(tab(hub, R.id.btn_taxsv).startsWith("Tax Saving\n"));
        assertTrue(tab(hub, R.id.btn_mipliq).startsWith("MIP (Monthly Income Plan)\n"));
        assertTrue(tab(hub, R.id.btn_acnt).startsWith("Investment History\nTax Saving Statement\nFunds Invested\nCapital Gains\n"));
    }

    @Test
    @Config(qualifiers = "w360dp-h700dp")   // a phone's screen
    public void fundTabsShowAmountFundsAndButtonsByTheSession() {
        JSONObject investor = investor("asha@example.com", true);
        buy(investor, "11", 1000, "2023-03-10", "pending");
        buy(investor, "12", 500, "2023-05-10", "pending");
        // This purchase is dated five days ahead. Among the debt purchases it is the only one not
        // already in the past, and the debt tab is the one that also offers Cancel/Modify.
        buy(investor, "21", 2000, daysAgo(0, -5), "pending");   // a scheduled debt purchase: cancellable
        buy(investor, "22", 5000, "2023-06-10", "pending");
        buy(investor, "31", 1500, "2023-07-10", "pending");
        MainActivity hub = hub(investor);

        String equity = tab(hub, R.id.btn_eqt);
        assertEquals("Equity", hub.getSupportActionBar().getTitle());
        // Rs.1500 is the equity purchases 1000 + 500 (funds 11 and 12). Fund 31's 1500 belongs to
        // another tab.
        assertTrue(equity, equity.startsWith("Equity\nLong term investments\nRs.1500\nInvest More\nWithdraw\nBack\n"));
        assertEquals("Bluechip Equity Fund\n1000\n1000\nMidcap Opportunities Fund\n500\n500\n", funds(hub));
        hub.findViewById(R.id.iv_information).performClick();
        // Each tab opens the details screen with its own FromWhere value: 1 for equity here, 4 for
        // debt below.
        assertEquals(1, shadowOf(hub).getNextStartedActivity().getIntExtra("FromWhere", 0));
        hub.findViewById(R.id.btn_begin).performClick();
        Intent begin = shadowOf(hub).getNextStartedActivity();
        assertEquals(BeginInvestmentActivity.class.getName(), begin.getComponent().getClassName());
        assertEquals("1", begin.getStringExtra("KEY_FOR_BEGIN_INVESTMENT"));

        String debt = tab(hub, R.id.btn_debt);
        // Debt totals 2000 + 5000 = 7000.
        assertTrue(debt, debt.startsWith("Debt\nShort term investments, FD alternatives\nRs.7000\nInvest More\nCancel/Modify\nWithdraw\nBack\n"));
        assertEquals("Short Term Debt Fund\n2000\n2000\nCorporate Bond Fund\n5000\n5000\n", funds(hub));
        hub.findViewById(R.id.iv_information).performClick();
        Intent info = shadowOf(hub).getNextStartedActivity();
        assertEquals(DetailsOfFundsI.class.getName(), info.getComponent().getClassName());
        assertEquals(4, info.getIntExtra("FromWhere", 0));

        shadowOf(hub).clickMenuItem(R.id.menu_liquid);
        waitFor(() -> true);
        String liquid = visibleTexts(hub.findViewById(R.id.ll_indx));
        assertEquals("Liquid", hub.getSupportActionBar().getTitle());
        // With no liquid purchases the total is Rs.0. Begin Investment replaces Invest More, and
        // the list holds a single message row.
        assertTrue(liquid, liquid.startsWith("Liquid\nShort term investments, FD alternatives\nRs.0\nBegin Investment\nBack\n"));
        assertEquals("No investment found for this fund type\n", funds(hub));
        hub.findViewById(R.id.btn_back).performClick();
        // Back finishes the hub and starts a fresh MainActivity.
        assertTrue(hub.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void investmentHistoryStatementOfTheRangeAndFund() throws Exception {
        JSONObject investor = investor("asha@example.com", true);
        buy(investor, "11", 1000, "2023-03-10", "pending");
        buy(investor, "21", 5000, "2023-06-15", "pending");
        buy(investor, "11", 500, "2024-01-20", "pending");
        MainActivity hub = hub(investor);
        View account = account(hub);
        account.findViewById(R.id.ll_inv_his).performClick();
        pickDate(account, R.id.btn_from_date, 2023, 1, 1);
        pickDate(account, R.id.btn_to_date, 2023, 12, 31);
        // The 2023 range excludes the 2024-01-20 purchase, and the fund filter excludes fund 21,
        // so the total is Rs. 1000.
        pickFund(hub, account, R.id.auto_selsect_fund, "Bluechip Equity Fund");
        assertEquals("1-1-2023", ((android.widget.TextView) account.findViewById(R.id.btn_from_date)).getText().toString());

        Intent pdf = go(hub, account, R.id.btn_go);
        assertEquals(PdfOnWebView.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Investment History", pdf.getStringExtra("PDF_TITLE"));
        String url = pdf.getStringExtra("PDF_URL");
        assertTrue(url, url.startsWith(StaticValues.PDF_PREFIX) && url.endsWith(".pdf"));
        String text = fetch(url);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text, text.contains("2023-03-10  Purchase  Bluechip Equity Fund") && text.contains("Total purchased: Rs. 1000"));
        assertFalse(text, text.contains("2024-01-20") || text.contains("Short Term Debt Fund"));
    }

    @Test
    public void taxSavingStatementListsOnlyTaxSavingInvestments() throws Exception {
        JSONObject investor = investor("asha@example.com", true);
        // Only fund 31 is tax-saving. The Bluechip purchase falls in the same April range but must
        // not appear.
        buy(investor, "31", 1500, "2023-04-01", "pending");
        buy(investor, "11", 1000, "2023-04-02", "pending");
        MainActivity hub = hub(investor);
        View account = account(hub);
        account.findViewById(R.id.ll_tax_saving_statement).performClick();
        pickDate(account, R.id.btn_from_date_txsave, 2023, 4, 1);
        pickDate(account, R.id.btn_to_date_txsave, 2023, 4, 30);

        Intent pdf = go(hub, account, R.id.btn_go_txsave);
        assertEquals("Tax Saving Statment", pdf.getStringExtra("PDF_TITLE"));
        String text = fetch(pdf.getStringExtra("PDF_URL"));
        assertTrue(text, text.contains("Tax Saver ELSS Fund") && text.contains("Total eligible for tax deduction: Rs. 1500"));
        assertFalse(text, text.contains("Bluechip"));
    }

    @Test
    public void fundsInvestedListsEachFundWithInvestedAmountAndValue() {
        JSONObject investor = investor("asha@example.com", true);
        buy(investor, "11", 1000, "2023-03-10", "pending");
        buy(investor, "41", 3000, "2023-03-11", "pending");
        // A 650 withdrawal from fund 41 leaves 3000 − 650 = 2350 invested, which is the figure
        // expected below.
        BackendServer.list(investor, "withdrawals").put(json("fundId", "41", "fundTypeId", "4", "amount", 650.0,
                "units", 20.0, "date", "2024-02-01"));
        MainActivity hub = hub(investor);
        Intent intent = confirm(hub, account(hub), R.id.ll_fund_invested);
        assertEquals("fund_invested", intent.getStringExtra("IdForRv"));

        ShowAccountStatment screen = Robolectric.buildActivity(ShowAccountStatment.class, intent).setup().get();
        assertEquals("Funds Invested", screen.getSupportActionBar().getTitle());
        assertEquals("Bluechip Equity Fund\nInvested Amt :1000\nCurrent Value :1000\n"
                        + "Monthly Income Plan - Growth\nInvested Amt :2350\nCurrent Value :2350\n",
                visibleTexts(screen.findViewById(R.id.rv_account_statment)));
    }

    @Test
    public void capitalGainsSplitEachFundsUnitsByHoldingPeriod() {
        JSONObject investor = investor("asha@example.com", true);
        // Fund 21's NAV is 18.4, so 184 buys 10 units and 92 buys 5. Debt needs more than two
        // years to be long term: exactly two years is short, while three years and ten days is
        // long.
        buy(investor, "11", 452, daysAgo(2, 0), "pending");       // 10 units, long term
        buy(investor, "11", 226, daysAgo(0, 30), "pending");      // 5 units, short term
        buy(investor, "21", 184, daysAgo(2, 0), "pending");       // 10 units, short term for debt
        buy(investor, "21", 92, daysAgo(3, 10), "pending");       // 5 units, long term
        MainActivity hub = hub(investor);
        Intent intent = confirm(hub, account(hub), R.id.ll_capital_gain);
        assertEquals(AccountCapitalGain.class.getName(), intent.getComponent().getClassName());

        AccountCapitalGain screen = Robolectric.buildActivity(AccountCapitalGain.class, intent).setup().get();
        View list = screen.findViewById(R.id.modify_cancel_rv);
        waitFor(() -> visibleTexts(list).length() > 0);
        // Each row reads number, name, total units, long-term units, short-term units: 10 + 5 for
        // equity, and 5 long with 10 short for debt.
        assertEquals("1\nBluechip Equity Fund\n15.000\n10.000\n5.000\n", visibleTexts(list));
        screen.findViewById(R.id.rb_debtmip_capitalgain).performClick();
        waitFor(() -> visibleTexts(list).contains("Debt"));
        assertEquals("1\nShort Term Debt Fund\n15.000\n5.000\n10.000\n", visibleTexts(list));
    }

    @Test
    public void capitalGainsRules() {
        JSONObject investor = investor("asha@example.com", true);
        // Fund 12's NAV is 62.75. The cancelled purchase is ignored. The 4-unit withdrawal comes
        // out of the oldest units, which are long term: long 10 − 4 = 6, short 5, total 11. Fund
        // 11 held exactly one year shows 0 long and 10 short.
        buy(investor, "11", 452, daysAgo(1, 0), "pending");       // exactly a year: still short term
        buy(investor, "12", 627.5, daysAgo(1, 3), "pending");     // 10 units, long term
        buy(investor, "12", 313.75, daysAgo(0, 3), "pending");    // 5 units, short term
        buy(investor, "12", 627.5, daysAgo(2, 0), "cancelled");
        // Withdrawals take the oldest units first.
        BackendServer.list(investor, "withdrawals").put(json("fundId", "12", "fundTypeId", "1", "amount", 251.0,
                "units", 4.0, "date", daysAgo(0, 1)));
        logIn(investor);
        // Opened without an intent, after only logIn; the screen loads its data from the session.
        AccountCapitalGain screen = Robolectric.buildActivity(AccountCapitalGain.class).setup().get();
        View list = screen.findViewById(R.id.modify_cancel_rv);
        waitFor(() -> visibleTexts(list).length() > 0);
        assertEquals("1\nBluechip Equity Fund\n10.000\n0.000\n10.000\n2\nMidcap Opportunities Fund\n11.000\n6.000\n5.000\n",
                visibleTexts(list));

        screen.findViewById(R.id.rb_debtmip_capitalgain).performClick();
        // The debt side has no purchases, so the list is hidden and the error text is shown.
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals("NO investment Found\n", visibleTexts(screen.findViewById(R.id.tv_err_cancel_modify)));
    }

    @Test
    public void capitalGainsRowWithoutUnitsTakesNoneFromTheRowAbove() {
        logIn(investor("asha@example.com", true));
        // The route replaces the server's reply. The second row has no long or short units and
        // must show only its total, not values carried over from the first row.
        server.route("/accountStatement/appGetCapitalGainList", r -> json("success", "true", "data", new JSONArray()
                .put(json("fund_id", "11", "fund_name", "Bluechip Equity Fund", "total_units", "10.000", "long_units", "0.000", "short_units", "10.000"))
                .put(json("fund_id", "12", "fund_name", "Midcap Opportunities Fund", "total_units", "6.000"))));
        AccountCapitalGain screen = Robolectric.buildActivity(AccountCapitalGain.class).setup().get();
        View list = screen.findViewById(R.id.modify_cancel_rv);
        waitFor(() -> visibleTexts(list).length() > 0);
        assertEquals("1\nBluechip Equity Fund\n10.000\n0.000\n10.000\n2\nMidcap Opportunities Fund\n6.000\n", visibleTexts(list));
    }

    @Test
    public void statementAndTabRules() throws Exception {
        // No PAN, so the tab's invest button only shows the KYC warning.
        JSONObject investor = investor("asha@example.com", false);
        buy(investor, "11", 1000, "2023-03-10", "pending");
        buy(investor, "12", 700, "2023-03-31", "cancelled");
        buy(investor, "12", 800, "2023-04-01", "unpaid");
        MainActivity hub = hub(investor);

        // Without KYC the tab refuses to invest.
        tab(hub, R.id.btn_eqt);
        hub.findViewById(R.id.btn_begin).performClick();
        waitForToast("Warning!   You are not a KYC compliant customer.");

        View account = account(hub);
        account.findViewById(R.id.ll_inv_his).performClick();
        // Go before any date is picked raises the "Select Date !!" alert.
        account.findViewById(R.id.btn_go).performClick();
        waitForAlert("Select Date !!");

        // Both ends of the range are included; cancelled and unpaid purchases are not investments.
        pickDate(account, R.id.btn_from_date, 2023, 3, 10);
        pickDate(account, R.id.btn_to_date, 2023, 4, 1);
        String text = fetch(go(hub, account, R.id.btn_go).getStringExtra("PDF_URL"));
        assertTrue(text, text.contains("2023-03-10  Purchase  Bluechip Equity Fund"));
        assertFalse(text, text.contains("Midcap"));

        // Starting the range on 11 March leaves no valid purchase, so Go shows a toast and starts
        // nothing.
        pickDate(account, R.id.btn_from_date, 2023, 3, 11);
        account.findViewById(R.id.btn_go).performClick();
        waitForToast("No pending statements");
        assertNull(shadowOf(hub).getNextStartedActivity());
    }
}
