/*
 * Reports the player's current tracks as one switchable group per track type, and writes the
 * caller's changes to those groups back to the track selector. getTrackGroups reads the player's
 * tracks and the selector's disabled types. applyTrackGroups turns types on or off and replaces
 * selection overrides, matching each chosen group to a player TrackGroup by the id the group
 * carries. Both methods read the tracks at call time. A group built before the tracks changed may
 * therefore find no match, and its override is dropped.
 */
package jp.melrovio.streaksplayer.trackselection;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRSelectionOverride;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * プレイヤーの現在のトラックを種別ごとの {@link STRSwitchableTrackGroup} として渡し、
 * 渡されたグループの無効化と選択をトラックセレクターのパラメータに反映します。
 */
public class SwitchableTrackManager {

    /**
     * This order fixes the order of getTrackGroups' result. Track types outside these three are
     * never reported.
     */
    private static final int[] TRACK_TYPES = {STRTrackGroup.TYPE_VIDEO, STRTrackGroup.TYPE_AUDIO, STRTrackGroup.TYPE_TEXT};

    private final ExoPlayer player;
    private final DefaultTrackSelector trackSelector;

    public SwitchableTrackManager(ExoPlayer player, DefaultTrackSelector trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }

    /**
     * One group per track type that the current tracks hold, in the order video, audio, text.
     */
    public STRSwitchableTrackGroup[] getTrackGroups() {
        Tracks tracks = player.getCurrentTracks();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        List<STRSwitchableTrackGroup> result = new ArrayList<>();
        for (int type : TRACK_TYPES) {
            // Maps the SDK type to the player's type. Both group.getType() and the selector's
            // disabledTrackTypes are compared against the mapped value.
            int playerType = STRUtil.convertRendererTypeRev(type);
            List<STRTrackGroupArray.Group> groups = new ArrayList<>();
            for (Tracks.Group group : tracks.getGroups()) {
                if (group.getType() == playerType) {
                    groups.add(STRUtil.convertTrackGroup(group));
                }
            }
            // A type with no groups is left out instead of being reported empty, so the array
            // holds zero to three entries. For example, audio-only content gives a single entry.
            if (!groups.isEmpty()) {
                result.add(new STRSwitchableTrackGroup(type,
                        new STRTrackGroupArray(groups.toArray(new STRTrackGroupArray.Group[0])),
                        parameters.disabledTrackTypes.contains(playerType)));
            }
        }
        return result.toArray(new STRSwitchableTrackGroup[0]);
    }

    /**
     * Turns each group's track type on or off, and where a group holds a selection, plays the
     * selected tracks of that type in place of the player's own choice.
     */
    public void applyTrackGroups(STRSwitchableTrackGroup[] groups) {
        if (groups == null) {
            return;
        }
        Tracks tracks = player.getCurrentTracks();
        // Builds on the current parameters, so settings for track types that are not in the given
        // groups stay as they were.
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        for (STRSwitchableTrackGroup group : groups) {
            int playerType = STRUtil.convertRendererTypeRev(group.rendererType);
            // The disable flag is applied to every group, including those whose selection is null.
            builder.setTrackTypeDisabled(playerType, group.disable);
            STRSelectionOverride[] selection = group.getSelection();
            // A null selection leaves the existing overrides of this type in place. A non-null
            // empty array clears them, which hands the choice back to the player.
            if (selection == null) {
                continue;
            }
            // Clears first so that overrides from earlier calls don't stay alongside the new ones.
            builder.clearOverridesOfType(playerType);
            for (STRSelectionOverride override : selection) {
                TrackGroup trackGroup = findTrackGroup(tracks, override.trackGroup);
                // An override whose group is no longer among the current tracks is skipped without
                // notice.
                if (trackGroup != null) {
                    builder.addOverride(new TrackSelectionOverride(trackGroup, override.tracks));
                }
            }
        }
        // The selector sees nothing until this point, so all groups take effect as a single
        // parameter change.
        trackSelector.setParameters(builder.build());
    }

    /** The player's track group that the given group was made from (its id is the group's hash). */
    private static TrackGroup findTrackGroup(Tracks tracks, STRTrackGroup strTrackGroup) {
        for (Tracks.Group group : tracks.getGroups()) {
            TrackGroup trackGroup = group.getMediaTrackGroup();
            // Matches on the media TrackGroup's hashCode and returns the first match found.
            if (trackGroup.hashCode() == strTrackGroup.id) {
                return trackGroup;
            }
        }
        return null;
    }
}
