// Stand-in for the Firebase Auth SDK (which can't be had here): only the members the app calls.
package com.google.firebase.auth;

/**
 * Has no members, unlike Firebase's class.
 */
public abstract class FirebaseUser {}
