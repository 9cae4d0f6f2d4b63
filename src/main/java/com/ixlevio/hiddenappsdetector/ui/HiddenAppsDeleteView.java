/*
 * Finds user-installed apps that look hidden and offers to open their settings page or uninstall
 * them. Installed packages are read once in onCreate. ProgressThread then sends messages numbered
 * 0, 1, 2 and so on to the main-thread handler, which examines the package at that index and
 * appends matches to two parallel lists of package names and labels. When the number reaches the
 * package count, the thread is told to stop and the adapter is set again. A row tap opens the
 * app's settings page; the adapter's delete callback starts an uninstall, whose accepted result
 * removes the row before counter parity decides whether to show an interstitial.
 */
package com.ixlevio.hiddenappsdetector.ui;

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
import com.ixlevio.hiddenappsdetector.adapters.SpyAppsListDeleteOptionAdapter;
import com.ixlevio.hiddenappsdetector.interfaces.RecylerViewInterface;
import com.ixlevio.hiddenappsdetector.utils.AdsManger;
import com.ixlevio.hiddenappsdetector.utils.AppConst;
import com.ixlevio.hiddenappsdetector.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppsDeleteView extends AppCompatActivity implements RecylerViewInterface {

    ListView listView;
    /**
     * Installed packages with their activities, indexed by the handler's message number.
     */
    List<PackageInfo> appList;
    /**
     * Parallel lists: entry i of each describes the same app, so every add and remove touches both
     * at the same index.
     */
    ArrayList<String> app_package_array_list, appname_array;
    PackageManager packagemanager;
    SpyAppsListDeleteOptionAdapter appsCustomAdapter;
    private ProgressThread progressThread;
    private AdView mAdView;
    /**
     * Incremented by each row tap and by each accepted or cancelled uninstall; an even value at
     * result time allows the interstitial.
     */
    private int counter = 0;
    private InterstitialAd interstitialAd;
    private final String TAG = AdsManger.class.getSimpleName();
    /**
     * Row and package of the last delete request, used by RemoveAppFromList and by the settings
     * page opened after the ad closes.
     */
    private int item_position;
    private String item_package;
    int UNINSTALL_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_apps_delete_view);

        listView = findViewById(R.id.lit);
        app_package_array_list = new ArrayList<>();
        appname_array = new ArrayList<>();


        packagemanager = getPackageManager();
        // GET_ACTIVITIES fills each package's activities array, which the handler reads;
        // MATCH_DISABLED_COMPONENTS keeps the disabled ones in it.
        appList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.MATCH_DISABLED_COMPONENTS);

        // Loads a 90-height Facebook banner into the layout's banner container.
        AdsManger.getInstance(HiddenAppsDeleteView.this).loadFbBannerAd(AdSize.BANNER_HEIGHT_90, R.id.banner_container, getWindow().getDecorView().getRootView());

