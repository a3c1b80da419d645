/*
 * Final holder of three nested classes, Dir, File and Debug, none with members.
 */
package jp.obnovio.android.utils;

public final class DownloadConstants {

    public static class Dir {
    }

    public static class File {
    }

    public static class Debug {
    }
}
