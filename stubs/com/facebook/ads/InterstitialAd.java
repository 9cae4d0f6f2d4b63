// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network is
// reached, every load fails with no fill and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Shows nothing, as no ad is ever loaded.
     */
    public boolean show() {
        // Always false, whereas the SDK shows a loaded ad.
        return false;
    }
}
