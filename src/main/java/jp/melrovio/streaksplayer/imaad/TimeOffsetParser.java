/*
 * Converts a VMAP time offset string to whole seconds. "start" gives 0 and "end" gives -1; any
 * other value has its fraction dropped and its colon-separated fields read as h:m:s, m:s or s.
 */
package jp.melrovio.streaksplayer.imaad;

import java.util.regex.Pattern;

public class TimeOffsetParser {

    private static Pattern queryPattern = Pattern.compile("([^?&=]+)=?([^&#]*)");

    public TimeOffsetParser() {
    }

    public static int parseOffset(String offset) {

        // A null offset fails here, before any comparison.
        com.google.android.exoplayer2.util.Assertions.checkNotNull(offset);
        if ( offset.equals("start") ) return 0;
        if ( offset.equals("end") ) return -1;

        if ( offset.contains(".")) offset = offset.split("\\.")[0]; // 秒以下は切り捨て
        String[] times = offset.split(":");
        int h, m, s;

        if (times.length == 3) {
            h = Integer.parseInt(times[0]);
            m = Integer.parseInt(times[1]);
            s = Integer.parseInt(times[2]);

        } else if ( times.length < 2 ) {
            h = 0;
            m = 0;
            s = times.length >= 1 ? Integer.parseInt(times[0]) : 0;
        } else {
            h = 0;
            m = Integer.parseInt(times[0]);
            s = Integer.parseInt(times[1]);
        }

        // Example: "01:02:03.5" becomes "01:02:03", then 1*3600 + 2*60 + 3 = 3723.
        return (h*3600)+(m*60)+(s);
    }
}
