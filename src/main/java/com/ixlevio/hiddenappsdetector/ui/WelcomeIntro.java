/*
 * Shows the intro once; its button turns the stored start-screen mode off, opens StartScreenFirst
 * and closes itself.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.utils.Pref;

/**
 * The first-run intro. Going on turns the start-screen mode off, so later launches skip it.
 */
public class WelcomeIntro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_intro);
        findViewById(R.id.get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before leaving, so even if the next screen fails, a relaunch no longer
                // shows the intro.
                new Pref(WelcomeIntro.this).setStartScreenMode(false);
                startActivity(new Intent(WelcomeIntro.this, StartScreenFirst.class));
                // Finishing removes the intro from the back stack, so Back from StartScreenFirst
                // does not return to it.
                finish();
            }
        });
    }
}
