package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.helpin_classes.StaticValues;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port for each test and points the app's setting at it;
 * helpers to wait for Volley's replies and to read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        pointAt(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The setting: every address the app builds goes to the given server. */
    public static void pointAt(String url) {
        StaticValues.SERVER_GLOBLE_IP = url;
        StaticValues.PDF_PREFIX = url + "/assets/uploads/account_statement/";
        StaticValues.PDF_PREFIX_EDIT_PROFILE = url + "/assets/uploads/changeAddressForm/";
        StaticValues.PDF_PREFIX_EDIT_PROFILE_NOM = url + "/assets/uploads/changeNomineeForm/";
        StaticValues.PDF_PREFIX_COLABRATION_LOGO = url + "/assets/companyLogo/";
    }

    /** Runs the main looper until the condition holds (Volley replies arrive on it), at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static AlertDialog latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String alertMessage() {
        AlertDialog dialog = latestAlert();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    public static void waitForAlert(String message) {
        waitFor(() -> message.equals(alertMessage()));
    }

    public static <T extends Activity> T start(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        return controller.get();
    }

    /** The texts of every visible TextView (buttons included) under the view, in order. */
    public static String visibleTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Stores an investor on the server as sign-up does, and returns it. */
    protected JSONObject signUp(String name, String email, String password) {
        return server.addInvestor(name, email, "9876543210", password);
    }

    /** Fills the app's session as a successful log-in of this investor does. */
    protected void logIn(JSONObject investor) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(BackendServer.sessionData(investor));
    }
}
