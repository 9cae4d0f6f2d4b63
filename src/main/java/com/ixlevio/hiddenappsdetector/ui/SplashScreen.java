/*
 * Routes the app on launch: when Pref's start-screen mode is true it opens WelcomeIntro, otherwise
 * StartScreenFirst. Either way it finishes itself, so pressing back never returns to it.
 */
package com.ixlevio.hiddenappsdetector.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.utils.Pref;

public class SplashScreen extends AppCompatActivity {
    Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        pref = new Pref(SplashScreen.this);
        if (pref.getStartScreenMode()) {
            startActivity(new Intent(SplashScreen.this, WelcomeIntro.class));
            finish();
        } else {
            startActivity(new Intent(SplashScreen.this, StartScreenFirst.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
