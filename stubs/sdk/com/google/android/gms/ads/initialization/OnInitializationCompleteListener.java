// Stand-in for the Google Mobile Ads (AdMob) SDK (which can't be had here): only the members the app calls.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(@NonNull InitializationStatus initializationStatus);
}
