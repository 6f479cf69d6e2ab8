// Stand-in for the Facebook Audience Network SDK (which can't be had here): only the members the app calls.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {}

    /**
     * Does nothing here; the real call starts Audience Network.
     */
    public static void initialize(Context context) {}
}
