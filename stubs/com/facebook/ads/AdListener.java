// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network is
// reached, every load fails with no fill and no ad is ever shown.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
