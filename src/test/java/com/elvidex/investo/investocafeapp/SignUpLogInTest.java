/*
 * Drives the sign-up, log-in, forgot-password, About Us, Ask a Question and terms screens under
 * Robolectric, acting as a user and then checking both the next screen and what the backend
 * stored. The static helpers type into fields, click buttons and read the intent an activity
 * started from its shadow. Tests seed investors through the inherited signUp and check the
 * server's JSON records. They wait for toasts, alerts or finishing through the waitFor helpers,
 * because none of these results is checked in the same step as the click.
 */
package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.home.HomeActivity;
import com.elvidex.investo.investocafeapp.login.ForgatePasswordDialog;
import com.elvidex.investo.investocafeapp.login.HowItWorksApp;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.my_profile.AboutUsMain;
import com.elvidex.investo.investocafeapp.my_profile.AskAQuestion;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag1;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag2;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag3;
import com.elvidex.investo.investocafeapp.registration.Registration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.ProfileRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, jobs 1-5 and 10: sign up, log in, forgot password, about us, ask a question, terms. */
public class SignUpLogInTest extends AppTestBase {

    /**
     * Casts the found view to EditText, so the id must name an EditText or the cast throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads a field's current contents as a String; the Ask a Question test uses it to prove the
     * form was cleared.
     */
    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a Home button and opens the screen it starts. */
    static <T extends Activity> T fromHome(int button, Class<T> type) {
        // Going through Home follows the real navigation path, so a wrongly wired button fails
        // here.
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(button).performClick();
        // Robolectric's getNextStartedActivity removes the intent from the queue, so each click's
        // intent can be read only once.
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails fast if the button opened a different screen than the caller expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building the activity from the very intent Home sent passes along any extras Home put on
        // it.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String nextScreen(Activity activity) {
        // Yields null when nothing was started, so an assertEquals against a class name reports a
        // readable mismatch instead of a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    SessionManager session() {
        // A fresh SessionManager over the application context reads whatever the app stored, so
        // each call sees the current login state.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    LogInActivity logInAs(String email, String password) {
        // Starts LogInActivity directly, not via Home, and returns without waiting; callers then
        // wait for finishing or an alert.
        LogInActivity login = start(LogInActivity.class);
        type(login, R.id.et_email_login, email);
        type(login, R.id.et_pass_login, password);
        login.findViewById(R.id.btn_login_submit).performClick();
        return login;
    }

    Registration fillSignUp(String email, String password, String confirm) {
        // Name and mobile are fixed, so only email and the two passwords vary between cases.
        Registration reg = fromHome(R.id.btn_reg, Registration.class);
        type(reg, R.id.et_name_reg, "Asha Rao");
        type(reg, R.id.et_mobile_reg, "9812345678");
        type(reg, R.id.et_email_reg, email);
        type(reg, R.id.et_pass_reg, password);
        type(reg, R.id.et_conf_pass_reg, confirm);
        reg.findViewById(R.id.btn_submit_reg).performClick();
        return reg;
    }

    @Test
    public void signUpStoresTheInvestorAndOpensLogIn() throws Exception {
        Registration reg = fillSignUp("asha@example.com", "secret1", "secret1");
        // Success is shown by the toast, by the form finishing, by LogInActivity being started,
        // and by the stored record below.
        waitForToast("Registration Done!! You Can Login Now");
        assertTrue(reg.isFinishing());
        assertEquals(LogInActivity.class.getName(), nextScreen(reg));
        JSONObject stored = server.investorByEmail("asha@example.com");
        assertEquals("Asha Rao", stored.getString("name"));
        assertEquals("9812345678", stored.getString("phone"));
        assertEquals("secret1", stored.getString("password"));
    }

    @Test
    public void signUpRefusesBadInputAndAStoredEmail() {
        fillSignUp("", "secret1", "secret1");
        waitForAlert(" Enter Email");
        fillSignUp("asha@example.com", "secret1", "secret2");
        waitForAlert("Confirm Password Does Not Match");
        // Neither the empty email nor the mismatched confirmation may reach the server.
        assertTrue(server.investors.isEmpty());

        signUp("Asha Rao", "asha@example.com", "old");
        Registration reg = fillSignUp("asha@example.com", "secret1", "secret1");
        // The refusal has no "response" key, so the form stays without a message: give it time.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(reg.isFinishing());
        assertEquals(1, server.investors.size());
        // The password is still "old", so the duplicate sign-up neither added a second investor
        // nor overwrote the first.
        assertEquals("old", server.investorByEmail("asha@example.com").optString("password"));
    }

    @Test
    public void logInFillsTheSessionAndOpensTheFirstOnboardingStep() throws Exception {
        JSONObject investor = signUp("Asha Rao", "asha@example.com", "secret1");
        LogInActivity login = fromHome(R.id.btn_login, LogInActivity.class);
        type(login, R.id.et_email_login, "asha@example.com");
        type(login, R.id.et_pass_login, "secret1");
        login.findViewById(R.id.btn_login_submit).performClick();
        waitFor(login::isFinishing);
        assertEquals(OnBoardingFrag1.class.getName(), nextScreen(login));
        SessionManager session = session();
        assertTrue(session.isLoggedIn());
        assertEquals(investor.getString("investorId"), session.geInvestoId());
        assertEquals(investor.getString("userCode"), session.getUserCode());
        assertEquals("Asha Rao", session.getUserName());
        assertEquals(investor.getString("regDate"), session.getUserRegDate());
        // A brand-new investor has no picture and no onboarding level, KYC is "0", bank details
        // are flagged incomplete with "1", and both amounts are "0".
        assertNull(session.getDpUrl());
        assertNull(session.getRegLevel(session.geInvestoId()));
        assertEquals("0", session.isKycDone());
        assertEquals("1", session.is_IncompleteBankDetails());
        assertEquals("0", session.getEquityAmt());
        assertEquals("0", session.getLiquidAtm());
    }

