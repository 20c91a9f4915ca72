/*
 * Robolectric tests drive the logged-in hub (MainActivity) and the screens around it against the
 * test BackendServer from AppTestBase. They cover the profile and dashboard figures, the menu
 * routes, log-out, the auto log-out timer and the profile picture upload. Most tests first seed an
 * investor through investorWithHoldings, which writes purchase and withdrawal records straight
 * into the server's lists and then logs in. Screen changes are read through nextScreen, which
 * consumes the next started intent. Asynchronous loads are awaited with waitFor before anything is
 * asserted, and the timer test reads java.util.Timer's private queue through scheduledTask.
 */
package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvidex.investo.investocafeapp.adapters.SessionManager;
import com.elvidex.investo.investocafeapp.dashboard.FundTypeMainFragment;
import com.elvidex.investo.investocafeapp.dashboard.Liquid;
import com.elvidex.investo.investocafeapp.dashboard.MySipsMainActivity;
import com.elvidex.investo.investocafeapp.dashboard.SetGoalsNew;
import com.elvidex.investo.investocafeapp.home.HomeActivity;
import com.elvidex.investo.investocafeapp.home.LogOutTimerTask;
import com.elvidex.investo.investocafeapp.login.LogInActivity;
import com.elvidex.investo.investocafeapp.my_profile.MyFrontProfile;
import com.elvidex.investo.investocafeapp.my_profile.MyProfileMainAct;
import com.elvidex.investo.investocafeapp.upload_pic_latest_test.UploadLatestPIcTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3, jobs 6-9: the hub, log out, auto log-out, change profile picture. */
public class HubTest extends AppTestBase {

    /**
     * Reads the whole response body at the URL. For HTTP, an error status makes openStream throw,
     * so a missing file fails the test instead of yielding empty bytes.
     */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Gives the class name of the next activity the screen started, or null when none is queued.
     * Robolectric removes the intent it hands back, so a second call sees the following start
     * rather than the same one.
     */
    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** A logged-in investor who bought 20 units of fund 11 for 1000 and withdrew 5 units for 226. */
    JSONObject investorWithHoldings() throws Exception {
        // The two records are written directly into the server's lists, so no purchase screen
        // runs; logIn comes last, so the session already exists when a test starts its first
        // screen.
        JSONObject investor = signUp("Asha Rao", "asha@example.com", "secret1");
        BackendServer.list(investor, "purchases").put(new JSONObject().put("purchaseId", "1").put("fundId", "11")
                .put("fundTypeId", "1").put("amount", 1000).put("units", 20).put("date", "2020-01-01").put("status", "pending"));
        BackendServer.list(investor, "withdrawals").put(new JSONObject().put("fundId", "11").put("fundTypeId", "1")
                .put("amount", 226).put("units", 5).put("date", "2021-01-01"));
        logIn(investor);
        return investor;
    }

