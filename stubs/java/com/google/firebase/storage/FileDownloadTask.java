/* Stand-in for Firebase Storage's com.google.firebase.storage.FileDownloadTask (firebase-storage is served by no registry here). */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/** A download of a stored file into a local file. */
public class FileDownloadTask {
    private final Task<TaskSnapshot> task;

    FileDownloadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return task.addOnSuccessListener(listener);
    }

    /** The state of the download when a listener is told. */
    public static class TaskSnapshot {
    }
}
