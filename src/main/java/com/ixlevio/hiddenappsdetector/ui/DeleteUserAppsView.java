/*
 * Lists user-installed apps and lets the user uninstall one by tapping its row, with a Facebook
 * interstitial on every other uninstall result. The list lives in the shared
 * AppConst.userAppsLists, which LoadAppData fills in the background when it is empty and which is
 * reused as it is otherwise. A row tap stores its position, then DeleteApp opens the system
 * uninstall dialog. Its result comes back through onActivityResult, which removes the stored
 * position from the list when the uninstall was accepted and then decides whether to show the ad.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixlevio.hiddenappsdetector.adapters.AppsDeletionAdapterRecyle;
import com.ixlevio.hiddenappsdetector.interfaces.RecylerViewInterface;
import com.ixlevio.hiddenappsdetector.model.DeviceInfoModule;
import com.ixlevio.hiddenappsdetector.utils.AdsManger;
import com.ixlevio.hiddenappsdetector.utils.AppConst;
import com.ixlevio.hiddenappsdetector.utils.Progress;

import java.util.ArrayList;
import java.util.List;

public class DeleteUserAppsView extends AppCompatActivity implements RecylerViewInterface{

    /**
     * Position of the last tapped row; RemoveAppFromList deletes this index once the uninstall is
     * confirmed, so it must still point at the same entry when the result arrives.
     */
    private int itemposi = 0;
    private AdView mAdView;
    /**
     * Request code that links the uninstall dialog's result to the check in onActivityResult.
     */
    int UNINSTALL_REQUEST_CODE = 1;
    RecyclerView rv_apps_list;
    private AppsDeletionAdapterRecyle adapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView txt;
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();
    /**
     * Counts uninstall results: an even value before the increment allows the interstitial, so
     * results 1, 3, 5 and so on may show an ad while 2, 4, 6 never do.
     */
    private int counter = 0;
    /**
     * The tag comes from the AdsManger class name, so ad logs from this screen share that tag.
     */
    private final String TAG = AdsManger.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user_apps_view);
        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);

        //  Disply interstitial ads
        interstitialAd=new InterstitialAd(this,getResources().getString(R.string.fb_intertisial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Starts loading a new ad as soon as one closes, so one can be ready for the next
                // even counter value.
                interstitialAd.loadAd();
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
   // First load with the listener attached; onActivityResult calls show only when isAdLoaded
   // reports true.
   interstitialAd .loadAd( interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener) .build());


        // Built before the branch, so the load path and the cached path attach the same adapter.
        adapter = new AppsDeletionAdapterRecyle(this, AppConst.userAppsLists, this);
        mLayoutManager = new LinearLayoutManager(this);

        // An empty shared list starts a fresh background load; a filled one from an earlier visit
        // is shown at once without querying the package manager again.
        if (AppConst.userAppsLists.isEmpty()) {
            new LoadAppData().execute();
        }
        else{
            txt.setText("");
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            try {
                // removeAdData runs before initNativeAds, and any exception it throws is ignored
                // so initNativeAds still runs.
                adapter.removeAdData();
            }catch (Exception e){}
            adapter.initNativeAds();
        }
    }

    @Override
    public void setOnclickItemOfRecyler(int position)
    {
        itemposi = position;
        // The list also holds NativeAd entries, and clicking one uninstalls nothing.
        if (AppConst.userAppsLists.get(position) instanceof NativeAd) {
            return;
        }
        // Only DeviceInfoModule rows reach this cast, and the uninstall runs for that row's
        // package name.
        DeviceInfoModule deviceInfoModule = (DeviceInfoModule)AppConst.userAppsLists.get(position);
        new DeleteApp().execute(deviceInfoModule.getPackgeName());
    }

    @Override
    public void setOnClickItemOfList(int position, String appName, ArrayList<String> packgename, ArrayList<String> appname)
    {

    }

    /**
     * Fills the shared lists on a background thread, between a progress dialog shown in
     * onPreExecute and the list attach in onPostExecute.
     */
    class LoadAppData extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Progress.ShowProgress(DeleteUserAppsView.this, "Please wait while user apps is loading...");
            txt.setText("Loading data please wait...");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            txt.setText("");
            Progress.CloseProgress();
            // The layout manager and adapter are attached only here on the load path, after
            // doInBackground has returned.
            rv_apps_list.setLayoutManager(mLayoutManager);
            rv_apps_list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Toast.makeText(DeleteUserAppsView.this, "" + values[0], Toast.LENGTH_SHORT).show();
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first so a reload does not duplicate user apps; the system list is only
            // appended to here.
            AppConst.userAppsLists.clear();
            PackageManager pm = getPackageManager();
            // Only the flags, icon, label and package name of each ApplicationInfo are used below.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            for (ApplicationInfo appInfo : packages) {

                // FLAG_SYSTEM is bit 0, so the masked value is 1 or 0: flags with that bit set go
                // to the system list with flag 1, all others go to the user list with flag 2.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    Drawable appIcon = pm.getApplicationIcon(appInfo);
                    AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, appIcon, pm.getApplicationLabel(appInfo).toString(), appInfo.packageName));
                }
                else
                {

                    Drawable appIcon = pm.getApplicationIcon(appInfo);
                    AppConst.userAppsLists.add(new DeviceInfoModule(2, appIcon, pm.getApplicationLabel(appInfo).toString(), appInfo.packageName));
                }
            }


            return null;
        }




    }

    /**
     * Opens the system uninstall dialog for the package name passed as its only argument; the
     * outcome arrives later in onActivityResult, not in onPostExecute.
     */
    class DeleteApp extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Refreshes right after the dialog is requested; the list itself changes only in
            // RemoveAppFromList.
            adapter.notifyDataSetChanged();
            Log.d("DeleteApp", "Post Executed.....");
        }
        @Override
        protected Void doInBackground(String... params) {
            Log.d("DeleteApp", "Background doing.....");

            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + params[0]));
            // Asks the uninstaller to report a result code, which onActivityResult branches on.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intent, UNINSTALL_REQUEST_CODE);

            Log.d("DeleteApp", intent.getAction() +  "  ---Background doing.....");


            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK removes the row and may show an ad, RESULT_CANCELED only refreshes and may
        // show an ad, and RESULT_FIRST_USER only logs and leaves counter unchanged.
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("DeleteApp", "onActivityResult: user accepted the (un)install");
                RemoveAppFromList();
                // Example: counter 0 shows the ad if it is loaded and becomes 1; the next result
                // finds 1, skips the ad and becomes 2. An ad that is not loaded yet still advances
                // counter, so that turn passes without an ad.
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
                adapter.notifyDataSetChanged();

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
                Log.d("DeleteApp", "onActivityResult: failed to (un)install");
            }
        }
    }
    private void RemoveAppFromList() {
        try {
            // The type check keeps an ad row at that index from being removed; an index past the
            // end throws, and the swallowed exception leaves the list as it was.
            if (AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule) {
                AppConst.userAppsLists.remove(itemposi);
                AppConst.userAppsLists.trimToSize();
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // Failures from removeAdData are ignored so super.onDestroy still runs.
        try {
            adapter.removeAdData();
        }catch (Exception e){}
        super.onDestroy();
    }

}
