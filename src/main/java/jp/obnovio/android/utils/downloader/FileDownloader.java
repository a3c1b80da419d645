/*
 * Downloads a URL synchronously with OkHttp into a file on disk and reports every failure as a
 * FileDownloadException with a type code. download checks the URL, makes sure the directory
 * exists, runs the request on the calling thread and streams the body to the file through write.
 * downloadFile and downloadToDirectory both end in download; downloadToDirectory names the file
 * after the URL's last path segment. All calls share one client.
 */
package jp.obnovio.android.utils.downloader;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * URLのファイルを指定ディレクトリに同期でダウンロードする. 呼び出し元のバックグラウンドスレッドで実行すること.
 */
public class FileDownloader {
    /**
     * One client serves all downloads, so they share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private FileDownloader() {
    }

    /**
     * URLのファイルを downloadDirPath/downloadFileName に保存する.
     */
    @NonNull
    public static FileDownloadResult download(String url, String downloadDirPath, String downloadFileName)
            throws FileDownloadException {
        // HttpUrl.parse returns null for malformed input or a scheme other than http or https, so
        // that case and a null url both end as INVALID_URL.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new FileDownloadException(FileDownloadException.INVALID_URL, "invalid url : " + url);
        }
        File dir = new File(downloadDirPath);
        // mkdirs runs only when the path is not already a directory. It fails if, for example, a
        // plain file already has that name.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FileDownloadException(FileDownloadException.DIR_CREATE_FAILED, "mkdirs failed : " + downloadDirPath);
        }
        File file = new File(dir, downloadFileName);
        Request request = new Request.Builder().url(httpUrl).build();
        // The try-with-resources closes the response even when the body check below throws.
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status such as 404 is also reported with the RESPONSE_BODY_NULL type, and
            // the message carries the status code.
            if (!response.isSuccessful() || body == null) {
                throw new FileDownloadException(FileDownloadException.RESPONSE_BODY_NULL, "no body : " + response.code());
            }
            write(body.byteStream(), file);
        } catch (IOException e) {
            // Network failures from execute are reported under the same type. A
            // FileDownloadException from write is not an IOException, so it passes through
            // unchanged.
            throw new FileDownloadException(FileDownloadException.RESPONSE_BODY_NULL, e.getMessage());
        }
        return new FileDownloadResult(file);
    }

    /**
     * Delegates straight to download.
     */
    @NonNull
    public static FileDownloadResult downloadFile(String url, String downloadDirPath, String downloadFileName)
            throws FileDownloadException {
        return download(url, downloadDirPath, downloadFileName);
    }

    /**
     * URLの最後のパスセグメントをファイル名として downloadDirPath に保存する.
     */
    @NonNull
    public static FileDownloadResult downloadToDirectory(String url, String downloadDirPath)
            throws FileDownloadException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        List<String> segments = httpUrl == null ? null : httpUrl.pathSegments();
        if (segments == null || segments.get(segments.size() - 1).isEmpty()) {
            throw new FileDownloadException(FileDownloadException.INVALID_URL, "invalid url : " + url);
        }
        return download(url, downloadDirPath, segments.get(segments.size() - 1));
    }

    private static void write(InputStream inputStream, File file) throws FileDownloadException {
        byte[] buf = new byte[8192];
        try (OutputStream outputStream = new FileOutputStream(file)) {
            int len;
            // read returns -1 only at end of stream; a zero-length read writes nothing and the
            // loop goes on.
            while ((len = inputStream.read(buf)) >= 0) {
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            // Removes the partial file before reporting the failure; the result of delete is not
            // checked.
            file.delete();
            throw new FileDownloadException(FileDownloadException.FILE_WRITE_FAILED, e.getMessage());
        }
    }

    /**
     * ダウンロード失敗. getErrorType() は下の定数のどれか.
     */
    public static class FileDownloadException extends Exception {
        /**
         * These are the values of errorType. RESPONSE_BODY_NULL also covers unsuccessful responses
         * and network errors.
         */
        public static final int INVALID_URL = 0;
        public static final int DIR_CREATE_FAILED = 1;
        public static final int RESPONSE_BODY_NULL = 2;
        public static final int FILE_WRITE_FAILED = 3;

        private final int errorType;

        FileDownloadException(int errorType, String message) {
            super(message);
            this.errorType = errorType;
        }

        public int getErrorType() {
            return errorType;
        }
    }
}