    @Test
    public void logInOpensTheStepNotYetDoneElseTheHub() throws Exception {
        JSONObject investor = signUp("Asha Rao", "asha@example.com", "secret1");
        // The investor record accumulates steps across the loop, so the order of the rows matters.
        // Round one has only stepOne, giving level "first" and OnBoardingFrag2. Round two adds
        // stepTwo, giving "second" and OnBoardingFrag3. Round three adds a nominee at 100 percent,
        // giving "finish" and MainActivity.
        BackendServer.put(investor, "stepOne", new JSONObject());
        String[][] steps = {{"first", OnBoardingFrag2.class.getName()}, {"second", OnBoardingFrag3.class.getName()},
                {"finish", MainActivity.class.getName()}};
        for (String[] step : steps) {
            if (step[0].equals("second")) {
                BackendServer.put(investor, "stepTwo", new JSONObject());
            } else if (step[0].equals("finish")) {
                BackendServer.put(investor, "nominees", new JSONArray().put(new JSONObject().put("percentage", "100")));
            }
            // Logging out first makes every round a real login that reads the record as it is now.
            session().logoutUser();
            LogInActivity login = logInAs("asha@example.com", "secret1");
            waitFor(login::isFinishing);
            // The level is read back per investor id, the same key used when reading the session.
            assertEquals(step[0], session().getRegLevel(investor.getString("investorId")));
            assertEquals(step[1], nextScreen(login));
        }
    }

    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() {
        signUp("Asha Rao", "asha@example.com", "secret1");
        // Each empty field gets its own alert, checked one field at a time.
        logInAs("", "secret1");
        waitForAlert(" Enter Email");
        logInAs("asha@example.com", "");
        waitForAlert("Enter Password");
        LogInActivity login = logInAs("asha@example.com", "wrong");
        waitForAlert("Invalid Email Id or Password");
        // A wrong password must leave the screen open and the session logged out.
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
    }

    ForgatePasswordDialog forgotPassword(LogInActivity login, String email) {
        login.findViewById(R.id.tv_forgot_password).performClick();
        // The dialog fragment appears only once its transaction has run, so the code waits for the
        // tag before looking it up.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("ForgatePasswordDialog") != null);
        ForgatePasswordDialog dialog = (ForgatePasswordDialog)
                login.getSupportFragmentManager().findFragmentByTag("ForgatePasswordDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_email_fp)).setText(email);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void forgotPasswordSendsTheResetMailForAStoredEmail() {
        JSONObject investor = signUp("Asha Rao", "asha@example.com", "secret1");
        LogInActivity login = start(LogInActivity.class);
        DialogFragment dialog = forgotPassword(login, "asha@example.com");
        waitForToast("Please Check Your Email to Proceed..");
        // Passes whether the dialog was removed or only hidden.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        // The server marks the investor's record when the reset mail is sent.
        assertTrue(investor.has("passwordResetSent"));

        // A fresh LogInActivity avoids reusing the first one, whose dialog was already dismissed.
        forgotPassword(start(LogInActivity.class), "nobody@example.com");
        waitForAlert("UserName Does Not Exist");
    }

    @Test
    public void aboutUsShowsItsTextAndUpGoesBack() {
        AboutUsMain about = fromHome(R.id.btn_aboutus, AboutUsMain.class);
        String shown = visibleTexts(about.getWindow().getDecorView());
        // The shown text is the failure message, so a failing assertion prints what was actually
        // on screen.
        assertTrue(shown, shown.contains("About Us"));
        assertTrue(shown, shown.contains("This app is for investing in mutual funds."));
        // android.R.id.home is the Up arrow in the action bar.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void askAQuestionStoresItAndClearsTheForm() throws Exception {
        AskAQuestion ask = fromHome(R.id.btn_askque, AskAQuestion.class);
        type(ask, R.id.et_ur_name_askq, "Ravi");
        type(ask, R.id.et_ur_emailid_askq, "ravi@example.com");
        type(ask, R.id.et_ur_query_feedback, "How do I start a SIP?");
        ask.findViewById(R.id.btn_ask_ques).performClick();
        waitForToast("Thank you!!! your query will be answered shortly");
        // The concatenation equals "" only when all three fields are empty.
        assertEquals("", text(ask, R.id.et_ur_query_feedback) + text(ask, R.id.et_ur_emailid_askq) + text(ask, R.id.et_ur_name_askq));
        JSONArray questions = ProfileRoutes.questions(server);
        assertEquals(1, questions.length());
        assertEquals("How do I start a SIP?", questions.getJSONObject(0).getString("question"));
        assertEquals("ravi@example.com", questions.getJSONObject(0).getString("emailId"));

        type(ask, R.id.et_ur_name_askq, "Ravi");
        type(ask, R.id.et_ur_emailid_askq, "ravi@example.com");
        ask.findViewById(R.id.btn_ask_ques).performClick();
        // Name and email without a query must be refused with an alert.
        waitForAlert("Enter Any Query or Feedback");
        assertEquals(1, questions.length());
    }

    @Test
    public void termsAndConditionsShowTheTerms() {
        // The "termsAndCond" value of the idFrom extra selects the terms content of this shared
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HowItWorksApp.class).putExtra("idFrom", "termsAndCond");
        HowItWorksApp terms = Robolectric.buildActivity(HowItWorksApp.class, intent).setup().get();
        String shown = visibleTexts(terms.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Terms and Conditions"));
        assertTrue(shown, shown.contains("Mutual fund investments are subject to market risks."));
    }
}
