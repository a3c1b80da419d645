/* Stand-in for Firebase Storage's com.google.firebase.storage.FirebaseStorage (firebase-storage is served by no registry here): downloads go to the storage emulator that useEmulator names (the stand-in server serves its objects); with none named no bucket is reachable and every download fails. */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private String emulatorRoot;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** Downloads go to the emulator at host:port from now on. */
    public void useEmulator(String host, int port) {
        emulatorRoot = "http://" + host + ":" + port + "/";
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, location);
    }

    /** The emulator's download address of an object, or null when no emulator is named. */
    String downloadUrl(String path) {
        if (emulatorRoot == null) {
            return null;
        }
        String bucket = FirebaseApp.getInstance().getOptions().getStorageBucket();
        if (bucket == null) {
            bucket = FirebaseApp.getInstance().getOptions().getProjectId() + ".appspot.com";
        }
        return emulatorRoot + "v0/b/" + bucket + "/o/" + android.net.Uri.encode(path) + "?alt=media";
    }
}
