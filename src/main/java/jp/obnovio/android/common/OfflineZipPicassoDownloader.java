/*
 * Serves Picasso image loads from entries of a local zip archive. load opens the archive on first
 * use and keeps it in zipFile for later calls. shutdown closes it and clears the field, so a later
 * load reopens it.
 */
package jp.obnovio.android.common;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zipファイルから画像を読み込むためのPicassoのダウンローダー
 */
public class OfflineZipPicassoDownloader implements Downloader {
    private static final String TAG = OfflineZipPicassoDownloader.class.getSimpleName();

    private String zipPath;

    private ZipFile zipFile;

    public OfflineZipPicassoDownloader(String zipPath) {
        this.zipPath = zipPath;
    }

    /**
     * load - downloaderの実体
     */
    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        // If opening fails, the IOException propagates and zipFile stays null, so the next load
        // tries again.
        if (zipFile == null) {
            zipFile = new ZipFile(zipPath);
        }

        // Only the last path segment is used: a URI ending in /img/a.png looks up a root entry
        // named a.png.
        String filename = uri.getLastPathSegment();
        Log.error(TAG, "load : " + filename);
        ZipEntry e = zipFile.getEntry(filename);
        if (e == null) {
            throw new IOException("entry not found: " + filename);
        }
        InputStream is = zipFile.getInputStream(e);

        // getSize is -1 when the archive does not record the entry's size.
        return new Response(is, false, e.getSize());
    }

    /**
     * Picasso.shutdown() hands on here: the archive that load keeps open is closed.
     */
    @Override
    public void shutdown() {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException ignored) {
            }
            zipFile = null;
        }
    }
}
