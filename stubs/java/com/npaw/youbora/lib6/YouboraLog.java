/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.YouboraLog (no registry serves the library): a level-filtered log. */
package com.npaw.youbora.lib6;

import android.util.Log;

public class YouboraLog {

    public enum Level {
        SILENT,
        ERROR,
        WARNING,
        NOTICE,
        DEBUG,
        VERBOSE
    }

    private static Level debugLevel = Level.ERROR;

    public static void setDebugLevel(Level level) {
        debugLevel = level;
    }

    public static void error(Exception exception) {
        if (debugLevel.compareTo(Level.ERROR) >= 0) {
            Log.e("Youbora", "Exception", exception);
        }
    }
}
