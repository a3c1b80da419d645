package jp.melrovio.streaksplayer.player;

import a.b.a.a.g_2;
import a.b.a.a.h.u;
import a.b.a.a.h.v;
import a.b.a.a.j.d;
import a.b.a.a.j.e;
import a.b.a.a.j.f;
import a.b.a.a.l.s;

import android.text.TextUtils;

import com.google.android.exoplayer2.StreaksFormat;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class for SubtitleTrack.
 * SubtitleTrack は ExoPlayer の機能を using して実装します.
 * そのための橋渡しが本クラスとなります.
 */
public class SubtitleHelper {
    public d mDefaultTrackSelector;

    /**
     *
     * @param trackSelector track selector used for subtitle selection
     */
    public SubtitleHelper(d trackSelector) {
        this.mDefaultTrackSelector = trackSelector;
    }

    /**
     * Returns a track name for the given {@link StreaksFormat}.
     */
    public static String buildTrackName(StreaksFormat format) {
        // Video and audio formats are named "unknown" outright; only other types get a descriptive
        // name.
        if (g_2.k(format.sampleMimeType)) {
            // video
            return "unknown";
        }
        if (g_2.i(format.sampleMimeType)) {
            // audio
            return "unknown";
        }

        // Empty parts are skipped, giving names like "ja, 0.13Mbit, id:3, text/vtt". When every
        // part is empty, the name is "unknown".
        String trackName = joinWithSeparator(buildLanguageString(format), buildBitrateString(format));
        trackName = joinWithSeparator(trackName, buildTrackIdString(format));
        trackName = joinWithSeparator(trackName,
            (format.sampleMimeType != null ? format.sampleMimeType : ""));
        return trackName.length() == 0 ? "unknown" : trackName;
    }

    public static String joinWithSeparator(String first, String second) {
        // Empty parts are dropped so no stray separator appears: ("", "b") gives "b" and ("a",
        // "b") gives "a, b". Neither argument may be null.
        return first.length() == 0 ? second : (second.length() == 0 ? first : first + ", " + second);
    }

    public static String buildLanguageString(StreaksFormat format) {
        // "und" is treated the same as a missing language.
        return (TextUtils.isEmpty(format.language) || "und".equals(format.language)) ? ""
            : format.language;
    }

    public static String buildBitrateString(StreaksFormat format) {
        // -1 means no bitrate. Locale.US keeps the decimal point a dot on every device: 128000
        // gives "0.13Mbit".
        return format.bitrate == -1 ? ""
            : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    public static String buildTrackIdString(StreaksFormat format) {
        return format.id == null ? "" : "id:" + format.id;
    }

    public static String buildSampleMimeTypeString(StreaksFormat format) {
        return format.sampleMimeType == null ? "" : format.sampleMimeType;
    }

    /**
     * テキストトラック選択
     *
     * @param rendererIndex index of SubtitleTrack's renderer
     * @param disabled      whether the renderer is disabled when no track is selected
     * @param groupIndex    index of the track group, negative to clear the override
     * @param textTrack     index of the track in the group, negative to clear the override
     */
    private void changeTextRenderer(int rendererIndex, boolean disabled, int groupIndex, int textTrack) {
        // Both indices non-negative set an override; otherwise the overrides are cleared. The
        // disabled flag is used only when clearing.
        d trackSelector = mDefaultTrackSelector;
        f.a_2 mappedTrackInfo = trackSelector.e;
        // Without mapped track info, the call changes nothing.
        if (mappedTrackInfo == null) {
            return;
        }

        if (groupIndex >= 0 && textTrack >= 0) {
            // a() is called only after something actually changed, so repeating the same selection
            // makes no call to it.
            if (trackSelector.c.get(rendererIndex)) {
                trackSelector.c.put(rendererIndex, false);
                trackSelector.a();
            }

            v trackGroups = mappedTrackInfo.b[rendererIndex];
            f.b_2 override = new f.b_2(new e.a_2(), groupIndex, textTrack);
            Map<v, f.b_2> overrides = trackSelector.b.get(rendererIndex);
            if (overrides == null) {
                overrides = new HashMap<>();
                trackSelector.b.put(rendererIndex, overrides);
            }
            // The write is skipped when the stored override for these groups already matches per
            // s.a.
            boolean isEqual = overrides.containsKey(trackGroups) && s.a(overrides.get(trackGroups), override);
            if (!isEqual) {
                overrides.put(trackGroups, override);
                trackSelector.a();
            }
        } else {
            // The flag is written only when it differs from the requested value.
            boolean disableValue = trackSelector.c.get(rendererIndex) != disabled;
            if (disableValue) {
                trackSelector.c.put(rendererIndex, disabled);
                trackSelector.a();
            }

            Map<v, f.b_2> overrides = trackSelector.b.get(rendererIndex);
            if (overrides != null && !overrides.isEmpty()) {
                // This drops the renderer's whole override map, not only the entry for the current
                // groups.
                trackSelector.b.remove(rendererIndex);
                trackSelector.a();
            }
        }
    }

    /**
     * テキストトラック選択
     *
     * @param rendererIndex index of SubtitleTrack's renderer
     * @param groupIndex    index of the track group
     * @param textTrack     index of the track in the group
     */
    public void setTextSelectionOverride(int rendererIndex, int groupIndex, int textTrack) {
        // The false passed here is not read on the override path.
        changeTextRenderer(rendererIndex, false, groupIndex, textTrack);
    }

    /**
     * テキストトラック選択クリア
     *
     * @param rendererIndex index of SubtitleTrack's renderer
     */
    public void clearTextSelection(int rendererIndex) {
        // Clears the overrides and sets the renderer's flag to false.
        changeTextRenderer(rendererIndex, false, -1, -1);
    }

    /**
     * テキストトラック無効化
     *
     * @param rendererIndex index of SubtitleTrack's renderer
     */
    public void setTextRendererDisable(int rendererIndex) {
        // Clears the overrides and sets the renderer's flag to true.
        changeTextRenderer(rendererIndex, true, -1, -1);
    }

    /**
     * テキストトラック一覧取得
     * grouped text track list を返却する
     * index: [グループインデックス][トラックインデックス]名称
     *
     * @param rendererIndex index of SubtitleTrack's renderer
     * @return track names, or null if no track info is available
     */
    public String[][] getTextTracks(int rendererIndex) {
        d selector = mDefaultTrackSelector;

        if (selector == null) {
            return null;
        }

        f.a_2 mappedTrackInfo = selector.e;

        if (mappedTrackInfo == null) {
            return null;
        }
        // rendererIndex must also be within mappedTrackInfo.b; larger values throw
        // ArrayIndexOutOfBoundsException.
        if (rendererIndex < 0) {
            return null;
        }

        v trackGroupArray = mappedTrackInfo.b[rendererIndex];
        // One row per group and one name per track, in the same indices setTextSelectionOverride
        // takes.
        String[][] res = new String[trackGroupArray.b][];

        for (int groupIndex = 0; groupIndex < trackGroupArray.b; groupIndex++) {
            u trackGroup = trackGroupArray.c[groupIndex];
            // for subtitles
            String[] names = new String[trackGroup.a_5];
            res[groupIndex] = names;
            for (int trackIndex = 0; trackIndex < trackGroup.a_5; trackIndex++) {
                names[trackIndex] = buildTrackName(trackGroup.b[trackIndex]);
            }
        }
        return res;
    }
}
