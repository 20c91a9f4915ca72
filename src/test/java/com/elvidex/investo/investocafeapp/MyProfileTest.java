/*
 * Robolectric tests that drive the profile screen, its edit forms, the nominee add and edit
 * screens and the PDF viewer against the in-process test backend. Each test starts signed up and
 * logged in, and may seed onboarding data straight onto the backend's investor record. It then
 * opens the profile, unlocks the edit menu with an OTP, fills a form and submits. The checks read
 * toasts, dialogs, the same investor record and fresh log-in replies. `openProfile` must finish
 * its wait for the loaded list before anything is picked, and `unlock` must run before `pick`,
 * because only the dialog it returns holds the edit menu rows.
 */
package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.PdfOnWebView;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;
import com.elvidex.investo.investocafeapp.my_profile.MyProfileMainAct;
import com.elvidex.investo.investocafeapp.registration.EditAddNominee;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import backend.BackendServer;

import static backend.BackendServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the profile screen (MyProfileMainAct), its edit forms, nominees and the PDF viewer. */
@Config(qualifiers = "w400dp-h3000dp")
public class MyProfileTest extends AppTestBase {

    /**
     * The backend's record for the signed-up investor. Tests write onboarding data into it
     * directly and read back what the server stored after each form submit, so it is the single
     * source both sides share.
     */
    private JSONObject investor;

    /**
     * Runs before every test, so each test begins with a fresh account and a logged-in session.
     */
    @Before
    public void signUpAndLogIn() throws Exception {
        investor = signUp("Asha Rao", "asha@example.com", "secret1");
        logIn(investor);
    }

    /** Stores onboarding's steps and one nominee on the investor, as onboarding does. */
    private void onboard(int nomineePercentage) throws Exception {
        // Fills the two onboarding steps with the keys the profile screen reads. The `investorId`
        // is copied from the record so that step one points back to this investor.
        investor.put("stepOne", json("investor_type", "1", "nationality", "86", "dob", "1990-5-12",
                "placeOfBirth", "Pune", "gender", "Female", "countryOfBirth", "76", "investorId", investor.optString("investorId")));
        investor.put("stepTwo", json("pincode", "411001", "address", "12 MG Road", "address2", "Camp", "city", "2",
                "state", "1", "address_proof", "2", "panNo", "ABCDE1234F", "occupation", "4", "income", "500000",
                "politicallyExposed", "0", "relatedPoliticallyExposed", "0", "name", "Ravi Rao", "status", "3"));
        investor.put("pan", "ABCDE1234F");
        // The nominee share is stored as a string. The tests pick 60 to leave room for a 40 share,
        // or 100 to fill the total.
        investor.put("nominees", new JSONArray().put(json("nominee_details_id", "501", "name", "Meera Rao",
                "relation_with_investor", "Mother", "date_of_birth", "1960-1-2", "guardian_name", "", "address", "",
                "percentage", String.valueOf(nomineePercentage))));
    }

    /** The last profile screen opened, to drive its life cycle. */
    private ActivityController<MyProfileMainAct> profile;

    /**
     * Builds the activity through create, start, resume and visible, and keeps its controller in
     * `profile` so a test can later pause or destroy it.
     */
    private MyProfileMainAct openProfile(Intent intent) {
        profile = Robolectric.buildActivity(MyProfileMainAct.class, intent).setup();
        MyProfileMainAct act = profile.get();
        RecyclerView rv = act.findViewById(R.id.rv);
        // The list gets its adapter only after the profile data arrives, so every test waits here
        // before reading rows or opening menus.
        waitFor(() -> rv.getAdapter() != null);
        settle();
        return act;
    }

    /**
     * Opens the profile with a plain intent that carries no extras, which is the normal entry
     * point.
     */
    private MyProfileMainAct openProfile() {
        return openProfile(new Intent(RuntimeEnvironment.getApplication(), MyProfileMainAct.class));
    }

