/*
 * Checks the start screen: its title and button labels, and the screen and extras each button
 * sends. It also checks that a logged-in session skips Home for the main hub, and that the shared
 * form validation rules trim whitespace before judging a value.
 */
package com.elvidex.investo.investocafeapp;

import android.content.Intent;
import android.widget.EditText;

import com.elvidex.investo.investocafeapp.dashboard.SetGoals;
import com.elvidex.investo.investocafeapp.helpin_classes.CommanValidationPresenterImplement;
import com.elvidex.investo.investocafeapp.home.HomeActivity;
import com.elvidex.investo.investocafeapp.home.RiskProfileMainActivity;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.my_profile.AboutUsMain;
import com.elvidex.investo.investocafeapp.my_profile.AskAQuestion;
import com.elvidex.investo.investocafeapp.registration.Registration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and its routes, and the shared form rules. */
public class StartTest extends AppTestBase {

    /**
     * Builds a new Home for every click because the started intent can be taken from the shadow
     * only once. It returns the intent without launching it, so the caller can inspect the
     * component and extras.
     */
    private Intent clickOnHome(int buttonId) {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(buttonId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsItsButtonsAndEachOpensItsScreen() {
        HomeActivity home = start(HomeActivity.class);
        assertEquals("Home", home.getSupportActionBar().getTitle());
        // Lists the title, then the six button labels in screen order, each followed by a newline,
        // so a renamed, reordered or extra label fails.
        assertEquals("Home\nLogin\nRegistration\nAbout Us\nAsk a Question\nRisk Profile\nSet Goal\n",
                visibleTexts(home.getWindow().getDecorView()));

        assertEquals(LogInActivity.class.getName(), clickOnHome(R.id.btn_login).getComponent().getClassName());
        assertEquals(Registration.class.getName(), clickOnHome(R.id.btn_reg).getComponent().getClassName());
        assertEquals(AboutUsMain.class.getName(), clickOnHome(R.id.btn_aboutus).getComponent().getClassName());
        assertEquals(AskAQuestion.class.getName(), clickOnHome(R.id.btn_askque).getComponent().getClassName());
        Intent risk = clickOnHome(R.id.btn_riskprofile);
        assertEquals(RiskProfileMainActivity.class.getName(), risk.getComponent().getClassName());
        assertEquals("fromHome", risk.getStringExtra("id_from"));
        Intent goals = clickOnHome(R.id.btn_setgoal);
        assertEquals(SetGoals.class.getName(), goals.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of passing by chance.
        assertEquals(1, goals.getIntExtra("idFromHome", 0));
    }

    @Test
    public void aLoggedInSessionGoesStraightToTheHub() {
        // Stores a logged-in session before Home starts.
        logIn(signUp("Asha Rao", "asha@example.com", "secret1"));
        HomeActivity home = start(HomeActivity.class);
        // With a session present, Home finishes at once and starts MainActivity.
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formRulesTrimBeforeChecking() {
        CommanValidationPresenterImplement rules = new CommanValidationPresenterImplement();
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("   ");
        // Whitespace-only input such as three spaces or " \t" counts as empty.
        assertFalse(rules.isNotEmpty(field));
        assertFalse(rules.isNotEmptytxt(" \t"));
        assertFalse(rules.isValidEmail(field));
        field.setText("  asha@example.com ");
        // Surrounding spaces are trimmed, so a padded address still passes. An address without a
        // dot in the domain, or with a space in place of the @, fails.
        assertTrue(rules.isValidEmail(field));
        assertTrue(rules.isValidemail_txt(" asha@example.com  "));
        assertFalse(rules.isValidemail_txt("asha@example"));
        assertFalse(rules.isValidemail_txt("asha example.com"));
    }
}
