/*
 * Downloads files from Firebase Storage into the app's private "download" folder and returns them
 * as RxJava Singles. downloadApp maps an InvestigateAppType to the storage path "app/" plus its
 * file name. downloadFile starts the transfer when the Single is subscribed and emits either a
 * FirebaseFileDownloadResult or the task's error.
 */
package jp.obnovio.android.manager.firebase;

import android.content.Context;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.reactivex.Single;

import java.io.File;

import jp.obnovio.android.manager.InvestigateAppType;
import jp.obnovio.android.common.Log;

public class FirebaseStorageManager {

    private final static String logTag = FirebaseStorageManager.class.getSimpleName();
    private final Context context;

    private FirebaseStorageManager(Context context) {
        this.context = context;
    }

    public static FirebaseStorageManager create(Context context) {
        return new FirebaseStorageManager(context);
    }

    /**
     * Nothing happens until subscription, and each subscription starts its own download. The
     * Single is raw, so callers must cast the emitted value to FirebaseFileDownloadResult. For
     * example, folder "app/" and file name "a.bin" read the object "app/a.bin" and write
     * files/download/a.bin.
     */
    private Single downloadFile(
        final String folder,
        final String fileName
    ) {
        return Single.create(
            emitter ->  {
            // A set server root (the api_endpoint setting) serves the storage's objects, as it serves every other host.
            String root = jp.obnovio.android.api.Api.getServerRoot();
            // A null root leaves the storage instance on its default endpoint.
            if (root != null) {
                android.net.Uri uri = android.net.Uri.parse(root);
                FirebaseStorage.getInstance().useEmulator(uri.getHost(), uri.getPort());
            }
            // Firebase 上パス
            StorageReference storageRef =
                FirebaseStorage.getInstance().getReference(folder + fileName);
            // ダウンロードするファイルの保存先
            final File file = getDownloadFile(fileName);
            // getDownloadFile runs a second time here and builds the same path as file, so the
            // emitted result points at the file actually written.
            storageRef.getFile(getDownloadFile(fileName))
                .addOnSuccessListener(taskSnapshot -> emitter.onSuccess(new FirebaseFileDownloadResult(taskSnapshot, file)))
                .addOnFailureListener(emitter::onError);
        }
        );
    }

    /**
     * Builds files/download/<fileName> in internal storage and creates the folder when it is
     * missing. A failed mkdirs is only logged, and the File is returned anyway.
     */
    private File getDownloadFile(String fileName) {
        File downloadDir = new File(context.getFilesDir(), "download");
        File file = new File(downloadDir, fileName);
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
            Log.d(logTag, "フォルダ作成失敗");
        }
        return file;
    }

    public Single downloadApp(InvestigateAppType type) {
        return downloadFile("app/", type.getFileName());
    }

}
