/*
 * Builds a comma-joined track label in a fixed order: size, then bitrate, then either the label or
 * the language's display name in the default locale. For example, 1280x720 at 2,500,000 bps with
 * language "ja" gives "1280x720, 2.50Mbps, " followed by that language's display name. Locale.US
 * keeps the decimal point a dot in every locale.
 */
package jp.melrovio.streaksplayer.widget;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRFormat;

/**
 * Names a track for the sample settings screens from its format: its size, its bitrate and its
 * language or label, whichever it has.
 */
public class STRDefaultTrackNameProvider {

    private final Resources resources;

    public STRDefaultTrackNameProvider(Resources resources) {
        this.resources = resources;
    }

    public String getTrackName(STRFormat format) {
        StringBuilder name = new StringBuilder();
        if (format.width > 0 && format.height > 0) {
            append(name, format.width + "x" + format.height);
        }
        if (format.bitrate > 0) {
            append(name, String.format(Locale.US, "%.2fMbps", format.bitrate / 1000000f));
        }
        // A label wins over the language, and the language part is dropped when a label is
        // present. The "und" code is never shown.
        if (!TextUtils.isEmpty(format.label)) {
            append(name, format.label);
        } else if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            append(name, new Locale(format.language).getDisplayName());
        }
        // A format with no size, no bitrate and no label or usable language gets the string
        // resource for an unknown track.
        return name.length() > 0 ? name.toString() : resources.getString(R.string.str_setting_unknown_track);
    }

    private static void append(StringBuilder name, String part) {
        if (name.length() > 0) {
            name.append(", ");
        }
        name.append(part);
    }
}
