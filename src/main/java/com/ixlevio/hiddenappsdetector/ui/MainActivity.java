/*
 * Lists the non-system installed packages that look hidden: a package with an activity disabled at
 * runtime, a disabled application, no launch intent, or a launch intent without the LAUNCHER
 * category. ProgressThread sends an index to the main-thread handler about every millisecond, and
 * the handler checks the package at that index in appList. Matches go into two index-aligned lists
 * (package names and labels) that back AppsCustomAdapter. When the index reaches the list size,
 * the handler stops the thread, which then closes the progress dialog. Tapping a row opens the
 * system app-details page, with an interstitial shown on alternate taps.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.adapters.AppsCustomAdapter;
import com.ixlevio.hiddenappsdetector.utils.AdsManger;
import com.ixlevio.hiddenappsdetector.utils.Progress;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    ListView listView;
    /**
     * Parallel lists: every add to one is paired with an add to the other, so row i's package and
     * label share index i.
     */
    ArrayList<String> app_package_array_list, appname_array;
    PackageManager packagemanager;
    AppsCustomAdapter appsCustomAdapter;
    List<PackageInfo> appList;
    private AdView mAdView;
    private InterstitialAd interstitialAd;
    /**
     * Row of the last tap, read later by onInterstitialDismissed because the ad callback carries
     * no position.
     */
    private int itemposition = 0;
    /**
     * Count of handled taps; its parity decides whether a tap tries the interstitial.
     */
    private int counter = 0;
    /**
     * Logs here use AdsManger's simple class name as their tag.
     */
    private final String TAG = AdsManger.class.getSimpleName();
    private ProgressThread progressThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = findViewById(R.id.lit);
        app_package_array_list = new ArrayList<String>();
        appname_array = new ArrayList<String>();
        packagemanager = getPackageManager();
        // GET_ACTIVITIES fills PackageInfo.activities, which the handler walks to find disabled
        // components; MATCH_DISABLED_COMPONENTS keeps those in it.
        appList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);
        // Loads a banner into R.id.banner_container, looked up under the window's root view.
        AdsManger.getInstance(MainActivity.this).loadFbBannerAd(AdSize.BANNER_HEIGHT_90, R.id.banner_container, getWindow().getDecorView().getRootView());
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Loads a fresh interstitial after each dismissal so a later even-count tap can
                // find one ready.
                interstitialAd.loadAd();
                // ACTION_APPLICATION_DETAILS_SETTINGS needs API 9 (GINGERBREAD); on older versions
                // the dismissal opens nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                    String pkg = app_package_array_list.get(itemposition);
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));

                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // The listener above only takes effect through this load config; the reload in
        // onInterstitialDismissed calls loadAd() without one.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        // The adapter holds the same list objects the handler appends to, so rows added during the
        // scan belong to its data.
        appsCustomAdapter = new AppsCustomAdapter(MainActivity.this, app_package_array_list, appname_array);
        listView.setAdapter(appsCustomAdapter);
        // The dialog opened here is closed by ProgressThread once its loop ends.
        Progress.ShowProgress(MainActivity.this, "Hidden Apps is loading please wait");
        progressThread = new ProgressThread(handler);
        progressThread.start();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                itemposition = position;
                // Clicks alternate. Even counts (0, 2, 4...) with a loaded interstitial show it and
                // open settings from onInterstitialDismissed; other clicks open settings at once.
                if (counter % 2 == 0 && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // Example: tap 1 (counter 0, ad loaded) shows the ad, tap 2 (counter 1) opens
                    // settings at once, tap 3 (counter 2) tries the ad again; if no ad is loaded
                    // at counter 0, the tap falls through and counter still advances.
                    counter++;
                } else {
                    counter++;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        String pkg = app_package_array_list.get(position);
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
                    } else {
                        // Before API 9, opens the settings app's InstalledAppDetails component
                        // directly and passes the package under two extra keys.
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings",
                                "com.android.settings.InstalledAppDetails");

                        intent.putExtra("com.android.settings.ApplicationPkgName", app_package_array_list
                                .get(position));
                        intent.putExtra("pkg", app_package_array_list.get(position));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on the thread that creates the activity, so every scan step and list change happens on
     * the UI thread, one package per message.
     */
    final Handler handler = new Handler() {
        @SuppressLint("DefaultLocale")
        @Override
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");
            // Messages already queued with larger indexes before the thread stops fail both size
            // checks and do nothing.
            if (total == appList.size()) {
                progressThread.setState(ProgressThread.STATE_DONE);
                // Setting the adapter again makes the list view redraw with everything the scan
                // collected.
                listView.setAdapter(appsCustomAdapter);
            }
            if (total < appList.size()) {
                // activities is null for a package with no activities, so the loop is skipped.
                ActivityInfo[] list = appList.get(total).activities;
                if (list != null) {
                    for (ActivityInfo activity : list) {
                        ComponentName component = new ComponentName(activity.applicationInfo.packageName, activity.name);
                        int componentState = packagemanager.getComponentEnabledSetting(component);
                        // This activity was turned off at runtime.
                        if (componentState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            // The FLAG_SYSTEM bit test leaves out system apps, here and in every
                            // later branch.
                            if ((activity.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                // A package with several disabled activities is listed only once.
                                if (!app_package_array_list.contains(activity.packageName)) {
                                    app_package_array_list.add(activity.packageName);
                                    appname_array.add(activity.applicationInfo.loadLabel(packagemanager).toString());
                                }
                            }
                        }
                    }
                }
                //check app state
                int appState = packagemanager.getApplicationEnabledSetting(appList.get(total).applicationInfo.packageName);

                // The same disabled state, here checked for the whole application.
                if (appState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    //check app is system app or not
                    if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }
                    }
                }
                // getLaunchIntentForPackage returns null when the package has no launchable entry;
                // the else branch lists such non-system packages.
                final Intent intent = packagemanager.getLaunchIntentForPackage(appList.get(total).applicationInfo.packageName);
                if (intent != null) {
                    Set<String> categories = intent.getCategories();
                    // A launch intent exists but is not a LAUNCHER entry, so the app may not
                    // appear in the home launcher.
                    if (!categories.contains(Intent.CATEGORY_LAUNCHER)) {

                        //check app is system app or not
                        if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                            }
                        }
                    }
                } else {
                    //check app is system app or not
                    if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }
                    }
                }
            }
        }
    };

    /**
     * Background ticker with no scanning logic of its own: it only sends increasing indexes to
     * mHandler until setState(STATE_DONE) is called.
     */
    private class ProgressThread extends Thread {

        // Class constants defining state of the thread
        final static int STATE_DONE = 0;
        final static int STATE_RUNNING = 1;
        int mState;
        int total;
        Handler mHandler;

        // Constructor with an argument that specifies Handler on main thread
        // to which messages will be sent by this thread.

        ProgressThread(Handler h) {
            // Handler that receives the index messages; here it is the activity's main-thread
            // handler.
            mHandler = h;
        }

        // Sends the current package index to the Handler on the main UI thread
        // about every millisecond, counting up from zero, until the state is
        // set to STATE_DONE.
        public void run() {
            // The state is set only here and in setState, and the loop reads it on each pass.
            mState = STATE_RUNNING;
            total = 0;
            while (mState == STATE_RUNNING) {
                // The method Thread.sleep throws an InterruptedException if
                // Thread.interrupt()
                // were to be issued while thread is sleeping; the exception
                // must be caught.
                try {
                    // Control speed of update (but precision of delay
                    // not guaranteed)
                    Thread.sleep(1);
                } catch (Exception t) {
                    t.printStackTrace();
                }

                // Send message (with current value of total as data) to Handler on UI
                // thread so that it can check the package at that index.

                Message msg = mHandler.obtainMessage();
                Bundle b = new Bundle();
                // The index travels under the "total" key, which handleMessage reads back.
                b.putInt("total", total);
                msg.setData(b);
                mHandler.sendMessage(msg); // Send message

                // Example: the first four messages carry 0, 1, 2, 3, so each package in appList is
                // visited in order.
                total++;  // Next package index
            }
            // Called on this background thread after the loop exits, which follows the handler's
            // STATE_DONE call.
            Progress.CloseProgress();
        }

        // Set current state of thread (use state=ProgressThread.STATE_DONE to
        // stop thread)
        public void setState(int state) {
            mState = state;
        }
    }
}
