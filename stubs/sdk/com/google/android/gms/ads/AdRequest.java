// Stand-in for the Google Mobile Ads (AdMob) SDK (which can't be had here): only the members the app calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    /**
     * Takes no options here, unlike AdMob's builder.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