    /** Lets layout passes and frame callbacks run. */
    private static void settle() {
        // Moves the main looper's clock on by 100 ms so delayed posts run, not only the work
        // already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Presses the dialog's positive button, then drains the main looper so the click's handler and
     * anything it posts finish before the caller checks results.
     */
    private static void yes(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu item, OTP sent, the code typed: answers the edit menu dialog. */
    private Dialog unlock(MyProfileMainAct act, boolean rightCode) {
        // The edit menu item only asks whether to send an OTP. The code itself is read back from
        // the investor record, where the backend stores the one it issued.
        act.onOptionsItemSelected(new RoboMenuItem(R.id.edit_profile_dialo));
        waitForAlert("For edit your profile, Send OTP to your registered mob no.");
        yes(latestAlert());
        waitForAlert("Enter OTP here");
        AlertDialog otpDialog = latestAlert();
        String otp = investor.optString("otp");
        ((EditText) otpDialog.findViewById(R.id.et_otp_input)).setText(rightCode ? otp : otp + "9");
        yes(otpDialog);
        // Returns whatever dialog is newest after the answer. With the right code it is the edit
        // menu, which job2 checks, and callers pass it to `pick`.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicking a menu row swaps the matching form into the profile screen. Idling lets that swap
     * finish before fields are read.
     */
    private static void pick(Dialog menu, int item) {
        menu.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The edit forms reuse the same generic field ids. Their meaning changes with the form chosen,
     * for example field 3 is the confirm email in one form and the IFSC code in another.
     */
    private static EditText field(Activity act, int id) {
        return act.findViewById(id);
    }

    private static void submit(Activity act) {
        act.findViewById(R.id.btn_editProfile_submit).performClick();
    }

    /**
     * Settles layout first so rows bound late are included in the visible text.
     */
    private String texts(Activity act) {
        settle();
        return visibleTexts(act.getWindow().getDecorView());
    }

    /** What /login/appLogin answers for these credentials (the path the log-in screen posts to). */
    private JSONObject logInReply(String email, String password) throws Exception {
        // Posts the same JSON body the log-in screen sends, so the tests can check which
        // credentials the backend accepts without driving the log-in UI.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/login/appLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json("email", email, "password", password).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The `\A` delimiter makes the scanner return the whole stream as one token, which is
            // the complete reply body.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void job1_profileShowsWhatOnboardingStoredAndLeavesOutUnfilledBlocks() throws Exception {
        // With onboarding stored, the list gets its investor, KYC, nominee and address blocks, but
        // no bank block because no bank data exists.
        onboard(60);
        MyProfileMainAct act = openProfile();
        String shown = texts(act);
        for (String text : new String[]{"Asha Rao", "Investor Details", "1990-5-12", "Resident Indian (Individual)", "Indian",
                "KYC Details", "ABCDE1234F", "Ravi Rao", "Professional", "Female", "Married", "Nominee Details", "Meera Rao",
                "Mother", "Address of Correspondance", "12 MG RoadCamp, Pune\nMAHARASHTRA,India", "411001"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertFalse(shown.contains("Bank Details"));
        // Four items match the four blocks filled in. Bank data would add a fifth, as job7 shows.
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void theProfileLoadWritesNoPanOrAccountNumberToTheLog() throws Exception {
        onboard(60);
        // Adds an account number so the log check below has a second sensitive value to look for.
        investor.put("bank", json("account_number", "50100012345678", "account_name", "Asha Rao"));
        openProfile();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Scans every captured log line from the load. Finding either the PAN or the account
            // number fails the test, and the failing message is shown.
            assertFalse(item.msg, item.msg.contains("ABCDE1234F") || item.msg.contains("50100012345678"));
        }
    }

    @Test
    public void job2_theRightFreshOtpOpensTheEditMenuAndAWrongOneIsRefused() {
        MyProfileMainAct act = openProfile();
        // A wrong attempt first. The screen refuses it with a toast and uses up the first code.
        unlock(act, false);
        assertEquals("Wrong OTP Entered !!", latestToast());
        String first = investor.optString("otp");
        Dialog menu = unlock(act, true);
        // Each OTP request issues a new code, so after the second unlock the record's code differs
        // from the first one.
        assertNotEquals(first, investor.optString("otp"));
        assertTrue(menu.isShowing());
        assertTrue(visibleTexts(menu.getWindow().getDecorView()).contains("Change Bank Details"));
    }

    @Test
    public void job3_nameAndEmailAreUpdatedTheNewEmailLogsInAndTheHubShowsTheName() throws Exception {
        MyProfileMainAct act = openProfile();
        // Picks the name and email form. Field 1 is the name, 2 the new email, 3 its confirmation
        // and 4 the current password.
        pick(unlock(act, true), R.id.rr_nameemail);
        assertEquals("Asha Rao", field(act, R.id.et_editprofile1).getText().toString());
        field(act, R.id.et_editprofile1).setText("Asha Menon");
        field(act, R.id.et_editprofile2).setText("asha.menon@example.com");
        field(act, R.id.et_editprofile3).setText("asha@example.com");
        field(act, R.id.et_editprofile4).setText("secret1");
        submit(act);
        // A confirmation that does not match the new email stops the submit on the client with a
        // field error, before any request is sent.
        assertEquals("Email ID shuld be same", String.valueOf(field(act, R.id.et_editprofile3).getError()));

        field(act, R.id.et_editprofile3).setText("asha.menon@example.com");
        submit(act);
        waitForToast("Information Updated");
        assertEquals("Asha Menon", investor.optString("name"));
        // The email change is real on the server: the new address logs in with the old password
        // and the old address no longer does.
        assertEquals("true", logInReply("asha.menon@example.com", "secret1").optString("success"));
        assertEquals("false", logInReply("asha@example.com", "secret1").optString("success"));

        // Reopened, the profile takes the new name into the session; Back shows it on the hub.
        MyProfileMainAct again = openProfile();
        assertTrue(texts(again).contains("Asha Menon"));
        again.onBackPressed();
        // Back does not pop to an existing hub but starts a new `MainActivity`. The test builds
        // that intent to see what it shows.
        Intent hub = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, hub).setup().get();
        assertTrue(texts(main).contains("Asha Menon"));
    }

    @Test
    public void job4_passwordChangeNeedsTheCurrentPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        MyProfileMainAct act = openProfile();
        // Field 1 is the current password, and fields 2 and 3 are the new one and its repeat.
        pick(unlock(act, true), R.id.rr_password);
        field(act, R.id.et_editprofile1).setText("wrong1");
        field(act, R.id.et_editprofile2).setText("newpass2");
        field(act, R.id.et_editprofile3).setText("newpass2");
        submit(act);
        // The server checks the current password and refuses it, and the stored password stays the
        // old one.
        waitForToast("Current Password is wrong");
        assertEquals("secret1", investor.optString("password"));

        // Only field 1 is corrected. The new password entries from the first try are still in
        // place.
        field(act, R.id.et_editprofile1).setText("secret1");
        submit(act);
        waitForToast("Information Updated");
        // After the change only the new password logs in and the old one is refused.
        assertEquals("true", logInReply("asha@example.com", "newpass2").optString("success"));
        assertEquals("false", logInReply("asha@example.com", "secret1").optString("success"));
    }

    @Test
    public void job5_contactNumbersAreStoredAndAShortMobileNumberIsRefused() {
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_contactno);
        // The form opens with the stored mobile number, and the overseas field is empty because no
        // contact numbers are stored yet.
        assertEquals("9876543210", field(act, R.id.et_editprofile1).getText().toString());
        assertEquals("", field(act, R.id.et_editprofile2).getText().toString());
        // Nine digits fail the ten-digit rule on the client, so no request is made.
        field(act, R.id.et_editprofile1).setText("912345678");
        submit(act);
        assertEquals("Mobile number should be 10 digit", String.valueOf(field(act, R.id.et_editprofile1).getError()));

        field(act, R.id.et_editprofile1).setText("9123456780");
        // Field 3 is the residence number, which the server stores under the investor's `contact`
        // object.
        field(act, R.id.et_editprofile3).setText("0201234567");
        submit(act);
        waitForToast("Information Updated");
        assertEquals("9123456780", investor.optString("phone"));
        assertEquals("0201234567", investor.optJSONObject("contact").optString("residence_phone"));
    }

    @Test
    public void contactNumbersLeftUnsetAreSentEmptyAfterTheNameAndEmailForm() {
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_nameemail);
        // Submits the name and email form with only the password filled, so name and email stay as
        // loaded.
        field(act, R.id.et_editprofile4).setText("secret1");
        submit(act);
        waitForToast("Information Updated");
        // After a successful update the edit menu is the newest dialog again, so the contact form
        // is opened from it without a second OTP.
        pick(ShadowDialog.getLatestDialog(), R.id.rr_contactno);
        // Concatenating fields 2 and 4 checks that both are empty in a single assertion.
        assertEquals("", field(act, R.id.et_editprofile2).getText().toString() + field(act, R.id.et_editprofile4).getText());
        submit(act);
        // The contact form has no fields set, yet submitting still creates a `contact` object on
        // the record.
        waitFor(() -> investor.has("contact"));
        JSONObject contact = investor.optJSONObject("contact");
        // Three empty values joined with "|" give "||", so all three numbers are stored as empty
        // strings.
        assertEquals("||", contact.optString("overseas_no") + "|" + contact.optString("residence_phone") + "|" + contact.optString("office_phone"));
    }

    @Test
    public void job6_theNewAddressIsStoredAndItsChangeFormOpensAsAPdf() throws Exception {
        // A full 100 share is seeded. This test only needs onboarding data for the address form to
        // prefill.
        onboard(100);
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_change_add);
        assertEquals("12 MG Road", field(act, R.id.et_editprofile1).getText().toString());
        field(act, R.id.et_editprofile1).setText("7 Park Street");
        field(act, R.id.et_editprofile2).setText("Flat 3");
        // Field 3 takes the pincode here. City and state are typed into the two auto-complete
        // views below.
        field(act, R.id.et_editprofile3).setText("700016");
        ((TextView) act.findViewById(R.id.auto_editprofile1)).setText("Kolkata");
        ((TextView) act.findViewById(R.id.auto_editprofile2)).setText("WEST BENGAL");
        submit(act);
        // A successful address change first shows its toast, then asks whether to open the
        // generated change form.
        waitForAlert("Do you want to Open pdf !! else you can also download from your email..");
        assertEquals("Information Updated", latestToast());
        JSONObject address = investor.optJSONObject("address");
        // Joining six stored values with "|" checks the address, the city and state ids with their
        // names, and the pincode in one comparison.
        assertEquals("7 Park Street|11|Kolkata|7|WEST BENGAL|700016", address.optString("address") + "|" + address.optString("city_id")
                + "|" + address.optString("location_name") + "|" + address.optString("state_id") + "|"
                + address.optString("state_name") + "|" + address.optString("pincode"));

        // Accepting the alert starts the PDF viewer with the change-form URL, which carries the
        // edit-profile prefix.
        yes(latestAlert());
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(PdfOnWebView.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("PDF_URL").startsWith(StaticValues.PDF_PREFIX_EDIT_PROFILE));
        PdfOnWebView pdf = Robolectric.buildActivity(PdfOnWebView.class, intent).setup().get();
        // The viewer fetches and renders the PDF asynchronously, so the test waits until the page
        // text holds the new address.
        waitFor(() -> visibleTexts(pdf.findViewById(R.id.ll_pdf_pages)).contains("Address: 7 Park Street"));
        assertTrue(visibleTexts(pdf.findViewById(R.id.ll_pdf_pages)).contains("City: Kolkata"));

        assertTrue(texts(openProfile()).contains("7 Park StreetFlat 3, Kolkata\nWEST BENGAL,India"));
    }

    @Test
    public void job7_ifscLookupFillsTheBranchAndTheBankDetailsAreSaved() {
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_change_bank);
        // Typing into field 3 runs the IFSC lookup. A code the backend does not know raises the
        // check alert, which is dismissed.
        field(act, R.id.et_editprofile3).setText("ABCD0123456");
        waitForAlert("Please Check Your IFSC Code");
        yes(latestAlert());

        field(act, R.id.et_editprofile1).setText("Asha Rao");
        field(act, R.id.et_editprofile2).setText("50100012345678");
        field(act, R.id.et_editprofile3).setText("HDFC0000240");
        // A valid code fills both labels once the lookup returns, so the test waits on one before
        // reading both.
        waitFor(() -> ((TextView) act.findViewById(R.id.branch_city_editp)).getText().length() > 0);
        assertEquals("Bank Branch Name : Connaught Place", ((TextView) act.findViewById(R.id.bnknme_editp)).getText().toString());
        assertEquals("Bank Name : HDFC Bank", ((TextView) act.findViewById(R.id.branch_city_editp)).getText().toString());
        ((TextView) act.findViewById(R.id.auto_editprofile1)).setText("Savings");
        submit(act);
        waitForToast("Information Updated");
        JSONObject bank = investor.optJSONObject("bank");
        // One joined string checks the bank and branch filled by the lookup, the account type and
        // its id, and the account number.
        assertEquals("HDFC Bank|Connaught Place|DELHI|New Delhi|1|Savings|50100012345678", bank.optString("bank_name") + "|"
                + bank.optString("branch_name") + "|" + bank.optString("branch_state") + "|" + bank.optString("branch_city") + "|"
                + bank.optString("account_type_id") + "|" + bank.optString("account_type") + "|" + bank.optString("account_number"));

        String shown = texts(openProfile());
        // With bank data present, the profile now includes the bank block that job1 left out.
        assertTrue(shown, shown.contains("Bank Details") && shown.contains("HDFC Bank / Connaught Place"));
    }

