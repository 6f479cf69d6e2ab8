// Stand-in for the Google Sign-In SDK (which can't be had here): only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    /** The picker gives no photo, so this is always null. */
    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }
}
