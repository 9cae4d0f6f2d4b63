/*
 * Reads every installed application on a background AsyncTask and sorts each one into the shared
 * AppConst system or user list as a DeviceInfoModule holding icon, label and package name. The
 * percentage done updates a progress bar and text on the UI thread. When loading ends, both lists
 * are sorted by name and HomeActivity replaces this screen. Other screens, such as SystemApps,
 * read these static lists.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.model.DeviceInfoModule;
import com.ixlevio.hiddenappsdetector.utils.AdsManger;
import com.ixlevio.hiddenappsdetector.utils.AppConst;
import com.ixlevio.hiddenappsdetector.utils.Pref;

import java.util.Collections;
import java.util.List;

public class StartScreenFirst extends AppCompatActivity {
    ProgressBar progressBar;
    TextView progress_text;
    Pref pref;
    private Thread thread;
    private final Handler mHandler = new Handler();

    /**
     * Switches the window to fullscreen, then opens SplashScreen and finishes this activity.
     */
    private final Runnable mPendingLauncherRunnable = new Runnable() {
        @Override
        public void run() {

            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            Intent i = new Intent(StartScreenFirst.this, SplashScreen.class);
            startActivity(i);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);
        // Gets the AdsManger instance with this activity as context; the returned object is not
        // kept.
        AdsManger.getInstance(StartScreenFirst.this);
        progressBar = findViewById(R.id.progress_bar);
        progress_text = findViewById(R.id.progress_text);
        // Starting the task is the only step after setup; navigation happens in onPostExecute.
        new LoadAppDataHere().execute();


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    class LoadAppDataHere extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_text.setText("Please wait...");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Sorting runs on the UI thread after doInBackground has finished writing the
                // lists; any exception is swallowed, leaving this screen open without navigating.
                Collections.sort(AppConst.userAppsLists, DeviceInfoModule.AppNameComparator);
                Collections.sort(AppConst.sysyemAppsLists, DeviceInfoModule.AppNameComparator);
                Intent i = new Intent(StartScreenFirst.this, HomeActivity.class);
                startActivity(i);
                finish();
            } catch (Exception ignored) {
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d("StartFirstScreen", values[0] + "%  done...");
            progress_text.setText("  " + values[0] + "%  Complete");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 (N) the bar animates to the new value.
                progressBar.setProgress(values[0], true);
            } else {
                progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Clearing first keeps a repeat load from duplicating entries in the shared lists.
            AppConst.sysyemAppsLists.clear();
            AppConst.userAppsLists.clear();
            final PackageManager pm = getPackageManager();
            //get a list of installed apps.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
            int cout = 0;
            for (ApplicationInfo appInfo : packages) {
                cout++;

                // Integer percentage after counting the current app: with 200 apps the first gives
                // 0, the 50th gives 25 and the last gives 100.
                publishProgress(cout * 100 / packages.size());
                Log.d("StartFirst", String.valueOf(packages.size()));

                // FLAG_SYSTEM is the lowest bit, so the masked value is 1 for system apps and 0
                // otherwise.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    Drawable drawable = pm.getApplicationIcon(appInfo);
                    // System entries are built with 1 as the first argument and user entries with
                    // 2.
                    AppConst.sysyemAppsLists.add(new DeviceInfoModule(1, drawable, pm.getApplicationLabel(appInfo).toString(), appInfo.packageName));

                } else {
                    Drawable drawable = pm.getApplicationIcon(appInfo);
                    AppConst.userAppsLists.add(new DeviceInfoModule(2, drawable, pm.getApplicationLabel(appInfo).toString(), appInfo.packageName));
                }
            }

            return null;
        }
    }

}
