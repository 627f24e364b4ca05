/*
 * Stand-in for the ad service's AdRequest (Google Mobile Ads), which is not served here. A request
 * carries nothing; it is built and handed to AdView.loadAd.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            // Always empty, unlike the library's request, which carries targeting.
            return new AdRequest();
        }
    }
}
