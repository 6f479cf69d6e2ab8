// Stand-in for the Google Mobile Ads (AdMob) SDK (which can't be had here): only the members the app calls.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {}

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {}
}
