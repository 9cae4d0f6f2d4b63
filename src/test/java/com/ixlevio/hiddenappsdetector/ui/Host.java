/*
 * Static helpers over Robolectric's shadows. install registers fake packages, settle runs the main
 * looper while other threads make progress, nextStarted consumes started intents, and texts reads
 * what a screen shows.
 */
package com.ixlevio.hiddenappsdetector.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests and in AppStart: apps on the phone, the main looper, started screens.
 */
final class Host {
    /**
     * Only static members, so no instances are made.
     */
    private Host() {
    }

    /**
     * Installs an app with two activities, pkg.Main and pkg.Settings; with launcher, pkg.Main has
     * a launcher entry.
     */
    static void install(String pkg, CharSequence label, boolean system, boolean launcher) throws Exception {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // Used as the app label without a resource lookup. A CharSequence lets a test pass styled
        // text.
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(packageManager()).installPackage(info);
        // Two activities, so a test can disable one component without disabling the whole app.
        shadowOf(packageManager()).addOrUpdateActivity(activity(app, ".Main"));
        shadowOf(packageManager()).addOrUpdateActivity(activity(app, ".Settings"));
        if (launcher) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The filter goes only on pkg.Main, so that is the activity a launch intent resolves
            // to.
            shadowOf(packageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
        }
    }

    private static ActivityInfo activity(ApplicationInfo app, String name) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = app.packageName;
        activity.name = app.packageName + name;
        activity.applicationInfo = app;
        return activity;
    }

    static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /**
     * Runs the main looper, letting background threads post to it, until done holds or the time
     * runs out; says whether done holds.
     */
    static boolean settle(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs every task queued on the main looper, including ones that background threads
            // posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after done, so a condition that turns true on the last pass
            // still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Gives background threads time to run before the next pass.
            Thread.sleep(5);
        }
    }

    /** The next screen that the app started, or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so a second call gives the screen started after
        // it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts that the visible views under view show, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Skips INVISIBLE and GONE views together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
