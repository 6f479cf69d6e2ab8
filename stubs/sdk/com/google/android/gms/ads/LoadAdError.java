// Stand-in for the Google Mobile Ads (AdMob) SDK (which can't be had here): only the members the app calls.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class LoadAdError {
    private final String message;

    public LoadAdError(int code, @NonNull String message) {
        // The code is dropped, while AdMob's error keeps it.
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
