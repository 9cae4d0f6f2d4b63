/*
 * Installs five fake apps and checks which of them the hidden-app screens list, along with the
 * uninstall and settings intents each screen starts. Screens that scan in the background are
 * waited on with Host.settle until they signal they are done: the progress dialog closes, or rows
 * are laid out. Each test clears the shared AppConst lists first, so scans and seeded entries from
 * one test do not reach another.
 */
package com.ixlevio.hiddenappsdetector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.model.DeviceInfoModule;
import com.ixlevio.hiddenappsdetector.utils.AppConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** Jobs 5 to 9: the hidden apps, the two delete screens, the system apps and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    /**
     * An app counts as hidden here when it is disabled, has a disabled activity, or has no
     * launcher entry. The user app that is none of these and the system app are both left out.
     */
    private static final Set<String> HIDDEN = Set.of("com.example.disabled", "com.example.disabledscreen", "com.example.nolauncher");

    @Before
    public void setUp() throws Exception {
        AppConst.userAppsLists.clear();
        AppConst.sysyemAppsLists.clear();
        Host.install("com.example.normal", "Normal", false, true);
        // Disabling the whole package is done below, through the package manager.
        Host.install("com.example.disabled", "Disabled", false, true);
        // A styled label is not a String.
        Host.install("com.example.disabledscreen", Html.fromHtml("<b>Disabled screen</b>", Html.FROM_HTML_MODE_LEGACY), false, true);
        // Has no launcher filter, so it has no launch entry.
        Host.install("com.example.nolauncher", "No launcher", false, false);
        // A system app that would count as hidden if system apps were scanned, so it checks that
        // they are not.
        Host.install("com.android.hiddensystem", "Hidden system", true, false);
        PackageManager pm = Host.packageManager();
        pm.setApplicationEnabledSetting("com.example.disabled", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // Only the Settings activity is disabled, so the app stays enabled and still has its
        // launcher entry.
        pm.setComponentEnabledSetting(new ComponentName("com.example.disabledscreen", "com.example.disabledscreen.Settings"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
    }

    /** Opens a hidden-apps screen and waits until its scan has closed the progress dialog. */
    private static ListView scanned(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Waits up to 10 s for the scan to dismiss its dialog. getLatestDialog assumes the screen
        // showed one.
        assertTrue(Host.settle(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        ListView list = activity.findViewById(R.id.lit);
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add((String) list.getAdapter().getItem(i));
        }
        // Comparing as sets ignores order. The count check below then catches duplicates, such as
        // four rows for three apps.
        assertEquals(HIDDEN, listed);
        assertEquals(HIDDEN.size(), list.getAdapter().getCount());
        return list;
    }

    private static void assertSettingsOpened(String pkg) {
        Intent intent = Host.nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + pkg, intent.getDataString());
    }

    @Test
    public void hiddenAppsListsHiddenUserAppsAndTapOpensSettingsWhenNoAdIsLoaded() throws Exception {
        ListView list = scanned(MainActivity.class);
        String pkg = (String) list.getAdapter().getItem(1);
        // Fires the list's item-click listener for position 1. The view is null because the
        // handler is expected to go by position only.
        list.performItemClick(null, 1, 1);
        assertSettingsOpened(pkg);
    }

    @Test
    public void deleteHiddenAppsUninstallsRowAndTapOpensSettings() throws Exception {
        ListView list = scanned(HiddenAppsDeleteView.class);
        ListAdapter adapter = list.getAdapter();
        String pkg = (String) adapter.getItem(0);
        // Builds a fresh row for index 0 and taps its delete control, which should start an
        // uninstall for a result.
        adapter.getView(0, null, list).findViewById(R.id.delete_button).performClick();
        Activity screen = (Activity) list.getContext();
        Intent uninstall = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());
        // A RESULT_OK reply means the uninstall went ahead, so the screen should drop that row.
        shadowOf(screen).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals(HIDDEN.size() - 1, adapter.getCount());
        // After the removal two rows remain, so indexes 0 and 1 cover the whole list.
        assertFalse(pkg.equals(adapter.getItem(0)) || pkg.equals(adapter.getItem(1)));

        String other = (String) adapter.getItem(0);
        list.performItemClick(null, 0, 0);
        assertSettingsOpened(other);
    }

    private static RecyclerView rows(Activity screen) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.myrecyclerview);
        // Waits until the adapter is set, rows exist and no layout is pending, so getChildAt
        // matches what is drawn.
        assertTrue(Host.settle(() -> rows.getAdapter() != null && rows.getChildCount() > 0 && !rows.isLayoutRequested(), 10000));
        return rows;
    }

    private static String rowPackage(RecyclerView rows, int position) {
        // A child index equals an adapter position only while the first row sits at the top, which
        // holds for these short lists.
        return ((TextView) rows.getChildAt(position).findViewById(R.id.app_package)).getText().toString();
    }

    @Test
    public void deleteUserAppsUninstallsTappedAppOnlyWhenConfirmed() throws Exception {
        AppConst.userAppsLists.add(new DeviceInfoModule(2, null, "Alpha", "com.example.a"));
        AppConst.userAppsLists.add(new DeviceInfoModule(2, null, "beta", "com.example.b"));
        DeleteUserAppsView screen = Robolectric.buildActivity(DeleteUserAppsView.class).setup().get();
        // Row 1 is tapped twice: the cancelled reply must keep the app, so the same row is tapped
        // again and then confirmed.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            rows(screen).getChildAt(1).performClick();
            assertTrue(Host.settle(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10000));
            Intent uninstall = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
            assertEquals("package:com.example.b", uninstall.getDataString());
            shadowOf(screen).receiveResult(uninstall, result, null);
        }
        RecyclerView rows = rows(screen);
        // Only com.example.b was confirmed, so only com.example.a is left.
        assertEquals(1, rows.getChildCount());
        assertEquals("com.example.a", rowPackage(rows, 0));
    }

    @Test
    public void deleteUserAppsScansUserAppsWhenNoneAreLoaded() throws Exception {
        // With both lists empty, opening the screen must scan and fill AppConst.userAppsLists by
        // itself.
        RecyclerView rows = rows(Robolectric.buildActivity(DeleteUserAppsView.class).setup().get());
        Set<String> listed = new HashSet<>();
        for (Object app : AppConst.userAppsLists) {
            listed.add(((DeviceInfoModule) app).getPackgeName());
        }
        // The screen shows exactly the apps the scan stored, with no extra ad rows.
        assertEquals(listed.size(), rows.getAdapter().getItemCount());
        assertTrue(listed.containsAll(HIDDEN) && listed.contains("com.example.normal"));
        assertFalse(listed.contains("com.android.hiddensystem"));
    }

    @Test
    public void systemAppsDropsOldAdsAndTapOpensSettings() throws Exception {
        AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, null, "Phone", "com.android.phone"));
        // An ad entry left in the shared list from an earlier visit. The screen must drop it,
        // leaving two app rows.
        AppConst.sysyemAppsLists.add(new NativeAd(null, "old ad"));
        AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, null, "Settings", "com.android.settings"));
        RecyclerView rows = rows(Robolectric.buildActivity(SystemApps.class).setup().get());
        assertEquals(2, rows.getChildCount());
        // With the ad gone, Settings moves up to row 1.
        assertEquals("com.android.settings", rowPackage(rows, 1));
        rows.getChildAt(1).performClick();
        assertSettingsOpened("com.android.settings");
    }

    @Test
    public void howItsWorksShowsHelpAndBanner() {
        HowItsWorks screen = Robolectric.buildActivity(HowItsWorks.class).setup().get();
        ViewGroup banner = screen.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        // The banner view must be the SDK's AdView, added to the container.
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(Host.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.how_its_works_text)));
    }
}
