// Stand-in for the Google Mobile Ads (AdMob) SDK (which can't be had here): only the members the app calls.
// No ad ever fills here: load() logs the request and reports a failure.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(@NonNull Context context, @NonNull String adUnitId,
            @NonNull AdRequest adRequest, @NonNull InterstitialAdLoadCallback callback) {
        Log.i("InterstitialAd", "load " + adUnitId);
        // Fails before load returns and never calls onAdLoaded, unlike AdMob, whose callback comes
        // later.
        callback.onAdFailedToLoad(new LoadAdError(3, "No fill: interstitial " + adUnitId));
    }

    public abstract void show(@NonNull Activity activity);
}
