// Stand-in for the Unity Ads SDK, which no registry here serves: no ad network is reached and no
// ad is ever shown.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class UnityAds {
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void show(Activity activity, String placementId) {
        // Only logs, whereas Unity Ads shows the ad.
        Log.d("UnityAds", "No ad to show for " + placementId);
    }
}
