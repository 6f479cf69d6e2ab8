/*
 * Application subclass that runs before any activity. It installs MultiDex while the base context
 * is attached, then in onCreate starts the Mobile Ads SDK, applies a default request configuration
 * and creates an AppOpenManager held in a static field.
 */
package com.belleto.piliteproapp.apihelper;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {


    private static AppOpenManager appOpenManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Has to run in attachBaseContext so classes in secondary dex files can load before
        // onCreate or anything later uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/belleto/piliteproapp/apihelper/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // The completion callback is empty, so startup continues without waiting for the SDK to
        // finish.
        MobileAds.initialize(MyApplication.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        // A builder with no options set yields the SDK's default request configuration.
        RequestConfiguration configuration = new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(configuration);
        // The static reference keeps the manager alive for as long as the process lives.
        appOpenManager = new AppOpenManager(MyApplication.this, "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID");
    }
}