    @Test
    public void job8_nomineesAreListedAddedAfterReopeningEditedWithAFormAndDeleted() throws Exception {
        onboard(60);
        openProfile();
        MyProfileMainAct act = openProfile(); // a second load used to double the static total, refusing the add below
        pick(unlock(act, true), R.id.rr_change_nominee);
        RecyclerView rv = act.findViewById(R.id.rv);
        settle();
        // The first row holds the seeded nominee together with its add, edit and delete buttons.
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(visibleTexts(row).contains("Meera Rao\nDOB: 1960-1-2\nPercentage: 60\nRelation: Mother"));

        // Add (111): 40 more make 100. The add screen covers the profile screen, which arms its log-out timer.
        row.findViewById(R.id.btn_add_new_nominee).performClick();
        // Pausing the profile screen, as the add screen covering it would, is what arms the timer
        // checked below.
        ActivityController<MyProfileMainAct> below = profile.pause();
        // The timer is a private field, so it is read through reflection. A non-null value means
        // it is armed.
        Field timer = MyProfileMainAct.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNotNull(timer.get(act));
        // The add screen is built from the intent that the row's add button started.
        EditAddNominee add = Robolectric.buildActivity(EditAddNominee.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.nominee_name)).setText("Kiran Rao");
        ((EditText) add.findViewById(R.id.nominee_relationship)).setText("Brother");
        ((EditText) add.findViewById(R.id.percentage)).setText("40");
        add.findViewById(R.id.btn_nominee_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so month 6 is stored as 7 in the nominee's date of
        // birth.
        picker.updateDate(1995, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btn_add_nom_list).performClick();
        // A successful add restarts the profile screen instead of returning to the paused one.
        waitForToast("Nominee Added Sucessfully");
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(MyProfileMainAct.class.getName(), next.getComponent().getClassName());
        // The new profile screen replaces the one below (CLEAR_TOP finishes it): its timer is cancelled.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The test finishes and destroys the screen below by hand to mimic what CLEAR_TOP would
        // do. The timer field then reads null and the session stays logged in.
        act.finish();
        below.stop().destroy();
        assertNull(timer.get(act));
        assertTrue(new SessionManager(act).isLoggedIn());
        // The new nominee is appended after the seeded one, at index 1.
        JSONObject added = investor.optJSONArray("nominees").getJSONObject(1);
        assertEquals("Kiran Rao|Brother|1995-7-15|40", added.optString("name") + "|" + added.optString("relation_with_investor")
                + "|" + added.optString("date_of_birth") + "|" + added.optString("percentage"));

        // Edit (11): the change form is a PDF the screen downloads.
        act = openProfile();
        pick(unlock(act, true), R.id.rr_change_nominee);
        settle();
        rv = act.findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit_nominee).performClick();
        Intent editIntent = shadowOf(act).getNextStartedActivity();
        // The edit button passes mode 11 in `chkId`, and the form opens prefilled with that
        // nominee's values.
        assertEquals(11, editIntent.getIntExtra("chkId", 0));
        EditAddNominee edit = Robolectric.buildActivity(EditAddNominee.class, editIntent).setup().get();
        assertEquals("Meera Rao", ((EditText) edit.findViewById(R.id.nominee_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.percentage)).setText("50");
        edit.findViewById(R.id.btn_add_nom_list).performClick();
        waitForAlert("Do you want to download pdf !! else you can also download from your email..");
        assertEquals("50", investor.optJSONArray("nominees").getJSONObject(0).optString("percentage"));
        // The server stores the generated change form under the nominee form path, named by the
        // static `pdfName` on `EditAddNominee`.
        assertTrue(server.files.containsKey("/assets/uploads/changeNomineeForm/" + EditAddNominee.pdfName));
        yes(latestAlert());
        // Accepting the alert downloads that PDF, and the screen reports completion with a toast.
        waitForToast("Download Complete. Open PDF Application installed in the device.");

        // Delete: the screen restarts with the edit menu open, no OTP asked.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        // Row 1 is the nominee added earlier, and deleting it leaves only the seeded one.
        waitForToast("Nominee Deleted Sucessfully");
        Intent restart = shadowOf(act).getNextStartedActivity();
        // The restart intent carries a marker extra whose value is its own key name. On load, that
        // marker brings the edit menu back without an OTP.
        assertEquals("comesFromDeletionGoal", restart.getStringExtra("comesFromDeletionGoal"));
        assertEquals(1, investor.optJSONArray("nominees").length());
        MyProfileMainAct restarted = openProfile(restart);
        // After the restarted load the static total equals the single remaining share, which the
        // edit above set to 50.
        assertEquals(50, MyProfileMainAct.nomTotalPercentage);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rr_change_nominee) != null);
    }

    @Test
    public void job9_backLeavesTheProfileForANewHubAndTwiceFromAnEditForm() {
        MyProfileMainAct act = openProfile();
        act.onBackPressed();
        // With no form open, one Back finishes the screen and starts a new hub.
        assertTrue(act.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        MyProfileMainAct editing = openProfile();
        pick(unlock(editing, true), R.id.rr_contactno);
        editing.onBackPressed();
        // With an edit form open, the first Back only warns and keeps the screen. A second press
        // finishes it.
        assertEquals("Please click BACK twice to exit", latestToast());
        assertFalse(editing.isFinishing());
        editing.onBackPressed();
        assertTrue(editing.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editing).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void theServerRefusesNomineesBeyondAHundredPercentAndTheScreenBeyondThree() throws Exception {
        onboard(60);
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_change_nominee);
        settle();
        RecyclerView rv = act.findViewById(R.id.rv);
        // The edit form is started while only the 60 share exists, so its own total check sees
        // just that nominee.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit_nominee).performClick();
        EditAddNominee edit = Robolectric.buildActivity(EditAddNominee.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // A 40 share is added on the server after the form has loaded, so only the server's check
        // can catch the overflow.
        investor.getJSONArray("nominees").put(json("nominee_details_id", "502", "name", "Kiran Rao",
                "relation_with_investor", "Brother", "date_of_birth", "1995-7-15", "percentage", "40"));
        ((EditText) edit.findViewById(R.id.percentage)).setText("70"); // the form knows only the 60 it loaded
        edit.findViewById(R.id.btn_add_nom_list).performClick();
        // The server adds up the other nominees, finds 40, and so has 100 minus 40, which is 60,
        // left. A request for 70 exceeds that, so it is refused and the stored 60 is kept.
        waitForToast("Total Percentage of nominees should be less then or equal to 100. Left: 60");
        assertEquals("60", investor.getJSONArray("nominees").getJSONObject(0).optString("percentage"));

        // The shares are now 60, 20 and 10, which is 90 in total. The next add fails on the count,
        // not on the percentage.
        investor.getJSONArray("nominees").getJSONObject(1).put("percentage", "20");
        investor.getJSONArray("nominees").put(json("nominee_details_id", "503", "name", "Anil Rao",
                "relation_with_investor", "Father", "date_of_birth", "1958-3-1", "percentage", "10"));
        act = openProfile();
        pick(unlock(act, true), R.id.rr_change_nominee);
        settle();
        ((RecyclerView) act.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_add_new_nominee).performClick();
        EditAddNominee add = Robolectric.buildActivity(EditAddNominee.class, shadowOf(act).getNextStartedActivity()).setup().get();
        // Submitting with the form empty still hits the three-nominee limit first, and the server
        // keeps three nominees.
        add.findViewById(R.id.btn_add_nom_list).performClick();
        assertEquals("Unable to add More than 3 Nominee", latestToast());
        assertEquals(3, investor.getJSONArray("nominees").length());
    }

    @Test
    public void theEditFormRefusesASharePastAHundred() throws Exception {
        onboard(60);
        // Both nominees are seeded before loading, so the form's total starts at 100.
        investor.getJSONArray("nominees").put(json("nominee_details_id", "502", "name", "Kiran Rao",
                "relation_with_investor", "Brother", "date_of_birth", "1995-7-15", "percentage", "40"));
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_change_nominee);
        settle();
        ((RecyclerView) act.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_edit_nominee).performClick();
        EditAddNominee edit = Robolectric.buildActivity(EditAddNominee.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.percentage)).setText("70");
        edit.findViewById(R.id.btn_add_nom_list).performClick();
        // Raising the 60 share to 70 would bring the total to 110. The form's own check shows an
        // alert and stays open.
        waitForAlert(" Percentage should be less then or equal to 100");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnEmailOfAnotherInvestorKeepsNameAndEmail() {
        // A second account owns the email that the name form tries below, so the duplicate check
        // has something to match.
        signUp("Other", "other@example.com", "pw");
        MyProfileMainAct act = openProfile();
        pick(unlock(act, true), R.id.rr_nameemail);
        field(act, R.id.et_editprofile4).setText("nope");
        submit(act);
        // A wrong current password is refused before the email is checked.
        waitForToast("Wrong Password");
        field(act, R.id.et_editprofile2).setText("other@example.com");
        field(act, R.id.et_editprofile3).setText("other@example.com");
        field(act, R.id.et_editprofile4).setText("secret1");
        submit(act);
        // With the right password, the taken email is refused, and the joined name and email
        // remain unchanged.
        waitForToast("Email ID already registered");
        assertEquals("Asha Rao|asha@example.com", investor.optString("name") + "|" + investor.optString("email"));
    }

    @Test
    public void thePdfViewerShowsTheTitleSaysWhenThereIsNoFileAndUpCloses() {
        // The backend serves a generated two-line PDF at the statement path that the PDF prefix
        // resolves to.
        server.files.put("/assets/uploads/account_statement/s.pdf", BackendServer.pdf("Statement (2024)", "Total: 500"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfOnWebView.class)
                .putExtra("PDF_URL", StaticValues.PDF_PREFIX + "s.pdf").putExtra("PDF_TITLE", "Investment History");
        PdfOnWebView pdf = Robolectric.buildActivity(PdfOnWebView.class, intent).setup().get();
        waitFor(() -> visibleTexts(pdf.findViewById(R.id.ll_pdf_pages)).contains("Statement (2024)\nTotal: 500"));
        // The action bar title comes from the `PDF_TITLE` extra and not from the PDF's own text.
        // The Up button finishes the viewer.
        assertEquals("Investment History", String.valueOf(pdf.getSupportActionBar().getTitle()));
        pdf.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(pdf.isFinishing());

        // The same intent pointing at a file the server lacks ends in the status line's error text
        // rather than rendered pages.
        PdfOnWebView missing = Robolectric.buildActivity(PdfOnWebView.class,
                new Intent(intent).putExtra("PDF_URL", StaticValues.PDF_PREFIX + "none.pdf")).setup().get();
        TextView status = missing.findViewById(R.id.tv_pdf_status);
        waitFor(() -> status.getText().toString().startsWith("Unable to open the PDF"));
    }
}
