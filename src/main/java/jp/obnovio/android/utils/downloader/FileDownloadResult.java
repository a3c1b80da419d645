/*
 * Wraps the file a download was written to. Only classes in the downloader package can construct
 * it.
 */
package jp.obnovio.android.utils.downloader;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * FileDownloaderでダウンロードしたファイル
 */
public class FileDownloadResult {
    @NonNull
    private final File file;

    FileDownloadResult(@NonNull File file) {
        this.file = file;
    }

    @NonNull
    public File getFile() {
        return file;
    }

    /**
     * Gives the absolute path of that same file, resolved against the working directory if the
     * path was relative.
     */
    @NonNull
    public String getDownloadFilePath() {
        return file.getAbsolutePath();
    }
}
