// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network is
// reached, every load fails with no fill and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays empty.
 */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, whereas the SDK's loadAd fetches a banner.
     */
    public void loadAd() {
    }
}
