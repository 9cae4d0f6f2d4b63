/*
 * Follows the launch chain: it opens the launcher activity, then keeps opening whatever screen the
 * current one started within 3 s. It stops at the first wait with no new screen, or at an intent
 * for another package, and then prints the visible texts of the last screen.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its Android host: the manifest's MAIN/LAUNCHER activity as a
 * phone's launcher does, then each screen of the app that it starts, and prints the screen where it
 * waits for the user. Not part of the test run; start it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * A field, not a local, because the settle lambda below assigns it and lambdas cannot assign
     * captured locals.
     */
    private Intent next;

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Built from the activity with the MAIN/LAUNCHER filter in the manifest. It is null if
        // there is none.
        next = Host.packageManager().getLaunchIntentForPackage(pkg);
        Activity activity = null;
        // An intent without a component, or one aimed at another package such as system settings,
        // ends the walk.
        while (next != null && next.getComponent() != null && pkg.equals(next.getComponent().getPackageName())) {
            System.out.println("started: " + next.getComponent().getClassName());
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            // The result is ignored: if no screen was started, next ends up null and the loop
            // stops.
            Host.settle(() -> (next = Host.nextStarted()) != null, 3000);
        }
        // Assumes the loop ran at least once. With no launch intent, activity is still null and
        // this line throws.
        System.out.println("waiting for the user on " + activity.getClass().getSimpleName() + ":");
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
