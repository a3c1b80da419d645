package jp.melrovio.offline_log_tracker.android;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files of the log tracker: the log being written under files/log, and the archives waiting for
 * upload under files/upload.
 */
final class FileUtil {

    private static final String LOG_DIR = "log/";
    private static final String UPLOAD_DIR = "upload/";

    private FileUtil() {
    }

    /**
     * The upload directory relative to the app's files directory, with a trailing slash.
     */
    static String getUploadDirPath() {
        return UPLOAD_DIR;
    }

    static File getLogFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), LOG_DIR);
        dir.mkdirs();
        new File(context.getFilesDir(), UPLOAD_DIR).mkdirs();
        return new File(dir, name);
    }

    /**
     * Appends one line, the time in the given zone and the URL, to the log file. Returns false
     * when the line would take the file past either limit, or when writing fails.
     */
    static boolean appendLog(String url, File logFile, TimeZone timeZone, long maxSize, long maxFileSize) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(timeZone);
        String line = format.format(new Date()) + "\t" + url + "\n";
        if (logFile.length() + line.length() > Math.min(maxSize, maxFileSize)) {
            return false;
        }
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(line);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the files into one zip archive, each under its own name.
     */
    static void compress(File archive, File[] files) throws IOException {
        File parent = archive.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                        zip.write(buffer, 0, read);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    static void deleteFile(File file) {
        file.delete();
    }

    static void deleteFiles(File[] files) {
        for (File file : files) {
            deleteFile(file);
        }
    }
}
