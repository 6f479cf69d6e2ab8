// Stand-in for the OneSignal push SDK (which can't be had here): only the members the app calls.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    /**
     * Only two of OneSignal's log levels.
     */
    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    private OneSignal() {}

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {}

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {}

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        /**
         * Starts nothing here, unlike OneSignal's init.
         */
        public void init() {}
    }
}
