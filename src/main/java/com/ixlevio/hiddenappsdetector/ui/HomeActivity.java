/*
 * Shows the loaded app counts and wires five buttons to five screens. The counts are read from
 * AppConst only in onCreate, so they do not follow later changes to the lists until the activity
 * is created again. Each button starts its screen as a new activity on top of this one.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.utils.AppConst;

/**
 * The hub that StartScreenFirst opens once the app lists are loaded: how many apps were found, and
 * a button for each screen.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ((TextView) findViewById(R.id.apps_found)).setText(getString(R.string.apps_found,
                AppConst.userAppsLists.size(), AppConst.sysyemAppsLists.size()));

        // buttons and screens pair by index, so the two arrays must stay the same length and in
        // the same order.
        int[] buttons = {R.id.hidden_apps, R.id.delete_hidden_apps, R.id.delete_user_apps, R.id.system_apps, R.id.how_its_works};
        Class<?>[] screens = {MainActivity.class, HiddenAppsDeleteView.class, DeleteUserAppsView.class, SystemApps.class, HowItsWorks.class};
        for (int i = 0; i < buttons.length; i++) {
            // Copied to a final local because the anonymous listener cannot capture the changing
            // i. Each listener keeps its own screen.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HomeActivity.this, screen));
                }
            });
        }
    }
}
