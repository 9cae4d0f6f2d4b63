// Stand-in for Google Mobile Ads' banner view, which no registry here serves. The app only names it
// as a field type.
package com.google.android.gms.ads;

/**
 * Not a View, unlike the real banner.
 */
public class AdView {
}
