/*
 * Robolectric tests walk the investing flow and then check what the BackendServer recorded. The
 * flow runs from Begin Investment, where the FATCA checkbox gates the one-time and monthly
 * buttons, through the payment route choice and the purchase screen's amount, months and date
 * dialogs. It ends at the confirmation and success page, or at net banking's gateway page. The
 * static helpers chain the screens: follow waits for the next started intent, checks its class and
 * builds that activity from the same intent, so extras carry over. purchaseScreen runs Begin,
 * StartFundTransfer and FundTransferAfterStartActivity in that order and waits for the fund list.
 * onboarded seeds a complete profile before logging in.
 */
package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.dashboard.BeginInvestmentActivity;
import com.elvidex.investo.investocafeapp.fund_transfer.FundTransferAfterStartActivity;
import com.elvidex.investo.investocafeapp.fund_transfer.StartFundTransfer;
import com.elvidex.investo.investocafeapp.fund_transfer.SuccessPageForFundTransfer;
import com.elvidex.investo.investocafeapp.fund_transfer.ThirdPartyCheckForNetBanking;
import com.elvidex.investo.investocafeapp.payment.PaymentByWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;

import static backend.BackendServer.json;
import static backend.BackendServer.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Investing: the FATCA declaration, one-time and monthly purchases by bank mandate, net banking. */
public class InvestTest extends AppTestBase {

    // ------------------------------------------------------------------ shared steps

    /** An investor who finished onboarding (FATCA declared when asked), logged in. */
    static JSONObject onboarded(AppTestBase test, boolean fatca) {
        // Each onboarding step is written straight into the server's investor record with put and
        // json (key, value pairs), so no onboarding screen runs. fatca is stored only when asked,
        // which leaves the declaration pending otherwise. logIn comes last, after the record is
        // complete.
        JSONObject investor = test.signUp("Asha Rao", "asha@example.com", "secret1");
        put(investor, "stepOne", json("name", "Asha Rao"));
        put(investor, "stepTwo", json("occupation", "1"));
        put(investor, "pan", "ABCDE1234F");
        put(investor, "bank", json("bank_name", "HDFC Bank", "account_number", "50100012345678"));
        put(investor, "nominees", new JSONArray().put(json("name", "Ravi Rao", "percentage", "100")));
        put(investor, "dpUrl", test.server.url() + "/assets/uploads/cheque/1.png");
        if (fatca) {
            put(investor, "fatca", "1");
        }
        test.logIn(investor);
        return investor;
    }

    /** Posts a JSON body to the stand-in as the app does, and returns its reply. */
    static JSONObject post(BackendServer server, String path, JSONObject body) throws Exception {
        // setDoOutput makes the connection send the body as a POST. The reply is parsed as a
        // JSONObject, and an error status makes getInputStream throw, which fails the caller.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(read(http));
    }

