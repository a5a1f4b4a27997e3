package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served): the signed-in
 * user that FirebaseAuth.getCurrentUser returns; the app only checks it against null.
 */
public class FirebaseUser {
}
