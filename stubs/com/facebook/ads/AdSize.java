// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad network is
// reached, every load fails with no fill and no ad is ever shown.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
