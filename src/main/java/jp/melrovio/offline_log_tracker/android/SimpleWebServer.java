/*
 * Serves HTTP on the loopback interface, appending the URL of each GET request to a log file and
 * compressing that log for upload once it stops. start picks a free port and runs this object on a
 * new thread, which binds the server socket and handles one connection at a time. stop clears the
 * running flag and closes the socket, which makes a blocked accept throw SocketException. Both
 * that exception and a normal loop exit lead to archiveLogFile.
 */
package jp.melrovio.offline_log_tracker.android;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.TimeZone;

public class SimpleWebServer implements Runnable {
    private File filesDir;
    private File logDir;
    /**
     * 200 × 1048576 bytes, passed to FileUtil.appendLog together with the per-file limit from
     * resources.
     */
    private long maxSize = 209715200;
    private int port = -1;
    private Resources resources;
    /**
     * Checked only after each accept returns, so stop also has to close the socket to end a
     * blocked accept.
     */
    private boolean running;
    private ServerSocket serverSocket;
    private TimeZone timeZone;

    public class InitSocketException extends Exception {
        InitSocketException(String message) {
            super(message);
        }
    }

    /**
     * A null time zone falls back to the device default; file is what appendLog writes to and
     * archiveLogFile compresses.
     */
    protected SimpleWebServer(Context context, TimeZone timeZone, File file) {
        this.resources = context.getResources();
        this.filesDir = context.getFilesDir();
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        this.timeZone = timeZone;
        this.logDir = file;
    }

    // Binds a temporary socket to an ephemeral port to find a free local port.
    private int findFreePort() throws InitSocketException {
        Socket socket = null;
        try {
            socket = new Socket();
            // Binding to null lets the system choose an ephemeral port; the socket is closed
            // before returning so run can bind a server socket to that port.
            socket.bind(null);
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new InitSocketException("ソケットの初期化に失敗しました。");
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Reads the request line and Host header, then appends the requested URL to the log.
    private void handleClient(Socket socket) throws IOException {
        PrintStream printStream = null;
        BufferedReader bufferedReader = null;
        try {
            String port = null;
            int isGet = 0;
            bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String host = null;
            String path = null;
            while (true) {
                // readLine gives null at end of stream, and isEmpty treats that like the blank
                // line ending the headers, so both stop the loop.
                String line = bufferedReader.readLine();
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                if (line.startsWith("GET /")) {
                    // 47 is '/' and 32 is a space: "GET /page?id=1 HTTP/1.1" gives pathStart 5 and
                    // path "page?id=1", without the leading slash.
                    int pathStart = line.indexOf(47) + 1;
                    path = line.substring(pathStart, line.indexOf(32, pathStart));
                    isGet = 1;
                }
                if (line.startsWith("Host:")) {
                    // 58 is ':': "Host: localhost:8080" gives host "localhost" and port "8080"; a
                    // Host value without a port leaves host null, so the request is rejected.
                    int hostStart = line.indexOf(32) + 1;
                    int colon = line.indexOf(58, hostStart);
                    if (colon >= 0) {
                        host = line.substring(hostStart, colon);
                        port = line.substring(colon + 1);
                    }
                }
                // Reading stops once both are known, leaving any later headers unread.
                if (path != null && host != null) {
                    break;
                }
            }
            printStream = new PrintStream(socket.getOutputStream());
            // This check also rejects any request without a GET request line.
            if (isGet == 0 || TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
                sendError(printStream, "ログ追記失敗。ホスト/ポートが取得できない");
                printStream.close();
                bufferedReader.close();
                return;
            }
            // With the example above the logged URL joins localhost, 8080 and page?id=1. The last
            // limit turns the max_log_size_mb resource into bytes, so 5 becomes 5242880.
            if (!FileUtil.appendLog("http://" + host + ":" + port + "/" + path, this.logDir, this.timeZone, this.maxSize, this.resources.getInteger(R.integer.max_log_size_mb) * 1048576)) {
                sendError(printStream, "ログ追記失敗。書き込み時エラー");
                printStream.close();
                bufferedReader.close();
                return;
            }
            // println adds one more line break, so the reply is just the status line and a blank
            // line, with no headers or body.
            printStream.println("HTTP/1.0 200 OK\n");
            printStream.flush();
            printStream.close();
            bufferedReader.close();
        } catch (IOException e) {
            if (printStream != null) {
                printStream.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (Throwable th) {
            if (printStream != null) {
                printStream.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            throw th;
        }
    }

    private void sendError(PrintStream printStream, String message) {
        // The message follows the reason phrase on the status line itself.
        printStream.println("HTTP/1.0 500 Internal Server Error. " + message);
        printStream.flush();
    }

    private void archiveLogFile(File file) {
        if (file != null) {
            File[] files = {file};
            // The archive path joins the upload directory path, the log file's name and the
            // archive_suffix resource.
            File archive = new File(this.filesDir, FileUtil.getUploadDirPath() + this.logDir.getName() + this.resources.getString(R.string.archive_suffix));
            try {
                FileUtil.compress(archive, files);
                // The log is deleted only after compression succeeds; on an I/O error both files
                // are left as they are.
                FileUtil.deleteFiles(files);
            } catch (IOException e) {
            }
        }
    }

    protected int getPort() {
        return this.port;
    }

    protected void start() throws InitSocketException {
        this.port = findFreePort();
        if (this.port == -1) {
            throw new InitSocketException("空きポートが取得できませんでした。");
        }
        // Set before the thread starts, so run enters its loop on the first check.
        this.running = true;
        new Thread(this).start();
    }

    protected void stop() {
        try {
            this.running = false;
            if (this.serverSocket != null) {
                this.serverSocket.close();
                this.serverSocket = null;
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void run() {
        try {
            // The port comes from findFreePort, with a backlog of 50. Binding to the loopback
            // address accepts connections only from the device itself.
            ServerSocket server = new ServerSocket(this.port, 50, InetAddress.getLoopbackAddress());
            this.serverSocket = server;
            while (this.running) {
                Socket accept = server.accept();
                // Clients are served one after another on this thread, so a slow client delays the
                // next one.
                handleClient(accept);
                accept.close();
            }
            server.close();
            // Reached only when running turns false after a connection is handled; any other
            // IOException ends the thread without archiving.
            archiveLogFile(this.logDir);
        } catch (SocketException e) {
            // The server socket was closed: archive the collected log for upload.
            archiveLogFile(this.logDir);
        } catch (IOException e) {
        }
    }
}
