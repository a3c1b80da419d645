/*
 * Serves Picasso image requests from a single zip archive: the last path segment of each URI is
 * looked up as an entry name and streamed from the archive. The archive is opened on the first
 * load and stays open until shutdown closes it. networkPolicy is not consulted.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OfflineZipPicassoDownloader implements Downloader {
    private static final String logTag = "OfflineZipPicassoDownloader";

    private ZipFile zipFile;
    private String zipPath;

    public OfflineZipPicassoDownloader(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        // Opening is synchronized so that concurrent first loads create only one ZipFile; the
        // reads after it use the field without the lock.
        synchronized (this) {
            if (zipFile == null) zipFile = new ZipFile(zipPath);
        }

        // Only the last segment is used, so a URI ending in /images/a.png looks up the entry
        // "a.png".
        String path = uri.getLastPathSegment();
        Log.i(logTag, "load : " + path);

        ZipEntry entry = zipFile.getEntry(path);
        if (entry == null) throw new IOException("Entry not found in zip: " + path);
        // false marks the response as not loaded from cache. The length is the entry's
        // uncompressed size, which ZipEntry reports as -1 when unknown.
        return new Response(zipFile.getInputStream(entry), false, entry.getSize());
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
