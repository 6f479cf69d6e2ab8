/*
 * Keeps at most one loaded app-open ad for the application. The constructor registers for activity
 * lifecycle callbacks and starts the first load; each activity start shows the held ad if there is
 * one, clears it and asks for another. appOpenAd is the only state, filled asynchronously by the
 * load callback and emptied by onActivityStarted.
 */
package com.belleto.piliteproapp.apihelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Asks for an app-open ad with the given unit id and shows it when an activity starts, only if
 * one has loaded; a shown ad is used up and the next one is asked for.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    private final Application myApplication;
    private final String adUnitId;
    private AppOpenAd appOpenAd = null;

    public AppOpenManager(Application myApplication, String adUnitId) {
        this.myApplication = myApplication;
        this.adUnitId = adUnitId;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Loads right away so an ad may be ready by the first activity start.
        fetchAd();
    }

    public void fetchAd() {
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(myApplication, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load is only logged; appOpenAd keeps its previous value, and the next
                // activity start tries again.
                Log.i("AppOpenManager", loadAdError.getMessage());
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (appOpenAd != null) {
            appOpenAd.show(activity);
            // Cleared straight after show so a later start cannot reuse this ad object.
            appOpenAd = null;
        }
        fetchAd();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
