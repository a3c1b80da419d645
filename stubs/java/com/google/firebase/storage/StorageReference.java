/* Stand-in for Firebase Storage's com.google.firebase.storage.StorageReference (firebase-storage is served by no registry here). */
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A path in the storage bucket. */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** Downloads the object into the file on a background thread; a missing object fails. */
    public FileDownloadTask getFile(File destinationFile) {
        String url = storage.downloadUrl(path);
        // With no emulator named, the task fails at once with an IOException, where the real SDK
        // would contact the project's bucket.
        if (url == null) {
            return new FileDownloadTask(Tasks.forException(new IOException("Firebase Storage is not reachable: " + path)));
        }
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> result = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Here any status other than 200 fails with FileNotFoundException. The real SDK
                // fails with a StorageException.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new FileNotFoundException("Object does not exist at location: " + path);
                }
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                result.setResult(new FileDownloadTask.TaskSnapshot());
            } catch (IOException e) {
                result.setException(e);
            }
        }, "FirebaseStorage").start();
        return new FileDownloadTask(result.getTask());
    }
}
