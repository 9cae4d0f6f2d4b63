// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network is
// reached, every load fails with no fill and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing; the SDK initializes here.
     */
    public static void initialize(Context context) {
    }
}
