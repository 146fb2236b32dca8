// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad; every load reports a
// failure through the caller's callback.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** Does nothing: there is no SDK to start. */
    public static void initialize(Context context) {
    }
}
