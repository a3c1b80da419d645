package jp.melrovio.streaksplayer.player;

import android.text.TextUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

/**
 * Helper class for SubtitleTrack.
 * SubtitleTrack は ExoPlayer の機能を using して実装します.
 * そのための橋渡しが本クラスとなります.
 */
public class SubtitleHelper {
    public DefaultTrackSelector mDefaultTrackSelector;

    /**
     *
     * @param trackSelector track selector used for subtitle selection
     */
    public SubtitleHelper(DefaultTrackSelector trackSelector) {
        this.mDefaultTrackSelector = trackSelector;
    }

    /**
     * Returns a track name for the given {@link Format}.
     */
    public static String buildTrackName(Format format) {
        // Video and audio formats are named "unknown" outright; only other types get a descriptive
        // name.
        if (MimeTypes.isVideo(format.sampleMimeType)) {
            // video
            return "unknown";
        }
        if (MimeTypes.isAudio(format.sampleMimeType)) {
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

    public static String buildLanguageString(Format format) {
        // "und" is treated the same as a missing language.
        return (TextUtils.isEmpty(format.language) || "und".equals(format.language)) ? ""
            : format.language;
    }

    public static String buildBitrateString(Format format) {
        // -1 means no bitrate. Locale.US keeps the decimal point a dot on every device: 128000
        // gives "0.13Mbit".
        return format.bitrate == -1 ? ""
            : String.format(Locale.US, "%.2fMbit", format.bitrate / 1000000f);
    }

    public static String buildTrackIdString(Format format) {
        return format.id == null ? "" : "id:" + format.id;
    }

    public static String buildSampleMimeTypeString(Format format) {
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
        DefaultTrackSelector trackSelector = mDefaultTrackSelector;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Without mapped track info, the call changes nothing.
        if (mappedTrackInfo == null) {
            return;
        }

        if (groupIndex >= 0 && textTrack >= 0) {
            // The selection is made again only after something actually changed, so repeating the same selection
            // makes no call to it.
            if (trackSelector.getParameters().getRendererDisabled(rendererIndex)) {
                trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, false));
            }

            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, textTrack);
            // The write is skipped when the stored override for these groups already matches.
            boolean isEqual = Util.areEqual(trackSelector.getParameters().getSelectionOverride(rendererIndex, trackGroups), override);
            if (!isEqual) {
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setSelectionOverride(rendererIndex, trackGroups, override));
            }
        } else {
            // The flag is written only when it differs from the requested value.
            boolean disableValue = trackSelector.getParameters().getRendererDisabled(rendererIndex) != disabled;
            if (disableValue) {
                trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, disabled));
            }

            // This drops the renderer's whole override map, not only the entry for the current
            // groups; with none stored the parameters stay equal and nothing is selected again.
            trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides(rendererIndex));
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
        DefaultTrackSelector selector = mDefaultTrackSelector;

        if (selector == null) {
            return null;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo == null) {
            return null;
        }
        // rendererIndex must also be below the renderer count; larger values throw
        // ArrayIndexOutOfBoundsException.
        if (rendererIndex < 0) {
            return null;
        }

        TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);
        // One row per group and one name per track, in the same indices setTextSelectionOverride
        // takes.
        String[][] res = new String[trackGroupArray.length][];

        for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {
            TrackGroup trackGroup = trackGroupArray.get(groupIndex);
            // for subtitles
            String[] names = new String[trackGroup.length];
            res[groupIndex] = names;
            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                names[trackIndex] = buildTrackName(trackGroup.getFormat(trackIndex));
            }
        }
        return res;
    }
}
