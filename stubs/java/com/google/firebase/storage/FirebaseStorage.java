package com.google.firebase.storage;

/**
 * Stand-in for Firebase Cloud Storage's FirebaseStorage (firebase-storage is not served). No
 * cloud bucket here: it only hands out the root reference, which the app keeps and never uses.
 */
public class FirebaseStorage {
    private static final FirebaseStorage sInstance = new FirebaseStorage();

    private final StorageReference mRoot = new StorageReference();

    public static FirebaseStorage getInstance() {
        return sInstance;
    }

    public StorageReference getReference() {
        return mRoot;
    }
}
