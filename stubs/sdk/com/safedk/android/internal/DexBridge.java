// Stand-in for the SafeDK SDK (which can't be had here): only the members the app calls.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {}

    public static void appClassOnCreateBefore(Application application) {}
}
