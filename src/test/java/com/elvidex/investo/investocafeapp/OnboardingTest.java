/*
 * Drives the three onboarding screens and their dialogs under Robolectric against BackendServer,
 * checking both the messages the screens show and what the server and SessionManager record. Each
 * test begins in freshInvestor, which clears the screens' static state and signs up a new
 * investor. The step helpers then write any earlier steps straight into that investor's JSON
 * record, log in and start the screen, so a step can be tested without going through the steps
 * before it. The tests work through the screens' static view fields and read navigation from the
 * Intents each activity queues, which nextStarted takes one at a time.
 */
package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.home.RiskProfileMainActivity;
import com.elvidex.investo.investocafeapp.login.HowItWorksApp;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.registration.AddCountryDialog;
import com.elvidex.investo.investocafeapp.registration.AddNomineeDialog;
import com.elvidex.investo.investocafeapp.registration.AddPromoters;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag1;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag2;
import com.elvidex.investo.investocafeapp.registration.OnBoardingFrag3;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;


import backend.BackendServer;

import static backend.BackendServer.json;
import static backend.BackendServer.list;
import static backend.BackendServer.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding: step 1, tax residence, step 2, promoters, step 3 (nominees), leaving onboarding. */
public class OnboardingTest extends AppTestBase {

    private static final String FINISH = "Dear Investor, you are requested  to take print of prefilled application form"
            + " sent on your email id, sign it and send it to Investocafe.";
    private JSONObject investor;

    @Before
    public void freshInvestor() {
        // What a new app process starts with (these screens keep their state in static fields).
        AddCountryDialog.list = null;
        AddCountryDialog.strCountryOfResidence = "";
        OnBoardingFrag1.phnOverSisValue = "";
        OnBoardingFrag1.userAge = 0;
        OnBoardingFrag2.promotersTotalPercentage = 0;
        // Each test gets its own new account. The step helpers add stepOne, stepTwo or nominee
        // data to this JSON object before logging in, and the assertions read the same object back
        // to see what the screens saved.
        investor = signUp("Asha Rao", "asha@example.com", "secret1");
    }

