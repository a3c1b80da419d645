/*
 * Runs a loopback HTTP server that logs requested URLs to a named file, then uploads archived log
 * files to a remote endpoint. startServer creates a SimpleWebServer for the named log. stopServer
 * ends that server, whose thread then compresses the log into an archive named from the upload
 * directory path. sendLogs lists that directory on a worker thread, posts each file and deletes it
 * once the upload succeeds. Outcomes reach registered listeners on the main thread. The listener
 * list is guarded by its own lock and uploads by the tracker's lock.
 */
package jp.melrovio.offline_log_tracker.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@Instrumented
public class LogTracker {
    private Context context;
    private File cacheDir;
    private Handler handler;
    /**
     * Registered callbacks, guarded by synchronizing on the list itself; addListener keeps each
     * listener at most once.
     */
    private ArrayList listeners = new ArrayList();
    private int maxFiles = 100;
    /**
     * Null until startServer runs, which getPort and stopServer check for.
     */
    private SimpleWebServer server;
    private TimeZone timeZone;

    public interface SendLogListener {
        void onFailure(String message, int code, Exception exception);

        void onSuccess(String message, String fileName);
    }

    /**
     * Makes sure a device UUID exists before anything else, and ties the handler to the main
     * looper so listener callbacks run on the UI thread even though uploads run on a worker
     * thread.
     */
    public LogTracker(Context context, TimeZone timeZone) {
        this.context = context;
        PreferenceHelper.ensureUuid(this.context);
        this.timeZone = timeZone;
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Uploads every pending file one by one; stops at the first HTTP error response.
    private void sendPendingFiles(final URL url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the tracker's lock means overlapping sendLogs calls upload the directory
                // one after another, and a later call lists only what the earlier one left.
                synchronized (LogTracker.this) {
                    // A missing directory gives null and an empty one gives no entries; either way
                    // the thread ends without any callback.
                    File[] files = new File(LogTracker.this.context.getFilesDir(), FileUtil.getUploadDirPath()).listFiles();
                    if (files != null) {
                        if (files.length > 0) {
                            for (File file : files) {
                                try {
                                    // The file name is appended to the URL text as is, so the base
                                    // must end with a slash: a base ending in /logs/ and file
                                    // a.zip give a URL ending in /logs/a.zip.
                                    URL fileUrl = new URL(url.toString() + file.getName());
                                    int responseCode = LogTracker.this.uploadFile(fileUrl, null, file);
                                    // A 4xx or 5xx status leaves this file and every later one on
                                    // disk for the next call.
                                    if (responseCode >= 400) {
                                        LogTracker.this.notifyFailure("送信失敗。HTTP Status-Code:" + responseCode, 2, null);
                                        return;
                                    }
                                    LogTracker.this.notifySuccess("送信成功。HTTP Status-Code:" + responseCode, file.getName());
                                    // Deleting only after a success response means a failed file
                                    // is sent again on the next sendLogs.
                                    FileUtil.deleteFile(file);
                                } catch (IOException e) {
                                    LogTracker.this.notifyFailure("送信失敗。", 2, e);
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Writes the raw file bytes, CRLF lines and any map values, then reads the status code, which
     * waits for the server's reply. The one shown caller passes null for map.
     */
    private int uploadFile(URL url, Map map, File file) throws IOException {
        int responseCode;
        DataOutputStream dataOutputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/x-compress");
            connection.setRequestProperty("x-api-key", "YOUR_API_KEY");
            dataOutputStream = new DataOutputStream(connection.getOutputStream());
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // Copies the file in chunks of at most 3 MB.
                int min = Math.min(fileInputStream.available(), 3145728);
                byte[] buffer = new byte[min];
                // The buffer is sized once from available(). For a 5 MB file it is 3 MB, and the
                // reads take 3 MB and then 2 MB. After that available() is 0, so read asks for 0
                // bytes, returns 0 and ends the loop. An empty file sends no bytes.
                for (int read = fileInputStream.read(buffer, 0, min); read > 0; read = fileInputStream.read(buffer, 0, min)) {
                    dataOutputStream.write(buffer, 0, read);
                    min = Math.min(fileInputStream.available(), 3145728);
                }
            } finally {
                fileInputStream.close();
            }
            dataOutputStream.writeBytes("\r\n");
            // Only values are written, each between CRLF lines, and keys are ignored; a non-String
            // value makes the cast throw.
            if (map != null) {
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    dataOutputStream.writeBytes("\r\n");
                    dataOutputStream.writeBytes("\r\n");
                    dataOutputStream.writeBytes((String) entry.getValue());
                    dataOutputStream.writeBytes("\r\n");
                }
            }
            dataOutputStream.writeBytes("\r\n");
            responseCode = connection.getResponseCode();
        } catch (Throwable th) {
            if (dataOutputStream != null) {
                dataOutputStream.close();
            }
            throw th;
        }
        dataOutputStream.close();
        return responseCode;
    }

    /**
     * Captures the arguments now and posts one runnable per listener, so callbacks run on the main
     * thread after the lock is released.
     */
    private void notifyFailure(final String message, final int code, final Exception exception) {
        synchronized (this.listeners) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                final SendLogListener sendLogListener = (SendLogListener) this.listeners.get(i);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendLogListener.onFailure(message, code, exception);
                    }
                });
            }
        }
    }

    /**
     * Delivered the same way as notifyFailure, carrying the status text and the uploaded file's
     * name.
     */
    private void notifySuccess(final String message, final String fileName) {
        synchronized (this.listeners) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                final SendLogListener sendLogListener = (SendLogListener) this.listeners.get(i);
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendLogListener.onSuccess(message, fileName);
                    }
                });
            }
        }
    }

    public void addListener(SendLogListener sendLogListener) {
        synchronized (this.listeners) {
            // contains uses equals, so adding the same listener again has no effect.
            if (!this.listeners.contains(sendLogListener)) {
                this.listeners.add(sendLogListener);
            }
        }
    }

    public int getPort() {
        if (this.server == null) {
            return -1;
        }
        return this.server.getPort();
    }

    /**
     * Returns at once; results arrive only through the listeners.
     */
    public void sendLogs(URL url) {
        sendPendingFiles(url);
    }

    /**
     * Values below 1 are ignored, keeping the previous limit, which is 100 by default.
     */
    public void setMaxFiles(int maxFiles) {
        if (maxFiles < 1) {
            return;
        }
        this.maxFiles = maxFiles;
    }

    public void startServer(String name) throws SimpleWebServer.InitSocketException {
        this.cacheDir = FileUtil.getLogFile(this.context, name);
        this.server = new SimpleWebServer(this.context, this.timeZone, this.cacheDir);
        this.server.start();
    }

    /**
     * Does nothing before startServer.
     */
    public void stopServer() {
        if (this.server != null) {
            this.server.stop();
        }
    }
}
