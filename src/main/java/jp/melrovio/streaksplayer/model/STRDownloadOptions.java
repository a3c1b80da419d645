/*
 * Gathers the settings for downloads: the context to use, whether cellular data may be used, a
 * requested bitrate and the folder to write into. Cellular download starts allowed and the bitrate
 * starts at 0. The folder starts at a default and can be replaced with setDownloadPath.
 */
package jp.melrovio.streaksplayer.model;

import android.content.Context;

import java.io.File;

/**
 * ダウンロードの設定
 */
public class STRDownloadOptions {

    private final Context context;
    private boolean allowsCellularDownload = true;
    private int requestedBitrate;
    private String downloadPath;

    public STRDownloadOptions(Context context) {
        // Keeps the application context when there is one. If getApplicationContext returns null,
        // it falls back to the context that was passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This is only a path string. The default Streaks subfolder of the app's private files
        // directory is not created here.
        this.downloadPath = new File(context.getFilesDir(), "Streaks").getPath();
    }

    public Context getContext() {
        return context;
    }

    public boolean isAllowsCellularDownload() {
        return allowsCellularDownload;
    }

    public void setAllowsCellularDownload(boolean allowsCellularDownload) {
        this.allowsCellularDownload = allowsCellularDownload;
    }

    public int getRequestedBitrate() {
        return requestedBitrate;
    }

    public void setRequestedBitrate(int requestedBitrate) {
        this.requestedBitrate = requestedBitrate;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
