// Stand-in for the SafeDK SDK (which can't be had here): only the members the app calls.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
