/* Stand-in for Firebase Storage's com.google.firebase.storage.FirebaseStorage (firebase-storage is served by no registry here): no storage bucket is reachable, so every download fails. */
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(location);
    }
}
