// Stand-in for the Google Sign-In SDK (which can't be had here): only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    GoogleSignInClient() {}

    public Intent getSignInIntent() {
        // A bare action Intent, unlike Google's sign-in Intent.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
