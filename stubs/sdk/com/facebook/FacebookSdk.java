// Stand-in for the Facebook SDK (which can't be had here): only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {}

    /**
     * Does nothing here, unlike the real initializer.
     */
    public static void sdkInitialize(Context context) {}
}
