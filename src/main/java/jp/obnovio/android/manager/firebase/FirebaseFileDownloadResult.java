/*
 * Pairs a finished Firebase Storage download snapshot with the local file it was written to; only
 * the file is exposed to callers.
 */
package jp.obnovio.android.manager.firebase;

import com.google.firebase.storage.FileDownloadTask;

import java.io.File;

public class FirebaseFileDownloadResult {

    private final FileDownloadTask.TaskSnapshot snapshot;
    private final File file;


    /**
     * Package-private, so only code in this package, such as FirebaseStorageManager, builds
     * results.
     */
    FirebaseFileDownloadResult(FileDownloadTask.TaskSnapshot snapshot, File file) {
        this.snapshot = snapshot;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