    /**
     * Takes the newest dialog, which must be a DatePickerDialog or the cast throws, sets it to the
     * given date and confirms it. The month counts from 0 as in Calendar, so pickDate(1990, 4, 15)
     * is shown and saved as 1990-5-15.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestAlert();
    }

    /** The date picker's date of someone seventeen and a half years old today. */
    private static void pickSeventeenAndAHalf() {
        Calendar born = Calendar.getInstance();
        // Going back 17 × 12 + 6 = 210 months lands between the 17th and 18th birthdays. A check
        // that counts whole years therefore rejects the date for an adult and accepts it for a
        // minor.
        born.add(Calendar.MONTH, -(17 * 12 + 6));
        pickDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE));
    }

    private static void chooseType(String type, String dateLabel) {
        // setSelection with animate false changes the type at once, and indexOf gives -1 for a
        // type that is not in the list. Waiting for the date button's label shows that the screen
        // has reacted to the new type before the test goes on.
        OnBoardingFrag1.autoTvInvType.setSelection(OnBoardingFrag1.invTypeList.indexOf(type), false);
        waitFor(() -> OnBoardingFrag1.btnDob.getText().toString().equals(dateLabel));
    }

    private static Intent nextStarted(Activity activity) {
        // A one-element array lets the lambda keep the Intent it finds, because a lambda can only
        // capture effectively final locals. getNextStartedActivity removes the Intent it returns,
        // so each started activity is seen by one call only.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        latestAlert();
    }

    private OnBoardingFrag1 stepOne() {
        logIn(investor);
        OnBoardingFrag1 step = start(OnBoardingFrag1.class);
        // The type list gets its adapter only after its data has loaded, so the form is ready for
        // input once this wait ends.
        waitFor(() -> OnBoardingFrag1.autoTvInvType.getAdapter() != null);
        return step;
    }

    /**
     * Fills the personal fields every individual type needs and picks a valid adult birth date, so
     * each test only adds what its own case changes.
     */
    private void fillPerson(OnBoardingFrag1 step) {
        OnBoardingFrag1.etPlaceOfBirth.setText("Pune");
        OnBoardingFrag1.et_mothers_name.setText("Lata Rao");
        OnBoardingFrag1.rbMale.setChecked(true);
        click(step, R.id.btn_date);
        pickDate(1990, 4, 15);
    }

    private OnBoardingFrag2 stepTwo(String investorType) {
        // Writes step one as if it were already saved, so the step-two screen shows the fields for
        // this type. The step-one tests show that '2' is saved for Non Resident Indian and '9' for
        // Corporate.
        put(investor, "stepOne", json("investor_type", investorType));
        logIn(investor);
        OnBoardingFrag2 step = start(OnBoardingFrag2.class);
        // Also waits until the latest dialog has closed, so the screen's opening requests have
        // ended before the test starts typing.
        waitFor(() -> OnBoardingFrag2.autoOccupation.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return step;
    }

    private void fillAddress(OnBoardingFrag2 step, String pin, String state) {
        OnBoardingFrag2.etPinNo.setText(pin);
        // Typing the PIN makes the screen look up the state. The wait holds until that name
        // appears, so the later fields are filled only after the lookup.
        waitFor(() -> OnBoardingFrag2.etStateFrag2.getText().toString().equals(state));
        OnBoardingFrag2.etAdd1.setText("12 Marine Drive");
        OnBoardingFrag2.etCityFrag2.setText("Mumbai");
    }

    private OnBoardingFrag3 stepThree(String... nominees) {
        // Steps one and two are written with a resident type and a PAN, so the step-three screen
        // opens as it would for an investor who has finished step two.
        put(investor, "stepOne", json("investor_type", "1"));
        put(investor, "stepTwo", json("panNo", "ABCDE1234F"));
        put(investor, "pan", "ABCDE1234F");
        // nominees holds pairs of name and percentage; for example, stepThree("Kiran Rao", "60")
        // adds one nominee with id n0. An odd count throws ArrayIndexOutOfBoundsException at
        // nominees[i + 1]. Every nominee gets the same relation and birth date.
        for (int i = 0; i < nominees.length; i += 2) {
            list(investor, "nominees").put(json("nominee_details_id", "n" + i, "name", nominees[i],
                    "relation_with_investor", "Son", "date_of_birth", "2010-1-1", "guardian_name", "", "address", "",
                    "percentage", nominees[i + 1]));
        }
        logIn(investor);
        OnBoardingFrag3 step = start(OnBoardingFrag3.class);
        // The step-three screen shows a dialog while it loads, so the test waits for that dialog
        // to close before reading the list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return step;
    }

    @Test
    public void stepOneSavesTheInvestorAndGoesToTheRiskProfile() throws Exception {
        OnBoardingFrag1 step = stepOne();
        // Finds the greeting among every dialog shown so far by its title, because later dialogs
        // may have opened after it. get() fails the test if no dialog has that title.
        AlertDialog greeting = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "Dear Asha Rao".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                .map(d -> (AlertDialog) d).findFirst().get();
        assertEquals("Please provide information to start your lumpsum/monthly investment in Mutual Funds",
                String.valueOf(shadowOf(greeting).getMessage()));
        // A new investor starts with the resident individual type selected.
        assertEquals("Resident Indian (Individual)", OnBoardingFrag1.autoTvInvType.getSelectedItem());

        // Ticking the terms box opens the explanation screen with idFrom set to termsAndCond,
        // besides checking the box.
        click(step, R.id.checkbox_terms_cond);
        Intent terms = nextStarted(step);
        assertEquals(HowItWorksApp.class.getName(), terms.getComponent().getClassName());
        assertEquals("termsAndCond", terms.getStringExtra("idFrom"));

        fillPerson(step);
        assertEquals("1990-5-15", OnBoardingFrag1.btnDob.getText().toString());
        click(step, R.id.btn_next_first);
        waitForToast("Update address and KYC details.");
        // The risk-profile screen receives the investor's contact details as extras. These are the
        // same extras that riskFromRegistration in RiskProfileGoalsTest builds by hand.
        Intent risk = nextStarted(step);
        assertEquals(RiskProfileMainActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("fromReg", risk.getStringExtra("id_from"));
        assertEquals("Asha Rao", risk.getStringExtra("name"));
        assertEquals("asha@example.com", risk.getStringExtra("email"));
        assertEquals("9876543210", risk.getStringExtra("phoneno"));

        JSONObject saved = investor.getJSONObject("stepOne");
        assertEquals("1", saved.getString("investor_type"));
        assertEquals("Pune", saved.getString("placeOfBirth"));
        assertEquals("Male", saved.getString("gender"));
        assertEquals("76", saved.getString("countryOfBirth"));
        assertEquals("86", saved.getString("nationality"));
        // Finishing step one marks the level in two places: on the server and in the local
        // SessionManager under the investor id.
        assertEquals("first", BackendServer.regLevel(investor));
        assertEquals("first", new SessionManager(step).getRegLevel(investor.getString("investorId")));
    }

    @Test
    public void stepOneTakesOnlyADateOfBirthPickedForTheTypeShownAndCountsWholeYears() throws Exception {
        OnBoardingFrag1 step = stepOne();
        click(step, R.id.btn_date);
        pickSeventeenAndAHalf();
        // An adult type rejects the 210-month-old birth date, and the label stays at DOB, which
        // shows that no date was kept.
        assertEquals("Age Should be greater then or equal to 18 yrs.", latestToast());
        assertEquals("DOB", OnBoardingFrag1.btnDob.getText().toString());

        chooseType("On Behalf Of Minor", "Minor's Date Of Birth");
        OnBoardingFrag1.etPlaceOfBirth.setText("Pune");
        OnBoardingFrag1.et_mothers_name.setText("Lata Rao");
        click(step, R.id.btn_next_first);
        // The rejected date was not kept, so after switching to the minor type, pressing Next
        // still asks for a date.
        assertEquals("Select Date Of Birth", latestToast());
        click(step, R.id.btn_date);
        pickSeventeenAndAHalf();
        // The same age passes for a minor: the label changes from its prompt to the picked date.
        assertFalse(OnBoardingFrag1.btnDob.getText().toString().startsWith("Minor"));

        chooseType("Corporate", "Date of incorporation");
        click(step, R.id.btn_date);
        pickDate(2001, 0, 10);
        // A date picked for one type does not survive a switch to another type, so Next after
        // going back to the individual type asks for a date again.
        chooseType("Resident Indian (Individual)", "DOB");
        // Clearing the toasts ensures that the message checked next comes from this click, not
        // from the identical toast shown earlier.
        ShadowToast.reset();
        click(step, R.id.btn_next_first);
        assertEquals("Select Date Of Birth", latestToast());
        // A refused Next sends nothing, so the investor record still has no step one.
        assertFalse(investor.has("stepOne"));
    }

    @Test
    public void nonResidentDeclaresTaxResidenceInStepOne() throws Exception {
        OnBoardingFrag1 step = stepOne();
        OnBoardingFrag1.autoTvInvType.setSelection(OnBoardingFrag1.invTypeList.indexOf("Non Resident Indian"), false);
        // Choosing the non-resident type opens the tax residence dialog, which the test finds by
        // its fragment tag.
        waitFor(() -> step.getSupportFragmentManager().findFragmentByTag("Sample Fragment") != null);
        AddCountryDialog.btnAdd.performClick();
        // Pressing Add with no tax residence is refused with an alert, and the dialog stays open.
        waitForAlert(" TAX Residence Field Can't be empty");

        AddCountryDialog.autoCountryResidence.setText("United Kingdom");
        AddCountryDialog.autoCountryTaxResidence.setText("United States");
        AddCountryDialog.etTaxIdNo.setText("US-TIN-77");
        AddCountryDialog.btnAdd.performClick();
        AddCountryDialog.btnSave.performClick();
        // Save closes the dialog, and the test waits for the tag to disappear before it fills the
        // main form.
        waitFor(() -> step.getSupportFragmentManager().findFragmentByTag("Sample Fragment") == null);

        fillPerson(step);
        OnBoardingFrag1.etOverseasPhoneNo.setText("+44 20 7946 0000");
        click(step, R.id.btn_next_first);
        waitForToast("Update address and KYC details.");
        JSONObject saved = investor.getJSONObject("stepOne");
        assertEquals("2", saved.getString("investor_type"));
        assertEquals("United Kingdom", saved.getString("countryOfResidence"));
        // Each added tax residence is sent as a country value followed by the tax number. The
        // typed country name is not sent.
        assertEquals("186, US-TIN-77", saved.getString("allTaxResidencies"));
        assertEquals("+44 20 7946 0000", saved.getString("phoneOverseas"));
    }

    @Test
    public void taxResidenceTakesOnlyAListedCountryAndShowsEachValueUnderItsHeading() {
        OnBoardingFrag1 step = stepOne();
        OnBoardingFrag1.autoTvInvType.setSelection(OnBoardingFrag1.invTypeList.indexOf("Non Resident Indian"), false);
        waitFor(() -> step.getSupportFragmentManager().findFragmentByTag("Sample Fragment") != null);
        // A misspelt name is not in the country list, so Add is refused and no row is made. The
        // list exists after this click, even though freshInvestor set it to null.
        AddCountryDialog.autoCountryTaxResidence.setText("Untied States");
        AddCountryDialog.etTaxIdNo.setText("US-TIN-77");
        AddCountryDialog.btnAdd.performClick();
        waitForAlert(" Select TAX Residence Country From The List");
        assertTrue(AddCountryDialog.list.isEmpty());
        AddCountryDialog.autoCountryTaxResidence.setText("United States");
        AddCountryDialog.btnAdd.performClick();
        // The heading row's texts come first, then the texts of the first entry row. Both are in
        // the same order, tax number before country, so each value lines up under its heading.
        assertEquals("Tax Identification Number\nCountry Of Tax Residence\nUS-TIN-77\n186\n",
                visibleTexts(AddCountryDialog.listViewHeading.getAdapter().getView(0, null, null))
                        + visibleTexts(AddCountryDialog.listView.getAdapter().getView(0, null, null)));
    }

    @Test
    public void stepTwoSavesAddressAndKycOfANonResidentAndGoesToStepThree() throws Exception {
        OnBoardingFrag2 step = stepTwo("2");
        fillAddress(step, "400001", "MAHARASHTRA");
        click(step, R.id.btn_hide_show_kyc_details);
        // Next is usable once the KYC section is open.
        assertTrue(step.findViewById(R.id.btn_next_sec).isEnabled());
        OnBoardingFrag2.etInvPan.setText("ABCDE1234F");
        // Entering the PAN starts a KYC check by itself, before any button is pressed. For this
        // investor the answer is not compliant, and the test then fills the father or spouse name
        // and the income.
        waitForToast("You are not a KYC Compliant");
        OnBoardingFrag2.etFatherSpouse.setText("Ravi Rao");
        OnBoardingFrag2.etIncome.setText("12");
        click(step, R.id.btn_next_sec);
        Intent next = nextStarted(step);
        assertEquals(OnBoardingFrag3.class.getName(), next.getComponent().getClassName());

        JSONObject saved = investor.getJSONObject("stepTwo");
        // City and state are saved as values from the screen's lists, not as the typed text: both
        // Mumbai and MAHARASHTRA are sent as 1.
        assertEquals("1", saved.getString("city"));
        assertEquals("1", saved.getString("state"));
        assertEquals("Ravi Rao", saved.getString("name"));
        assertEquals("ABCDE1234F", investor.getString("pan"));
        assertEquals("second", BackendServer.regLevel(investor));
        // Step two also marks KYC in the session data the server keeps for this investor.
        assertEquals("1", BackendServer.sessionData(investor).getString("isKycDone"));
        assertEquals("second", new SessionManager(step).getRegLevel(investor.getString("investorId")));
    }

    @Test
    public void minorStepTwoTakesAnAdultGuardianAndSendsTheGuardiansBirthDate() throws Exception {
        // Type 7 gives the minor case named in this test, where the screen asks for the guardian's
        // details.
        OnBoardingFrag2 step = stepTwo("7");
        fillAddress(step, "400001", "MAHARASHTRA");
        click(step, R.id.btn_hide_show_kyc_details);
        OnBoardingFrag2.etInvPan.setText("ABCDE1234F");
        waitForToast("You are not a KYC Compliant");
        OnBoardingFrag2.etFatherSpouse.setText("Ravi Rao");
        OnBoardingFrag2.etIncome.setText("12");
        OnBoardingFrag2.et_guardian_name.setText("Ravi Rao");
        OnBoardingFrag2.et_minor_mother_name.setText("Lata Rao");
        click(step, R.id.btn_gur_dob);
        pickSeventeenAndAHalf();
        // The guardian check rejects the 210-month-old date, with different wording from step
        // one's message.
        assertEquals("Age should be more than or equal to 18 yrs.", latestToast());
        click(step, R.id.btn_gur_dob);
        pickDate(1980, 2, 7);
        click(step, R.id.btn_next_sec);
        assertEquals(OnBoardingFrag3.class.getName(), nextStarted(step).getComponent().getClassName());
        // The accepted date, with picker month index 2, is sent as guardian_dob 1980-3-7.
        assertEquals("1980-3-7", investor.getJSONObject("stepTwo").getString("guardian_dob"));
    }

    @Test
    public void stepTwoTellsOfACityAndStateNotInItsLists() throws Exception {
        OnBoardingFrag2 step = stepTwo("1");
        fillAddress(step, "400001", "MAHARASHTRA");
        // Replacing the looked-up city and state with names that are not in the screen's lists
        // makes Next show a toast and save nothing.
        OnBoardingFrag2.etCityFrag2.setText("Alibag");
        OnBoardingFrag2.etStateFrag2.setText("KONKAN");
        click(step, R.id.btn_hide_show_kyc_details);
        OnBoardingFrag2.etInvPan.setText("ABCDE1234F");
        waitForToast("You are not a KYC Compliant");
        OnBoardingFrag2.etFatherSpouse.setText("Ravi Rao");
        OnBoardingFrag2.etIncome.setText("12");
        click(step, R.id.btn_next_sec);
        assertEquals("Please check City and State", latestToast());
        assertFalse(investor.has("stepTwo"));
    }

    @Test
    public void stepTwoRefusesAPanOfAnotherInvestorAndAnUnknownPin() throws Exception {
        // A second investor already holds this PAN, so the PAN check in step two fails.
        put(server.addInvestor("Other", "other@example.com", "9000000000", "x"), "pan", "ABCDE1234F");
        OnBoardingFrag2 step = stepTwo("1");
        OnBoardingFrag2.etPinNo.setText("999999");
        // A PIN that the lookup cannot resolve raises an alert and leaves the state empty.
        waitForAlert("Unable To get Information !!");
        fillAddress(step, "400001", "MAHARASHTRA");
        click(step, R.id.btn_hide_show_kyc_details);
        OnBoardingFrag2.etInvPan.setText("ABCDE1234F");
        waitForAlert("PAN No. already registered");
        OnBoardingFrag2.etFatherSpouse.setText("Ravi Rao");
        OnBoardingFrag2.etIncome.setText("12");
        click(step, R.id.btn_next_sec);
        // Captures the progress dialog of the refused save and waits for it to close. The checks
        // below then run after the server has answered, when any navigation would already be
        // queued.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(shadowOf(step).getNextStartedActivity());
        assertFalse(investor.has("stepTwo"));
    }

    @Test
    public void companyStepOneGoesToStepTwo() throws Exception {
        OnBoardingFrag1 step = stepOne();
        OnBoardingFrag1.autoTvInvType.setSelection(OnBoardingFrag1.invTypeList.indexOf("Corporate"), false);
        // The corporate type shows the registration number field, and the wait ensures the company
        // fields are in place.
        waitFor(() -> OnBoardingFrag1.et_comp_regno.getVisibility() == View.VISIBLE);
        OnBoardingFrag1.et_comp_name_asonpancard.setText("Rao Traders Pvt Ltd");
        OnBoardingFrag1.etPlaceOfBirth.setText("Mumbai");
        OnBoardingFrag1.et_comp_regno.setText("U12345MH2001");
        click(step, R.id.btn_next_first);
        // Without a date, the corporate prompt asks for the date of incorporation.
        waitForToast("Select Date Of Incorporation");
        click(step, R.id.btn_date);
        pickDate(2001, 0, 10);
        click(step, R.id.btn_next_first);
        waitForToast("Update address and KYC details.");
        assertEquals(OnBoardingFrag2.class.getName(), nextStarted(step).getComponent().getClassName());
        assertEquals("Rao Traders Pvt Ltd", investor.getJSONObject("stepOne").getString("company_name"));
        assertEquals("9", investor.getJSONObject("stepOne").getString("investor_type"));
    }

    @Test
    public void companyAddsPromotersUntilTheirSharesMake100ThenSavesStepTwo() throws Exception {
        // A partner holding 60 percent is on record before the screen opens, and the screen adds
        // it to promotersTotalPercentage when it loads.
        list(investor, "partners").put(json("partnerName", "Vikram Shah", "partnerPercentOfBeneficial", "60"));
        OnBoardingFrag2 step = stepTwo("9");
        assertEquals(60.0, OnBoardingFrag2.promotersTotalPercentage, 0);
        fillAddress(step, "400001", "MAHARASHTRA");
        // The same-address box puts the address line into the registered address, which the last
        // assertions check.
        step.findViewById(R.id.checkbox_sameadd).performClick();
        click(step, R.id.btn_hide_show_kyc_details);
        OnBoardingFrag2.etInvPan_2.setText("AAACR1234Q");
        waitForToast("You are not a KYC Compliant");
        OnBoardingFrag2.et_compnetworth.setText("500");
        OnBoardingFrag2.et_income_2.setText("90");
        // Position 3 of the entity list is saved as None of the above.
        OnBoardingFrag2.auto_whethertheentity.setSelection(3);
        click(step, R.id.btn_date_networth);
        pickDate(2023, 2, 31);
        click(step, R.id.btn_doa_2);
        pickDate(2001, 5, 1);
        click(step, R.id.btn_next_sec);
        // Promoters must add up to 100 percent: 100 − 60 = 40, shown as 40.0 because the total is
        // a double.
        waitForToast("Please add 40.0 more beneficial percentage ");

        click(step, R.id.btn_add_promoters);
        Intent add = nextStarted(step);
        assertEquals(AddPromoters.class.getName(), add.getComponent().getClassName());
        AddPromoters promoters = Robolectric.buildActivity(AddPromoters.class, add).setup().get();
        waitFor(() -> AddPromoters.sp_nationality.getAdapter() != null);
        // The promoter form opens with the missing share already filled in.
        assertEquals("40.0", AddPromoters.et_percentage_benificial.getText().toString());
        AddPromoters.et_full_name.setText("Meera Shah");
        AddPromoters.et_tax_number.setText("PQRSX6789K");
        AddPromoters.et_father_name.setText("Anil Shah");
        AddPromoters.et_place_birth.setText("Surat");
        AddPromoters.et_mob_no.setText("9811111111");
        AddPromoters.et_adhaar_number.setText("123412341234");
        AddPromoters.etPinNo.setText("110001");
        // PIN 110001 fills both the state and the city, and the wait covers the lookup before the
        // city is read.
        waitFor(() -> AddPromoters.etStateFrag2.getText().toString().equals("DELHI"));
        assertEquals("New Delhi", AddPromoters.etCityFrag2.getText().toString());
        AddPromoters.etAdd1.setText("4 Janpath");
        click(promoters, R.id.btn_ok_add_pramotor);
        waitForToast("Update address and KYC details.");
        // Saving a promoter closes the form and adds the promoter after the existing partner.
        assertTrue(promoters.isFinishing());
        JSONArray partners = investor.getJSONArray("partners");
        assertEquals(2, partners.length());
        assertEquals("Meera Shah", partners.getJSONObject(1).getString("partnerName"));

        click(step, R.id.btn_add_promoters);
        // At 100 percent the screen refuses another promoter with a toast and does not open the
        // form.
        waitForToast("You already added promoters.");
        click(step, R.id.btn_next_sec);
        assertEquals(OnBoardingFrag3.class.getName(), nextStarted(step).getComponent().getClassName());
        // Step two saves the company PAN from the second PAN field as the investor's PAN.
        assertEquals("AAACR1234Q", investor.getString("pan"));
        assertEquals("12 Marine Drive", investor.getJSONObject("stepTwo").getString("Register_address"));
        assertEquals("None of the above", investor.getJSONObject("stepTwo").getString("entityInvolved"));
        assertEquals("500", investor.getJSONObject("stepTwo").getString("netWorth"));
    }

    @Test
    public void promoterFormOpenedOfflineTakesATaxNumberAndAPin() {
        OnBoardingFrag2 step = stepTwo("9");
        click(step, R.id.btn_add_promoters);
        Intent add = nextStarted(step);
        // The network is removed after the Intent is queued but before the promoter form is built,
        // so only the form runs offline.
        shadowOf((ConnectivityManager) step.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(AddPromoters.class, add).setup();
        waitForAlert("Check Your Network Connection And Try Again");
        AddPromoters.et_tax_number.setText("PQRSX6789K");
        AddPromoters.etPinNo.setText("110001");
        // The offline alert does not block input: both fields keep what was typed.
        assertEquals("PQRSX6789K", AddPromoters.et_tax_number.getText().toString());
        assertEquals("110001", AddPromoters.etPinNo.getText().toString());
    }

    @Test
    public void stepThreeAddsNomineesAndFinishesOnboardingAt100() throws Exception {
        OnBoardingFrag3 step = stepThree();
        // With no nominees written beforehand, the screen shows its empty message.
        assertTrue(visibleTexts(step.getWindow().getDecorView()).contains("No nominee added yet"));
        String[][] nominees = {{"Kiran Rao", "Son", "60"}, {"Maya Rao", "Daughter", "40"}};
        click(step, R.id.btn_add_nominee_third);
        for (String[] nominee : nominees) {
            AddNomineeDialog.etNomName.setText(nominee[0]);
            AddNomineeDialog.etNomRelation.setText(nominee[1]);
            AddNomineeDialog.etPercentage.setText(nominee[2]);
            AddNomineeDialog.btnDobFD.performClick();
            pickDate(2010, 0, 1);
            // The list size is read before each Add, so the wait can tell when this nominee has
            // been added. The dialog stays open between the two adds.
            int count = OnBoardingFrag3.getMyProfileList.size();
            AddNomineeDialog.btnAdd.performClick();
            waitFor(() -> OnBoardingFrag3.getMyProfileList.size() == count + 1);
            assertEquals("Nominee Added Sucessfully", latestToast());
        }
        AddNomineeDialog.btnCancel.performClick();
        waitFor(() -> step.getSupportFragmentManager().findFragmentByTag("Add Nominee") == null
                && !ShadowDialog.getLatestDialog().isShowing());
        String shown = visibleTexts(step.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Kiran Rao") && shown.contains("Maya Rao")
                && shown.contains("Nominee total percentage : 100 %"));
        JSONObject saved = investor.getJSONArray("nominees").getJSONObject(0);
        assertEquals("Kiran Rao", saved.getString("name"));
        assertEquals("Son", saved.getString("relation_with_investor"));
        assertEquals("2010-1-1", saved.getString("date_of_birth"));
        assertEquals("60", saved.getString("percentage"));

        click(step, R.id.btn_next_third);
        // At 100 percent, Next shows the closing message. Confirming it opens MainActivity and
        // sets the level to finish on both the server and the device.
        waitForAlert(FINISH);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(step).getComponent().getClassName());
        assertEquals("finish", BackendServer.regLevel(investor));
        assertEquals("finish", new SessionManager(step).getRegLevel(investor.getString("investorId")));
    }

    @Test
    public void leavingStepThreeShortOf100LogsOutAndTheNextLogInResumesThere() throws Exception {
        OnBoardingFrag3 step = stepThree("Kiran Rao", "60");
        assertTrue(visibleTexts(step.getWindow().getDecorView()).contains("Nominee total percentage : 60 %"));
        click(step, R.id.btn_next_third);
        // With the total at 60, Next only warns, and the level stays at second.
        waitForAlert("Please Check Your Nominee !! Nominee total percentage should be 100");
        assertEquals("second", BackendServer.regLevel(investor));

        step.onBackPressed();
        step.onBackPressed();
        waitForAlert("Do you want to Logout ?");
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LogInActivity.class.getName(), nextStarted(step).getComponent().getClassName());
        // Logging out clears the local session, but the server still has second as the level, so
        // the next login resumes at step three.
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals("second", BackendServer.sessionData(investor).getString("regLevel"));
    }
}
