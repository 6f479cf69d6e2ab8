// Stand-in for the AppLovin SDK (which can't be had here): only the members the app calls.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private AppLovinSdk() {}

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void setMediationProvider(String mediationProvider) {}

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        // Calls the listener at once, before this returns; the real SDK calls back after
        // initializing.
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
