/*
 * Read-only content provider that serves cached thumbnail images from the app's private "dld"
 * directory. openFile takes the first path segment of the URI as a file name and checks that it
 * resolves inside that directory and exists. It then returns the read end of a pipe while a
 * TransferThread copies the file into the write end. Query, insert, delete and update do nothing
 * and return null or 0, and getType always reports an image type.
 */
package jp.obnovio.android.recommendations;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import jp.obnovio.android.common.Log;

/**
 * 番組のサムネイル画像を提供するContentProvider
 */
public class RecommendationContentProvider extends ContentProvider {
    /**
     * Base URI for this provider; openFile treats the first path segment after it as the file
     * name.
     */
    public static final Uri contentUri = Uri.parse("content://jp.obnovio.android.recommendations");

    @Override
    public boolean onCreate() {
        // Nothing to prepare here: openFile looks up the context and the directory on each call.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Context context = getContext();
        ParcelFileDescriptor[] fileDescriptors = null;
        if (null != context && null != context.getResources()) {
            List<String> pathSegments = uri.getPathSegments();
            if (null != pathSegments && !pathSegments.isEmpty()) {
                String fileName = pathSegments.get(0);
                // getDir creates the directory if it is missing; this provider only reads from it.
                File cacheDir = context.getDir("dld", Context.MODE_PRIVATE);
                File cache = new File(cacheDir, fileName);
                // The canonical-path check turns away names such as "../x", or links, that resolve
                // outside cacheDir. A failed check or a missing file leaves the result null.
                if (isInsideDir(cacheDir, cache) && cache.exists()) {
                    FileInputStream cacheInputStream = new FileInputStream(cache);
                    try {
                        // トランスファーストリームを作成します。
                        fileDescriptors = ParcelFileDescriptor.createPipe();
                        // 転送のためにサイドスレッドを作成します。
                        new TransferThread(cacheInputStream,
                                new ParcelFileDescriptor.AutoCloseOutputStream(fileDescriptors[1])).start();
                    } catch (IOException ex) {
                        Log.info("Unable to fetch image - exception '%s'", ex.getLocalizedMessage());
                    }
                }
            }
        }

        // Null tells the caller no file could be served. The transfer thread owns and closes the
        // write end.
        return fileDescriptors != null ? fileDescriptors[0] : null;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling directory whose name merely starts with "dld"
            // from passing the prefix test.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Reads an InputStream and transfers all its data to an OutputStream.
     */
    static class TransferThread extends Thread {
        private final InputStream source;
        private final OutputStream sink;

        TransferThread(InputStream source, OutputStream sink) {
            this.source = source;
            this.sink = sink;
        }

        @Override
        public void run() {
            // Copies in 8 KiB chunks until read stops returning bytes.
            byte[] buffer = new byte[8192];
            int length;
            try {
                while ((length = source.read(buffer)) > 0) {
                    sink.write(buffer, 0, length);
                }
                source.close();
                sink.flush();
                // Closing the auto-close wrapper closes the pipe's write end, which gives the
                // reading side end of file. The finally block repeats both closes so the error
                // path also releases them.
                sink.close();
            } catch (IOException e) {
                Log.infoWithException(getClass().getSimpleName(), "Exception transferring file", e);
            } finally {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
                try {
                    sink.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
