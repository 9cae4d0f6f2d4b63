/*
 * Shows the shared AppConst.sysyemAppsLists in a RecyclerView through AppsListAdapter, where rows
 * may be NativeAd objects mixed with DeviceInfoModule entries. If the list is empty it reloads
 * installed apps on a background task before binding; otherwise it binds at once and refreshes the
 * adapter's native ads. Row taps arrive through setOnclickItemOfRecyler and open the system
 * app-details page. On every third tap it tries an interstitial and opens details when the ad
 * closes; if no interstitial is loaded it sets a flag for onResume. onDestroy removes the
 * adapter's ad data.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.adapters.AppsListAdapter;
import com.ixlevio.hiddenappsdetector.interfaces.RecylerViewInterface;
import com.ixlevio.hiddenappsdetector.model.DeviceInfoModule;
import com.ixlevio.hiddenappsdetector.utils.AdsManger;
import com.ixlevio.hiddenappsdetector.utils.AppConst;
import com.ixlevio.hiddenappsdetector.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class SystemApps extends AppCompatActivity implements RecylerViewInterface {

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView rv_apps_list;
    private AppsListAdapter adapter;
    private InterstitialAd interstitialAd;
    private AdView mAdView;

    TextView txt;
    /**
     * Row of the last tap, read by onInterstitialDismissed after the ad closes.
     */
    private int itemposi = 0;
    /**
     * Tap count; multiples of three try the interstitial.
     */
    private int counter = 0;
    private final String TAG = AdsManger.class.getSimpleName();
    /**
     * Set when an interstitial was due but not loaded; onResume shows AdsManger's other ad and
     * clears the flag.
     */
    boolean unityads=false;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_apps);
        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);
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
                // Reloads without the listener config, so only the first load carries the listener
                // above.
                interstitialAd.loadAd();
                // A clicked native ad row opens nothing, as in setOnclickItemOfRecyler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && !(AppConst.sysyemAppsLists.get(itemposi) instanceof NativeAd)) {

                    DeviceInfoModule systemApp = (DeviceInfoModule) AppConst.sysyemAppsLists.get(itemposi);
                    String pkg = systemApp.getPackgeName();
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

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // The adapter wraps the shared list itself, so the background reload fills the same list
        // it displays.
        adapter = new AppsListAdapter(SystemApps.this, AppConst.sysyemAppsLists, this);
        mLayoutManager = new LinearLayoutManager(this);

        //if list empty load list again
        if (AppConst.sysyemAppsLists.isEmpty()) {
            new LoadAppData().execute();


        } else {
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            try {
                // Clears old ad rows before initNativeAds adds new ones; a failure there is
                // ignored.
                adapter.removeAdData();
            } catch (Exception ignored) {
            }
            adapter.initNativeAds();
        }


    }


    @Override
    public void setOnclickItemOfRecyler(int pos) {
        itemposi = pos;
        // Example: counter 0 tries the ad, 1 and 2 open settings directly, and 3 tries again.
        if (counter % 3 == 0) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                counter++;
                // Returns so that settings open from onInterstitialDismissed instead of here.
                return;
            }
            // no interstitial ready, show a Unity ad on resume instead
            unityads=true;
        }
        // Reached on non-ad taps and on an ad tap with nothing loaded, so the count still
        // advances.
        counter++;
        // Native ad rows open no details page.
        if (AppConst.sysyemAppsLists.get(pos) instanceof NativeAd) {
            return;
        }
        DeviceInfoModule systemApp = (DeviceInfoModule) AppConst.sysyemAppsLists.get(pos);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            String pkg = systemApp.getPackgeName();
            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
        }

    }

    /**
     * Empty here; this screen acts only on setOnclickItemOfRecyler.
     */
    @Override
    public void setOnClickItemOfList(int pos, String name, ArrayList<String> array1, ArrayList<String> array2) {

    }

    class LoadAppData extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in onPostExecute before the list is bound.
            Progress.ShowProgress(SystemApps.this, "Please wait while system apps is loading...");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Progress.CloseProgress();
            // The layout manager and adapter are attached only after loading, matching the
            // non-empty branch of onCreate.
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Only the system list is cleared, while user apps are still appended to
            // AppConst.userAppsLists below.
            AppConst.sysyemAppsLists.clear();

            final PackageManager pm = getPackageManager();
            //get a list of installed apps.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);

            for (ApplicationInfo appInfo : packages) {
                // FLAG_SYSTEM is bit 1, so the masked value is 1 exactly for system apps.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    Drawable drawable = pm.getApplicationIcon(appInfo);
                    AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, drawable, pm.getApplicationLabel(appInfo).toString(), appInfo.packageName));

                } else {
                    Drawable drawable = pm.getApplicationIcon(appInfo);
                    AppConst.userAppsLists.add(new DeviceInfoModule(2, drawable, pm.getApplicationLabel(appInfo).toString(), appInfo.packageName));

                }

            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Ad rows are removed before teardown; any exception, for example with no ads present,
            // is ignored.
            adapter.removeAdData();
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from the settings page opened after a tap when no interstitial was ready.
        if(unityads) {
            AdsManger.getInstance(SystemApps.this).displayUnityAds();
            unityads=false;
        }
    }
}