//        Facebook Interstitial Ads
        interstitialAd=new InterstitialAd(HiddenAppsDeleteView.this,getResources().getString(R.string.fb_intertisial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                interstitialAd.loadAd();
                // The ad follows an uninstall result; after it closes, the settings page of the app
                // whose delete control was used is opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    startActivity(new Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + item_package)));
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
        interstitialAd .loadAd( interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener) .build());

        // Receives the two lists the handler appends to, plus this activity as the delete
        // callback.
        appsCustomAdapter = new SpyAppsListDeleteOptionAdapter(HiddenAppsDeleteView.this, app_package_array_list, appname_array, this);
        listView.setAdapter(appsCustomAdapter);

        // The dialog is closed at the end of ProgressThread.run, after the handler sets the
        // thread's state to 0.
        Progress.ShowProgress(this, "Hidden Apps is loading please wait");
        progressThread = new ProgressThread(handler);
        progressThread.start();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row taps also move counter, which shifts the ad decision: counter 0, one tap
                // makes it 1, and the next uninstall result then finds an odd value and shows no
                // ad.
                counter++;
                // Gingerbread and later use the public app-details settings action; older versions
                // start the settings app's details screen directly and pass the package under two
                // extra keys.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String package_of_hiddenapps = app_package_array_list.get(position);
                    startActivity(new Intent(
                            "android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + package_of_hiddenapps)));
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", app_package_array_list.get(position));
                    intent.putExtra("pkg", app_package_array_list.get(position));
                    startActivity(intent);
                }


            }
        });

    }

    /**
     * Pacing thread that never reads the package list itself; it only sends numbered messages, so
     * the scan runs on the main thread one package per message.
     */
    private class ProgressThread extends Thread {

        int mState;
        int total;
        Handler mHandler;

        ProgressThread(Handler h) {
            mHandler = h;
        }

        public void run() {
            mState = 1;
            total = 0;
            // Runs until the handler calls setState(0); messages sent before that carry numbers
            // past the package count, which match neither branch of the handler.
            while (mState == 1) {
                try {
                    // Roughly a 1 ms pause between messages.
                    Thread.sleep(1);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("total", total);
                msg.setData(b);
                mHandler.sendMessage(msg);
                total++;
            }

            Progress.CloseProgress();
        }

        public void setState(int state) {
            mState = state;
        }
    }

    // checks one installed package per message for disabled or launcher-less user apps
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");
            // Reaching the package count ends the scan; with no installed packages, the very first
            // message, 0, ends it.
            if (total == appList.size()) {
                progressThread.setState(0);
                // Setting the adapter again redraws the list with everything appended during the
                // scan.
                listView.setAdapter(appsCustomAdapter);
            } else if (total < appList.size()) {
                ActivityInfo[] activities = appList.get(total).activities;
                // Packages with no activities skip this first rule but still go through the
                // enabled and launch-intent rules below.
                if(activities != null) {
                    for(int activityIndex = 0; activityIndex < activities.length; activityIndex++) {
                        ActivityInfo actInfo = activities[activityIndex];
                        ComponentName componentName = new ComponentName(actInfo.applicationInfo.packageName, actInfo.name);
                        boolean disabled = packagemanager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                        if(disabled) {
                            // A clear FLAG_SYSTEM bit marks a user app; every rule here adds only
                            // user apps.
                            if ((actInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                                // The contains check keeps one entry per package even when several
                                // of its activities or several rules match, so both lists grow
                                // together.
                                if(!app_package_array_list.contains(actInfo.packageName)) {
                                    app_package_array_list.add(actInfo.packageName);
                                    appname_array.add(actInfo.applicationInfo.loadLabel(packagemanager).toString());
                                }
                            }
                        }
                    }
                }
                // Second rule: the whole application is disabled.
                if(packagemanager.getApplicationEnabledSetting(appList.get(total).applicationInfo.packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (!app_package_array_list.contains(appList.get(total).packageName)) {
                            app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                            appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                        }
                    }
                }

                // Third rule: a user package is added when it has no launch intent, or when its
                // launch intent lacks the launcher category.
                Intent launchIntent = packagemanager
                        .getLaunchIntentForPackage(appList.get(total).applicationInfo.packageName);

                if(launchIntent != null) {
                    if (!launchIntent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                        if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                appname_array.add(appList.get(total).applicationInfo.loadLabel(packagemanager).toString());
                            }
                        }
                    }
                } else {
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


    @Override
    public void setOnClickItemOfList(int position, String appName, ArrayList<String> packgename, ArrayList<String> appname)
    {
        // The appName and list arguments are ignored; the package is looked up by position in this
        // activity's own list and saved for the post-ad settings page.
        item_position = position;
        item_package = app_package_array_list.get(position);
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + app_package_array_list.get(position)));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, UNINSTALL_REQUEST_CODE);

        Log.d("DeleteApp", intent.getAction() +  "  ---Background doing.....");
    }

    @Override
    public void setOnclickItemOfRecyler(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("DeleteApp", "onActivityResult: user accepted the (un)install");
                RemoveAppFromList();
                // Same parity rule as the row taps share; when the ad is shown, its dismissal
                // opens the details page for item_package.
                if (counter%2 == 0){
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    counter++;
                }
                else {
                    counter++;
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("DeleteApp", "onActivityResult: user canceled the (un)install");
                Log.d("DeleteApp", "List Size :" + AppConst.userAppsLists.size());

                if (counter%2 == 0){
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    counter++;
                }
                else {
                    counter++;
                }
            } else if (resultCode == RESULT_FIRST_USER) {
                // A failed uninstall only logs; the row stays and counter is unchanged.
                Log.d("DeleteApp", "onActivityResult: failed to (un)install");
            }
        }
    }

    private void RemoveAppFromList() {
        try {
                // Removes index item_position from both lists so they stay aligned; an
                // out-of-range index throws on the first removal, and the swallowed exception
                // leaves both lists as they were.
                appname_array.remove(item_position);
                appname_array.trimToSize();
                app_package_array_list.remove(item_position);
                app_package_array_list.trimToSize();
                appsCustomAdapter.notifyDataSetChanged();
        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
