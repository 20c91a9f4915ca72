package com.elvidex.investo.investocafeapp;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README), not part of the test suite: starts the backend stand-in, points the
 * setting at it, opens the manifest's launcher activity under Robolectric and prints what it shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        waitFor(() -> true);
        System.out.println("Backend stand-in at " + server.url());
        System.out.println("Started " + launcher.getSimpleName() + ":");
        System.out.print(visibleTexts(activity.getWindow().getDecorView()));
    }
}