    static String read(HttpURLConnection http) throws Exception {
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A purchase made beforehand (rows [fundId, amount]), by bank mandate, dated days ahead. */
    static JSONObject bought(BackendServer server, JSONObject investor, String path, int days, String... rows) throws Exception {
        // Rows come flat as fundId, amount, fundId, amount. Each pair becomes a two-element array,
        // so ("11","500","12","1000") gives [["11","500"],["12","1000"]]. An odd count throws
        // ArrayIndexOutOfBoundsException on the last pair.
        JSONArray json = new JSONArray();
        for (int i = 0; i < rows.length; i += 2) {
            json.put(new JSONArray().put(rows[i]).put(rows[i + 1]));
        }
        return post(server, path, json("investorId", investor.optString("investorId"), "investmentDate", dmy(days),
                "netbankingFlag", "false", "transactionType", "1", "noOfMonths", "24", "json", json));
    }

    /**
     * The date daysAhead from now in dd-MM-yyyy, the form the purchase and date screens show.
     * Locale.US keeps the digits ASCII whatever the default locale.
     */
    static String dmy(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        return dmy(day);
    }

    static String dmy(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    /** A weekday, no market holiday, in a later month on today's day number (the 28th past it). */
    static Calendar sameDayLaterMonth() {
        // Capping at 28 keeps the day number fixed across months: without it, Calendar.add on a
        // 31st would slide to a shorter month's last day. The loop always adds at least one month,
        // then keeps adding while the day falls on a weekend or on one of the four listed
        // month-day pairs.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, Math.min(day.get(Calendar.DAY_OF_MONTH), 28));
        do {
            day.add(Calendar.MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
                || "01-26 08-15 10-02 12-25".contains(new SimpleDateFormat("MM-dd", Locale.US).format(day.getTime())));
        return day;
    }

    /** The device has no network from now on. */
    static void offline() {
        // A null active network makes the app's connectivity check report no connection for the
        // rest of the test.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * The same offset as dmy, but in yyyy-MM-dd, the form the server's purchase and SIP records
     * hold.
     */
    static String ymd(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** The intent the activity started next (waiting for it). */
    static Intent nextIntent(Activity from) {
        // The one-element array lets the lambda keep the intent it polled. waitFor retries until
        // an intent appears, and that intent is removed from the activity's queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the activity started next, which must be of the type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Building with the very intent passes its extras on, and setup takes the activity through
        // create, start and resume.
        Intent intent = nextIntent(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hub with the fund tab of the index button open. */
    static MainActivity hubTab(int indexButton) {
        MainActivity hub = start(MainActivity.class);
        hub.findViewById(indexButton).performClick();
        latestToast();
        return hub;
    }

    /** A view of the tab open in the hub. */
    static View tabView(MainActivity hub, int id) {
        // The fragment currently in ll_indx; if no tab is open, this throws a
        // NullPointerException.
        Fragment tab = hub.getSupportFragmentManager().findFragmentById(R.id.ll_indx);
        return tab.getView().findViewById(id);
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        latestToast();
    }

    /** Types into the EditText of the latest dialog and presses its OK. */
    static void enterInDialog(int editId, String text) {
        // The latest alert must be the dialog holding editId. The text is set directly and OK
        // pressed, so the screen's own validation runs on the value.
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(editId)).setText(text);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the purchase screen: Begin Investment's button, then the payment route. */
    static FundTransferAfterStartActivity purchaseScreen(BeginInvestmentActivity begin, int kindButton, int routeButton) {
        // The fund list fills asynchronously, so the screen is returned only once the list view
        // exists and has an adapter.
        begin.findViewById(kindButton).performClick();
        StartFundTransfer route = follow(begin, StartFundTransfer.class);
        route.findViewById(routeButton).performClick();
        FundTransferAfterStartActivity screen = follow(route, FundTransferAfterStartActivity.class);
        waitFor(() -> screen.findViewById(R.id.list_view_invest) != null
                && ((android.widget.ListView) screen.findViewById(R.id.list_view_invest)).getAdapter() != null);
        return screen;
    }

    /** Picks the date in the screen's date dialog. */
    static void pickDate(Activity screen, int daysAhead) {
        // The day is counted from now, so a test's expected dates use the same offset through dmy
        // or ymd.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        pickDate(screen, day);
    }

    static void pickDate(Activity screen, Calendar day) {
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the three fields pass
        // through unchanged.
        screen.findViewById(R.id.btn_date_invest).performClick();
        AlertDialog dialog = latestAlert();
        ((DatePicker) dialog.findViewById(R.id.dialog_datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static String text(Activity screen, int id) {
        // Buttons are TextViews too, so this also reads the date button's label.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static BeginInvestmentActivity begin(String fundType) {
        return Robolectric.buildActivity(BeginInvestmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeginInvestmentActivity.class)
                        .putExtra("KEY_FOR_BEGIN_INVESTMENT", fundType)).setup().get();
    }

    static JSONArray purchases(JSONObject investor) {
        return BackendServer.list(investor, "purchases");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void fatcaDeclarationIsRememberedOnTheNextVisit() {
        // Without the declaration, both buttons start disabled. Ticking the checkbox stores fatca
        // "1" on the server, hides the box and enables them. A fresh Begin screen reads the stored
        // flag, so the box stays hidden and both buttons start enabled.
        JSONObject investor = onboarded(this, false);
        BeginInvestmentActivity first = begin("1");
        assertFalse(first.findViewById(R.id.btn_one_time_inv).isEnabled());
        assertFalse(first.findViewById(R.id.btn_monthly_sip).isEnabled());

        first.findViewById(R.id.checkbox_fatka_declaration).performClick();
        waitFor(() -> first.findViewById(R.id.btn_monthly_sip).isEnabled());
        assertEquals(View.GONE, first.findViewById(R.id.checkbox_fatka_declaration).getVisibility());
        assertEquals("1", investor.optString("fatca"));

        BeginInvestmentActivity again = begin("1");
        assertEquals(View.GONE, again.findViewById(R.id.checkbox_fatka_declaration).getVisibility());
        assertTrue(again.findViewById(R.id.btn_one_time_inv).isEnabled());
        assertTrue(again.findViewById(R.id.btn_monthly_sip).isEnabled());
    }

    @Test
    public void fatcaDeclarationKeepsTheOtherChecks() {
        // Removing the nominees and logging in again leaves a profile lacking only them. Port 1 on
        // localhost refuses the connection, so the declaration request fails with the toast and no
        // button is enabled.
        JSONObject investor = onboarded(this, false);
        investor.remove("nominees");
        logIn(investor);
        // No declaration is recorded when the request fails: both stay disabled.
        BeginInvestmentActivity failed = begin("1");
        pointAt("http://127.0.0.1:1");
        failed.findViewById(R.id.checkbox_fatka_declaration).performClick();
        waitForToast("Something went Wrong !!");
        assertFalse(failed.findViewById(R.id.btn_one_time_inv).isEnabled());

        // Declared: one-time opens, monthly still waits for a nominee.
        pointAt(server.url());
        // With the server reachable again, a new screen records the declaration; one-time opens,
        // but monthly stays disabled without a nominee.
        BeginInvestmentActivity begin = begin("1");
        begin.findViewById(R.id.checkbox_fatka_declaration).performClick();
        waitFor(() -> begin.findViewById(R.id.checkbox_fatka_declaration).getVisibility() == View.GONE);
        assertTrue(begin.findViewById(R.id.btn_one_time_inv).isEnabled());
        assertFalse(begin.findViewById(R.id.btn_monthly_sip).isEnabled());
    }

    /**
     * The Equity tab's Begin button leads to the bank-mandate purchase screen. The one-click total
     * of 1500.0 is the two funds' minimums, 500 and 1000. Entering 1000 is refused with a toast
     * naming the 1500.0 minimum. Entering 2000 passes, the confirmation alert names the mandate
     * account, and OK records one pending One Time purchase per fund, dated ten days ahead.
     */
    @Test
    public void oneTimeInvestmentByBankMandateFromTheEquityTab() throws Exception {
        JSONObject investor = onboarded(this, true);
        MainActivity hub = hubTab(R.id.btn_eqt);
        tabView(hub, R.id.btn_begin).performClick();
        BeginInvestmentActivity begin = follow(hub, BeginInvestmentActivity.class);
        FundTransferAfterStartActivity screen = purchaseScreen(begin, R.id.btn_one_time_inv, R.id.btn_bank_mandate);
        // Minimums 500 and 1000: the one-click total gives each fund its minimum.
        waitFor(() -> text(screen, R.id.tv_total_invest).equals("1500.0"));
        assertTrue(visibleTexts(screen.findViewById(R.id.list_view_invest)).contains("Bluechip Equity Fund\n500\n500\nMidcap Opportunities Fund\n1000\n1000"));

        // Under the minimum: refused with the screen's toast, nothing sent.
        screen.findViewById(R.id.et_rs_invest).performClick();
        enterInDialog(R.id.enter_amt_dialog, "1000");
        pickDate(screen, 10);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Minimum investment amount should be more than or equal to 1500.0", latestToast());

        screen.findViewById(R.id.et_rs_invest).performClick();
        enterInDialog(R.id.enter_amt_dialog, "2000");
        assertEquals("2000.0", text(screen, R.id.tv_total_invest));
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("On confirmation, your bank account (Bank - HDFC Bank Account Number 50100012345678 ) will be debited"
                + " for the above amount using the bank mandate provided earlier by you.", alertMessage());
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);

        SuccessPageForFundTransfer success = follow(screen, SuccessPageForFundTransfer.class);
        assertEquals("Your Investment hasbeen Successfull", latestToast());
        assertTrue(text(success, R.id.tv_success_msg).startsWith("Your investment of Rs. 2000 in Equity funds has been placed for " + dmy(10)));
        assertEquals(2, purchases(investor).length());
        // Worked share for the first fund: its minimum 500 plus half of the extra 500 gives 750,
        // and its units are 750 / 45.20.
        JSONObject first = purchases(investor).getJSONObject(0);
        assertEquals("pending", first.getString("status"));
        assertEquals("One Time", first.getString("plan"));
        assertEquals(ymd(10), first.getString("date"));
        // 2000 is the minimums and 500 more, shared equally.
        assertEquals(750 / 45.20, first.getDouble("units"), 1e-9);
        // Counted: the tab's amount and the cancel/modify flag follow.
        JSONObject session = BackendServer.sessionData(investor);
        // The session's equity amount matches the 2000 placed, and the cancel/modify flag becomes
        // "1".
        assertEquals("2000", session.getString("equityAmt"));
        assertEquals("1", session.getString("equityCancelModify"));

        // Done on the success page goes back to the hub.
        success.findViewById(R.id.btn_success_done).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent(success).getComponent().getClassName());
    }

    /**
     * The screen first loads its minimums (total 1500.0). With the One Click reload failing, the
     * screen has no minimum left to check, so an entered 0 is accepted and shown as "0.0".
     */
    @Test
    public void zeroEnteredAfterAFailedReloadIsKept() {
        onboarded(this, true);
        FundTransferAfterStartActivity screen = purchaseScreen(begin("1"), R.id.btn_one_time_inv, R.id.btn_bank_mandate);
        waitFor(() -> text(screen, R.id.tv_total_invest).equals("1500.0"));
        // One Click reloads the funds and the server answers with an error status: no minimums.
        pointAt(server.url() + "/down");
        screen.findViewById(R.id.rb_oneclick).performClick();
        waitForToast("Something went Wrong !!");
        screen.findViewById(R.id.et_rs_invest).performClick();
        enterInDialog(R.id.enter_amt_dialog, "0");
        assertEquals("0.0", text(screen, R.id.et_rs_invest));
    }

    /**
     * Fewer than 12 months is refused with a toast, and 24 is then accepted. Submitting creates
     * one SIP per debt fund with 24 months and the picked date as the next date, plus a purchase
     * with the plan "SIP Monthly". The session's debtAmt of 1500 is the two minimums, 500 plus
     * 1000.
     */
    @Test
    public void monthlySipByBankMandate() throws Exception {
        JSONObject investor = onboarded(this, true);
        FundTransferAfterStartActivity screen = purchaseScreen(begin("2"), R.id.btn_monthly_sip, R.id.btn_bank_mandate);
        waitFor(() -> text(screen, R.id.tv_total_invest).equals("1500.0"));

        screen.findViewById(R.id.et_month_invest).performClick();
        enterInDialog(R.id.editTextDialogUserInput, "6");
        assertEquals("Minimum number of month should be 12", latestToast());
        assertEquals("120", text(screen, R.id.et_month_invest));
        screen.findViewById(R.id.et_month_invest).performClick();
        enterInDialog(R.id.editTextDialogUserInput, "24");
        pickDate(screen, 5);
        screen.findViewById(R.id.btn_submit).performClick();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);

        follow(screen, SuccessPageForFundTransfer.class);
        JSONArray sips = BackendServer.list(investor, "sips");
        assertEquals(2, sips.length());
        assertEquals("Short Term Debt Fund", sips.getJSONObject(0).getString("fundName"));
        assertEquals(500, sips.getJSONObject(0).getDouble("amount"), 0);
        assertEquals(24, sips.getJSONObject(0).getInt("months"));
        assertEquals(ymd(5), sips.getJSONObject(0).getString("nextDate"));
        assertEquals("SIP Monthly", purchases(investor).getJSONObject(1).getString("plan"));
        assertEquals("1500", BackendServer.sessionData(investor).getString("debtAmt"));
    }

    @Test
    public void dateIsChosenOfflineWithoutANoticeForALaterMonth() {
        onboarded(this, true);
        BeginInvestmentActivity begin = begin("1");
        begin.findViewById(R.id.btn_one_time_inv).performClick();
        StartFundTransfer route = follow(begin, StartFundTransfer.class);
        // The network is dropped after the route screen opens, so the purchase screen starts
        // offline and shows the connection alert.
        offline();
        route.findViewById(R.id.btn_net_banking).performClick();
        FundTransferAfterStartActivity screen = follow(route, FundTransferAfterStartActivity.class);
        assertEquals("Please Check Your Internet Connection", alertMessage());
        // Neither funds nor holidays load. Today's day number in a later month is not today or tomorrow.
        Calendar day = sameDayLaterMonth();
        // The later-month date is accepted as picked: the button shows it as dd-MM-yyyy, and no
        // toast follows.
        pickDate(screen, day);
        assertEquals(dmy(day), text(screen, R.id.btn_date_invest));
        assertEquals(null, latestToast());
    }

    /**
     * With net banking, submitting opens a third-party check naming the bank account, and no
     * purchase exists yet. Pay creates the purchases and opens the gateway page for their batchId
     * in a WebView. The page reports the 1500 order and says it takes no payment, so the purchase
     * stays unpaid and the session's equity and total invested stay 0.
     */
    @Test
    public void netBankingOpensTheGatewayAndThePurchaseStaysUnpaid() throws Exception {
        JSONObject investor = onboarded(this, true);
        FundTransferAfterStartActivity screen = purchaseScreen(begin("1"), R.id.btn_one_time_inv, R.id.btn_net_banking);
        waitFor(() -> text(screen, R.id.tv_total_invest).equals("1500.0"));
        pickDate(screen, 3);
        screen.findViewById(R.id.btn_submit).performClick();

        ThirdPartyCheckForNetBanking check = follow(screen, ThirdPartyCheckForNetBanking.class);
        assertTrue(text(check, R.id.tv_tpc_declaration).contains("HDFC Bank Account Number 50100012345678"));
        assertEquals(0, purchases(investor).length());
        check.findViewById(R.id.btn_tpc_pay).performClick();

        PaymentByWebView payment = follow(check, PaymentByWebView.class);
        String url = shadowOf((WebView) payment.findViewById(R.id.webView1)).getLastLoadedUrl();
        String batchId = purchases(investor).getJSONObject(0).getString("batchId");
        assertEquals(server.url() + "/payment/netBankingGateway?batchId=" + batchId, url);
        String page = read((HttpURLConnection) new URL(url).openConnection());
        assertTrue(page, page.contains("Order " + batchId + ": Rs. 1500") && page.contains("It takes no payment"));

        assertEquals("unpaid", purchases(investor).getJSONObject(0).getString("status"));
        JSONObject session = BackendServer.sessionData(investor);
        assertEquals("0", session.getString("equityAmt"));
        assertEquals("0", session.getString("totalInvested"));
    }
}