    @Test
    public void hubShowsTheProfileTheDashboardAndTheFundIndexWithItsRoutes() throws Exception {
        JSONObject investor = investorWithHoldings();
        MainActivity hub = start(MainActivity.class);
        // MyFrontProfile's views are static fields filled after an asynchronous load, so the test
        // waits for the invested amount before reading the rest. The expected 678 equals the 15
        // units still held (20 bought, 5 withdrawn) times 45.20.
        waitFor(() -> MyFrontProfile.tvAmtInvested.getText().toString().equals("Rs. 1000"));
        assertEquals("Rs. 226", MyFrontProfile.tvAmtWithdra.getText().toString());
        assertEquals("Rs. 678", MyFrontProfile.tvPrasentValue.getText().toString());
        // visibleTexts joins the shown texts with newlines, so a label and its amount appear as
        // consecutive lines.
        String shown = visibleTexts(hub.findViewById(R.id.inc_cont_prof));
        assertTrue(shown, shown.contains("Amount Invested\nRs. 1000\n"));
        assertEquals("Asha Rao", ((TextView) hub.findViewById(R.id.profile_name)).getText().toString());
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.fl_fund_index) instanceof FundTypeMainFragment);

        // The dashboard WebView loads a server page addressed by investorId and userCode; the page
        // is then fetched directly to check that it carries the investor's name and the same
        // figures.
        String page = shadowOf((WebView) hub.findViewById(R.id.webview_dashboard)).getLastLoadedUrl();
        assertEquals(server.url() + "/dashboard/appHtmlDashboardView/" + investor.getString("investorId")
                + "/" + investor.getString("userCode"), page);
        String html = new String(fetch(page), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Welcome Asha Rao") && html.contains("Rs. 1000") && html.contains("Rs. 678"));

        // Choosing Liquid puts the Liquid fragment into ll_indx and retitles the action bar; back
        // brings the dashboard profile and its title back.
        shadowOf(hub).clickMenuItem(R.id.menu_liquid);
        waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.ll_indx) instanceof Liquid);
        assertEquals("Liquid", hub.getSupportActionBar().getTitle());
        hub.onBackPressed();
        waitFor(() -> hub.findViewById(R.id.fl_front_profile).isShown());
        assertEquals("Dashboard", hub.getSupportActionBar().getTitle());
        // My SIPs starts MySipsMainActivity. nextScreen consumes that intent, so the
        // getNextStartedActivity call below sees the Set Goals start, which carries no idFromHome
        // extra and finishes the hub.
        shadowOf(hub).clickMenuItem(R.id.menu_my_sips);
        assertEquals(MySipsMainActivity.class.getName(), nextScreen(hub));
        shadowOf(hub).clickMenuItem(R.id.menu_set_goals);
        Intent goals = shadowOf(hub).getNextStartedActivity();
        assertEquals(SetGoalsNew.class.getName(), goals.getComponent().getClassName());
        assertFalse(goals.hasExtra("idFromHome"));
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theHubListsTheFundsInvestedAndOffersARetryWhenTheDashboardFails() throws Exception {
        investorWithHoldings();
        MainActivity hub = start(MainActivity.class);
        // Once the funds list has an adapter, idling the main looper for 100 ms lets posted row
        // work run before the rows are read. Each row shows the fund name, 774 (1000 invested less
        // 226 withdrawn) and the present value 678.
        waitFor(() -> MyFrontProfile.lv.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String rows = visibleTexts(MyFrontProfile.lv);
        assertTrue(rows, rows.contains("Bluechip Equity Fund\n774\n678"));

        WebView web = hub.findViewById(R.id.webview_dashboard);
        // The load failure is delivered by calling the installed WebViewClient's onReceivedError
        // directly with a connect error; the hub must answer with its failure alert.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", shadowOf(web).getLastLoadedUrl());
        assertEquals("Something went Wrong !!", alertMessage());
    }

    @Test
    public void logOutClearsTheSessionAndHomeShowsItsButtonsAgain() throws Exception {
        investorWithHoldings();
        // With a live session, Home finishes at once and forwards to the hub instead of showing
        // its buttons.
        HomeActivity home = start(HomeActivity.class);
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(home));

        MainActivity hub = start(MainActivity.class);
        // Log out from the menu finishes the hub and opens the login screen; afterwards the
        // session reports logged out and holds no investor id.
        shadowOf(hub).clickMenuItem(R.id.menu_logout);
        assertTrue(hub.isFinishing());
        assertEquals(LogInActivity.class.getName(), nextScreen(hub));
        assertFalse(session().isLoggedIn());
        assertNull(session().geInvestoId());

        // Once logged out, a new Home neither finishes nor starts a screen, and its login button
        // shows again.
        home = start(HomeActivity.class);
        assertFalse(home.isFinishing());
        assertNull(nextScreen(home));
        assertTrue(home.findViewById(R.id.btn_login).isShown());
    }

    /** The task waiting on the timer (java.util.Timer keeps it in a private queue). */
    static TimerTask scheduledTask(Timer timer) throws Exception {
        // The fields are read through sun.misc.Unsafe offsets because setAccessible on java.base's
        // private fields can be refused by the module system. Timer's TaskQueue keeps its tasks as
        // a heap that starts at index 1, so tasks[1] is the task due first, or null when nothing
        // is scheduled.
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Object queue = unsafe.getObject(timer, unsafe.objectFieldOffset(Timer.class.getDeclaredField("queue")));
        TimerTask[] tasks = (TimerTask[]) unsafe.getObject(queue, unsafe.objectFieldOffset(queue.getClass().getDeclaredField("queue")));
        return tasks[1];
    }

    /**
     * Pausing MyProfileMainAct arms its private timer field with a LogOutTimerTask. The timer is
     * cancelled right away so its thread never fires the task, and the test runs it by hand. The
     * delay is measured from a time taken just after pause, so a 300000 ms schedule yields at most
     * 300000, with 5 s allowed for the pause itself.
     */
    @Test
    public void leavingTheProfileScreenSchedulesTheAutoLogOut() throws Exception {
        investorWithHoldings();
        ActivityController<MyProfileMainAct> controller = Robolectric.buildActivity(MyProfileMainAct.class).setup();
        MyProfileMainAct profile = controller.get();
        Field timerField = MyProfileMainAct.class.getDeclaredField("timer");
        timerField.setAccessible(true);

        controller.pause();
        long paused = System.currentTimeMillis();
        Timer timer = (Timer) timerField.get(profile);
        TimerTask task = scheduledTask(timer);
        timer.cancel();
        assertTrue(task instanceof LogOutTimerTask);
        long delay = task.scheduledExecutionTime() - paused;
        assertTrue("delay " + delay, delay > 295000 && delay <= 300000);

        // Running the task by hand must log the investor out and finish the profile screen.
        task.run();
        assertFalse(session().isLoggedIn());
        assertTrue(profile.isFinishing());

        // Resuming after the log-out leaves no timer in the field.
        controller.resume();
        assertNull(timerField.get(profile));
        // A screen that is left (finishing) arms nothing that could log out the next screen's user.
        profile.finish();
        controller.pause();
        assertNull(timerField.get(profile));
    }

    /**
     * Tapping the profile picture opens UploadLatestPIcTest with the current picture as the
     * BitmapImage extra. The camera result is fed in through receiveResult with a 40 by 30 bitmap
     * under "data", the extra that ACTION_IMAGE_CAPTURE uses for its thumbnail. Upload then
     * finishes with RESULT_OK and forCameraOrGalary 2 for the camera route.
     */
    @Test
    public void changingTheProfilePictureUploadsItAndOkRestartsTheHub() throws Exception {
        JSONObject investor = investorWithHoldings();
        MainActivity hub = start(MainActivity.class);
        hub.findViewById(R.id.profile_image).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivity();
        assertEquals(UploadLatestPIcTest.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getParcelableExtra("BitmapImage") instanceof Bitmap);

        UploadLatestPIcTest upload = Robolectric.buildActivity(UploadLatestPIcTest.class, pick).setup().get();
        upload.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        upload.findViewById(R.id.btn_upload_pic).performClick();
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        Intent picked = shadowOf(upload).getResultIntent();
        assertEquals(2, picked.getIntExtra("forCameraOrGalary", 0));

        // Passing the upload screen's result back to the hub makes it send the picture. The server
        // stores the picture under profile_pic with the investor id and a "_profile_" prefix, and
        // records the address in dpUrl, which must serve non-empty bytes.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, picked);
        waitForAlert("Your profile pic updated...");
        String dpUrl = investor.getString("dpUrl");
        assertTrue(dpUrl, dpUrl.startsWith(server.url() + "/assets/uploads/profile_pic/" + investor.getString("investorId") + "_profile_"));
        assertTrue(fetch(dpUrl).length > 0);

        // OK on the confirmation restarts the hub: idling the main looper runs the work the click
        // posted, then the hub finishes and starts a new MainActivity.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(hub));
    }

    /**
     * With a stored dpUrl, the first tap on the picture loads it rather than opening a screen.
     * Each poll idles the main looper for 250 ms so the download's posted work runs, and the 40 by
     * 30 PNG must end up shown as a bitmap 250 pixels wide. Only the second tap opens the picture
     * screen.
     */
    @Test
    public void tappingTheRefreshIconLoadsTheStoredPictureAndThenOpensThePictureScreen() throws Exception {
        JSONObject investor = signUp("Asha Rao", "asha@example.com", "secret1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        server.files.put("/assets/uploads/profile_pic/asha.png", png.toByteArray());
        investor.put("dpUrl", server.url() + "/assets/uploads/profile_pic/asha.png");
        logIn(investor);
        MainActivity hub = start(MainActivity.class);
        ImageView picture = hub.findViewById(R.id.profile_image);
        picture.performClick();
        assertNull(nextScreen(hub));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 250;
        });
        picture.performClick();
        assertEquals(UploadLatestPIcTest.class.getName(), nextScreen(hub));
    }

    /** A gallery with no file path for its pictures: its query finds no row. */
    public static class PathlessGallery extends ContentProvider {
        /**
         * Its query answers with an empty MatrixCursor that carries the requested columns, so a
         * column lookup works but no row is found. Writes change nothing and getType gives null.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return new MatrixCursor(columns); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * A gallery result (forCameraOrGalary 1) carries the picked Uri under FileName and a bitmap
     * under BitmapImg. Neither Uri yields a file path, yet each must still upload. dpUrl is read
     * before each result so waitFor can see it change. The final address ends in "_8", the second
     * Uri's last segment.
     */
    @Test
    public void aGalleryPictureWithNoFilePathIsUploadedToo() throws Exception {
        JSONObject investor = investorWithHoldings();
        MainActivity hub = start(MainActivity.class);
        // Registering the provider under the authority "pathless" makes the second address reach
        // PathlessGallery's empty query.
        Robolectric.setupContentProvider(PathlessGallery.class, "pathless");
        // No provider answers the first address; the second one's answer has no row.
        for (String uri : new String[]{"content://media/external/images/media/7", "content://pathless/images/8"}) {
            hub.findViewById(R.id.profile_image).performClick();
            String before = investor.optString("dpUrl");
            shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("forCameraOrGalary", 1)
                    .putExtra("FileName", Uri.parse(uri)).putExtra("BitmapImg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
            waitFor(() -> !investor.optString("dpUrl").equals(before));
        }
        assertTrue(investor.optString("dpUrl").endsWith("_8"));
    }
}
