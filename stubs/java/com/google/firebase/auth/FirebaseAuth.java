package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not served). No sign-in
 * service here: there is no current user until updateCurrentUser sets one, and signOut clears it.
 */
public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();

    private FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized void updateCurrentUser(FirebaseUser user) {
        mCurrentUser = user;
    }

    public synchronized void signOut() {
        mCurrentUser = null;
    }
}
