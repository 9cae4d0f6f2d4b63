/*
 * Reads and writes one boolean in the private "pref" shared preferences file.
 */
package com.ixlevio.hiddenappsdetector.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings that last across launches.
 */
public class Pref {
    private static final String START_SCREEN_MODE = "start_screen_mode";
    private final SharedPreferences preferences;

    public Pref(Context context) {
        preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /**
     * On until the first-run intro has been shown, so SplashScreen opens WelcomeIntro only once.
     */
    public boolean getStartScreenMode() {
        // The key is absent on a fresh install, so the default true applies until
        // setStartScreenMode stores a value.
        return preferences.getBoolean(START_SCREEN_MODE, true);
    }

    public void setStartScreenMode(boolean mode) {
        // apply saves to disk in the background, but getStartScreenMode sees the new value at
        // once.
        preferences.edit().putBoolean(START_SCREEN_MODE, mode).apply();
    }
}
