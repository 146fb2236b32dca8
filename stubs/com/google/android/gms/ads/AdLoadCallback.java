// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad; every load reports a
// failure through the caller's callback.
package com.google.android.gms.ads;

/** Base for the load callbacks of the full-screen ad formats. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
