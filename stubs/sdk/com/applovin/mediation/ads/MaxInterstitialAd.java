// Stand-in for the AppLovin MAX SDK (which can't be had here): only the members the app calls.
// No ad ever fills here: loadAd() only logs the request.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;

/**
 * Unlike the real SDK, nothing loads or shows here.
 */
public class MaxInterstitialAd {
    private final String adUnitId;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.i("MaxInterstitialAd", "loadAd " + adUnitId);
    }

    public boolean isReady() {
        // Always false, whereas MAX reports true once an ad has loaded.
        return false;
    }

    public void showAd() {}
}
