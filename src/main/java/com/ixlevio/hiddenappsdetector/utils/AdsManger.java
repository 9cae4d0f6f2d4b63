/*
 * Keeps one process-wide instance: the first getInstance call sets up both ad SDKs, and every call
 * swaps in the caller's context. Banners and Unity ads therefore use whichever context called
 * getInstance last, so callers should fetch the instance right before using it.
 */
package com.ixlevio.hiddenappsdetector.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.ixlevio.hiddenappsdetector.R;
import com.unity3d.ads.UnityAds;

/**
 * Sets the ad SDKs up once and shows banners and Unity ads on the screen that asked last.
 */
public class AdsManger {
    private static AdsManger instance;
    private Context context;

    private AdsManger(Context context) {
        // The SDKs are given the application context, so setup holds no activity, whatever the
        // caller passes.
        Context app = context.getApplicationContext();
        AudienceNetworkAds.initialize(app);
        UnityAds.initialize(app, app.getString(R.string.unity_game_id), false);
    }

    public static AdsManger getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManger(context);
        }
        // Replaced on every call, so the screen that asked last is the one used for banners and
        // shows.
        instance.context = context;
        return instance;
    }

    /**
     * Puts a banner of the given size into the container with that id under root, and loads it.
     */
    public void loadFbBannerAd(AdSize adSize, int containerId, View root) {
        AdView adView = new AdView(context, context.getString(R.string.fb_banner_id), adSize);
        ((ViewGroup) root.findViewById(containerId)).addView(adView);
        adView.loadAd();
    }

    public void displayUnityAds() {
        // The context from the last getInstance call must be an Activity, or the cast throws
        // ClassCastException.
        UnityAds.show((Activity) context, context.getString(R.string.unity_placement_id));
    }
}
