// Stand-in for the Firebase Auth SDK (which can't be had here): only the members the app calls.
// Nobody is ever signed in here.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        // Firebase would return the signed-in user here.
        return null;
    }
}
