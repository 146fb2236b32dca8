// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad; every load reports a
// failure through the caller's callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    /** Code used for "no ad was served". */
    public static final int NO_FILL = 3;
    public static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load in this stand-in reports. */
    public static LoadAdError noAdServed() {
        return new LoadAdError(NO_FILL, "No ad served: ads stand-in", DOMAIN);
    }
}
