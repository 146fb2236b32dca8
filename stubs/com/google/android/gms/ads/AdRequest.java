// Stand-in for the Google Mobile Ads SDK (not served here): serves no ad; every load reports a
// failure through the caller's callback.
package com.google.android.gms.ads;

public class AdRequest {

    protected AdRequest(Builder builder) {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
