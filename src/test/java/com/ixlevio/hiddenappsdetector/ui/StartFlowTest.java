/*
 * Walks the start-up path: SplashScreen chooses between the intro and the start screen from Pref,
 * the intro clears that flag, StartScreenFirst loads and sorts the apps and opens home, and home
 * counts them and opens each screen. Each test reads the intent a screen started through
 * Host.nextStarted, which removes it from the queue, so each check sees only the most recent
 * start.
 */
package com.ixlevio.hiddenappsdetector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.model.DeviceInfoModule;
import com.ixlevio.hiddenappsdetector.utils.AppConst;
import com.ixlevio.hiddenappsdetector.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Jobs 1 to 4: launch, first-run intro, loading the apps, and the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void setUp() {
        // The lists are static, so entries added in one test would otherwise show up in the next.
        AppConst.userAppsLists.clear();
        AppConst.sysyemAppsLists.clear();
    }

    /**
     * setup runs the activity through create, start and resume. The first activity it started is
     * then taken from the queue.
     */
    private static String started(Class<? extends android.app.Activity> screen) {
        Robolectric.buildActivity(screen).setup();
        Intent next = Host.nextStarted();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensIntroLaterLaunchesOpenStartScreen() {
        // With no stored preference, start-screen mode is true, so the splash screen must open the
        // intro.
        assertEquals(WelcomeIntro.class.getName(), started(SplashScreen.class));
        new Pref(RuntimeEnvironment.getApplication()).setStartScreenMode(false);
        assertEquals(StartScreenFirst.class.getName(), started(SplashScreen.class));
    }

    @Test
    public void introTurnsStartScreenModeOffAndOpensStartScreen() {
        WelcomeIntro intro = Robolectric.buildActivity(WelcomeIntro.class).setup().get();
        intro.findViewById(R.id.get_started).performClick();
        // Reads the same preferences file, so a false here shows the click stored it.
        assertFalse(new Pref(intro).getStartScreenMode());
        assertEquals(StartScreenFirst.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    private static List<String> names(ArrayList<Object> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(((DeviceInfoModule) app).getAppName());
        }
        return names;
    }

    @Test
    public void loadSplitsUserAndSystemAppsSortsThemByNameAndOpensHome() throws Exception {
        // Installed as beta before Alpha, so the loader has to reorder them.
        Host.install("com.example.a", "beta", false, true);
        Host.install("com.example.b", "Alpha", false, true);
        Host.install("com.android.a", "Zeta", true, true);
        // A system app with no launcher entry must still be listed with the system apps.
        Host.install("com.android.b", "delta", true, false);
        StartScreenFirst screen = Robolectric.buildActivity(StartScreenFirst.class).setup().get();
        // A one-slot array so the lambda can store the intent it took from the queue.
        Intent[] next = new Intent[1];
        assertTrue(Host.settle(() -> (next[0] = Host.nextStarted()) != null, 10000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

        List<String> user = names(AppConst.userAppsLists);
        List<String> system = names(AppConst.sysyemAppsLists);
        assertTrue(user.containsAll(List.of("Alpha", "beta")) && system.containsAll(List.of("Zeta", "delta")));
        assertFalse(user.contains("Zeta") || user.contains("delta") || system.contains("Alpha") || system.contains("beta"));
        for (List<String> names : List.of(user, system)) {
            List<String> sorted = new ArrayList<>(names);
            // Case-insensitive order. For example, Zeta and delta sort as delta then Zeta here,
            // while plain String order puts Zeta first because Z (90) comes before d (100).
            sorted.sort(String.CASE_INSENSITIVE_ORDER);
            assertEquals(sorted, names);
        }
        // The exact text shown when loading ends, spaces included.
        assertEquals("  100%  Complete", ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
    }

    @Test
    public void homeShowsCountsAndOpensEachScreen() {
        AppConst.userAppsLists.add(new DeviceInfoModule(2, null, "Alpha", "com.example.a"));
        AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, null, "Zeta", "com.android.z"));
        AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, null, "delta", "com.android.d"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 1 user app and 2 system apps, filled into the apps_found format string.
        assertEquals("1 user apps and 2 system apps found", ((TextView) home.findViewById(R.id.apps_found)).getText().toString());

        int[] buttons = {R.id.hidden_apps, R.id.delete_hidden_apps, R.id.delete_user_apps, R.id.system_apps, R.id.how_its_works};
        Class<?>[] screens = {MainActivity.class, HiddenAppsDeleteView.class, DeleteUserAppsView.class, SystemApps.class, HowItsWorks.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click must start the screen at the same index in screens. nextStarted removes
            // the intent, so the next check sees only its own.
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Host.nextStarted().getComponent().getClassName());
        }
    }
}
