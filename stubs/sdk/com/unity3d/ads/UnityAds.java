// Stand-in for the Unity Ads SDK (which can't be had here): only the members the app calls.
// No ad ever fills here: load() only logs the request.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UnityAds {
    private static boolean initialized;

    private UnityAds() {}

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = true;
        Log.i("UnityAds", "initialize " + gameId);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId) {
        Log.i("UnityAds", "load " + placementId);
    }

    /**
     * Always false in this stub, unlike Unity Ads, which reports true once the placement has
     * loaded.
     */
    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {}
}
