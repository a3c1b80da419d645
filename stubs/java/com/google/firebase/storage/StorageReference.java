/* Stand-in for Firebase Storage's com.google.firebase.storage.StorageReference (firebase-storage is served by no registry here). */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

/** A path in the storage bucket. */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** No bucket is reachable here, so the download fails and the file is left as it is. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(Tasks.forException(new IOException("Firebase Storage is not reachable: " + path)));
    }
}
