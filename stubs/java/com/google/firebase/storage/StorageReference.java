package com.google.firebase.storage;

/**
 * Stand-in for Firebase Cloud Storage's StorageReference (firebase-storage is not served): a
 * reference to the bucket's root; the app calls none of its members.
 */
public class StorageReference {
    StorageReference() {
    }
}
