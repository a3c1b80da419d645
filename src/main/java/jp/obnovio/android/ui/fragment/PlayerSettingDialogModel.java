/*
 * Holds, in a Serializable form carried in the dialog's arguments, the playback facts that the
 * settings dialog turns into yes or no answers about which settings it offers. The Builder
 * collects auth, playback rule, subtitle data and flags. The private constructor derives the
 * realtime and streaks-live state and the quality cap index once. The queries build on each other:
 * canRewind depends on canSeek, canSkipForward on isSkipForwardAllowed, and canDownload on
 * isQualityMenuVisible. Quality reads and writes go through PlayerSettingsManager, which uses its
 * realtime or VOD slot according to isRealtime.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.adapter.holder.setting.SettingsListItem;
import jp.obnovio.android.interfaces.IPlaybackRule;
import jp.obnovio.android.manager.PlayerSettingsManager;
import jp.obnovio.android.model.PlayAuth;
import jp.obnovio.android.model.setting.ImageQuality;
import jp.obnovio.android.model.setting.android.PhoneVideoImageQuality;
import jp.obnovio.android.subtitle.SubtitleEnability;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.PreferenceUtil;

public class PlayerSettingDialogModel implements Serializable {
    private static final String TAG = "PlayerSettingDialogModel";
    private final IPlaybackRule playbackRule;
    private final SubtitleEnability subtitleEnability;
    /**
     * Copied from subtitleEnability at construction, so later changes to the subtitle object are
     * not reflected here.
     */
    private final int[] enableCaptions;
    private final boolean isCast;
    private final boolean isOffline;
    private final boolean isRealtime;
    private final boolean isStreaksLive;
    private final boolean isContinuousPlay;
    private final boolean isStartOverEnabled;
    private final boolean isWatchPartyRoomJoined;
    private final boolean isAkamai;

    /**
     * Computed once at construction; -1 means no cap applies.
     */
    private final int maxVideoImageQualityIndex;


    /**
     * A value of -1 means that source sets no limit. When both apply, the larger index wins:
     * resolution 3 and AUTO 1 give 3. When only one applies it is used, and when neither applies
     * the result is -1. The constructor passes isRealtime as isLive.
     */
    private static int getMaxVideoImageQualityIndex(PlayAuth auth, boolean isLive) {
        int maxIndexByResolution = -1, maxIndexByWidevine = -1;
        if (auth != null) {
            // When auth is non-null, mediaMeta.mediaValues is dereferenced without a check.
            maxIndexByResolution = auth.mediaMeta.mediaValues.getResolutionIndex();
        }
        // Widevine L1非対応かつライブでない場合はAUTOのインデックスを上限とする
        if (!PreferenceUtil.isWidevineL1Supported(Application.getInstance()) && !isLive) {
            maxIndexByWidevine = PhoneVideoImageQuality.AUTO.getIndex();
        }
        Log.d(TAG, "getMaxImageQualityIndex : maxIndexByResolution = " + maxIndexByResolution + ", maxIndexBywidevine = " + maxIndexByWidevine);

        if (maxIndexByResolution != -1 && maxIndexByWidevine != -1) {
            return maxIndexByResolution > maxIndexByWidevine ? maxIndexByResolution : maxIndexByWidevine;
        } else if (maxIndexByResolution != -1) {
            return maxIndexByResolution;
        }
        return maxIndexByWidevine;
    }

    private PlayerSettingsManager.PlayerSetting getPlayerSetting(Context context) {
        PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
        // Realtime ignores the cap; VOD passes the streaks-live flag and the cap to the manager.
        return isRealtime
                ? manager.getRealtimePlayerSetting(context)
                : manager.getVodPlayerSetting(context, isStreaksLive, maxVideoImageQualityIndex);
    }

    /**
     * Keeps only image-quality items at list positions at or after the cap, so a cap of -1 keeps
     * all of them. For example, with cap 2 and items 0 to 4, items 2, 3 and 4 are kept. Each kept
     * item is marked selected when its position equals the setting's selected index and is enabled
     * by canDownload.
     */
    public List buildSettingsItems(Context context) {
        PlayerSettingsManager.PlayerSetting selectedSetting = getPlayerSetting(context);

        List settings = new ArrayList();

        List<PlayerSettingsManager.PlayerSettingItem> items = selectedSetting.getItems();
        for (int i = 0; i < items.size(); i++) {
            PlayerSettingsManager.PlayerSettingItem item = items.get(i);
            if (item instanceof PlayerSettingsManager.ImageQualitySettingItem) {
                if (i >= maxVideoImageQualityIndex) {
                    final PlayerSettingsManager.ImageQualitySettingItem typedItem = (PlayerSettingsManager.ImageQualitySettingItem) item;
                    settings.add(
                            new SettingsListItem.Builder(typedItem, typedItem.title)
                                    .setHint(typedItem.hint)
                                    .setDescription(typedItem.description)
                                    .setSelected(i == selectedSetting.getSelectedIndex())
                                    .setEnabled(canDownload())
                                    .build()
                    );
                }
            }
        }
        return settings;
    }

    public int[] getEnableCaptions() {
        return enableCaptions;
    }

    public PlayerSettingsManager.ImageQualitySettingItem getImageQualitySettingItem() {
        PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
        return isRealtime ?
                manager.getRealtimeQualityItem(Application.getInstance())
                : manager.getVodQualityItem(Application.getInstance(), isStreaksLive, maxVideoImageQualityIndex);

    }

    public boolean isCaptionAvailable() {
        // Requires the subtitle data's cc flag and no start-over.
        return subtitleEnability.cc && !isStartOverEnabled;
    }

    public boolean canRewind() {
        // Realtime: canSeek needs start-over, then start-over makes this false, so realtime is
        // always false. VOD: true unless start-over is on.
        if (!canSeek()) {
            return false;
        }
        return !isStartOverEnabled;
    }

    public boolean canSeek() {
        if (isRealtime) {
            return isStartOverEnabled;
        } else {
            return true;
        }
    }

    public boolean isPlaybackRateAdjustable() {
        // The watch-party check comes first and overrides both the fast-forward preference and the
        // playback rule.
        if (isWatchPartyRoomJoined) {
            return false;
        }
        if (!PreferenceUtil.isFastForwardEnabled(Application.getInstance())) {
            return false;
        }
        // playbackRuleが無い場合は非表示にする
        return playbackRule != null && playbackRule.isPlaybackRateChangeEnabled();
    }

    public boolean canSkipForward() {
        // Follows the same pattern as canRewind, so realtime is always false, and a joined watch
        // party is always false.
        if (!isSkipForwardAllowed()) {
            return false;
        }
        return !isStartOverEnabled;
    }

    public boolean isSkipForwardAllowed() {
        if (isWatchPartyRoomJoined) {
            return false;
        }
        if (!isRealtime) {
            return true;
        } else {
            return isStartOverEnabled;
        }
    }

    public boolean canDownload() {
        // False in cast, in kids mode or offline.
        if (!isQualityMenuVisible()) {
            return false;
        }

        return !isOffline;
    }

    public boolean isQualityMenuVisible() {
        if (isCast) {
            return false;
        }

        if (PreferenceUtil.isKids(Application.getInstance())) {
            return false;
        }
        return true;
    }

    /**
     * Inverse of the builder's delivery flag; the dialog reads it to decide whether a saving-mode
     * flip counts as a settings change.
     */
    public boolean isNonAkamaiDelivery() {
        return !isAkamai;
    }

    public ImageQuality applyImageQuality(PlayerSettingsManager.ImageQualitySettingItem item) {
        PlayerSettingsManager manager = PlayerSettingsManager.getInstance();
        ImageQuality imageQuality = item.getImageQuality();

        // Stored in the manager's realtime or VOD slot; the same ImageQuality is returned to the
        // caller.
        if (isRealtime) {
            manager.setRealtimeImageQuality(imageQuality);
        } else {
            manager.setVodImageQuality(imageQuality);
        }

        return imageQuality;
    }

    @Override
    public String toString() {
        // Leaves out the captions, streaks-live, start-over, watch-party and delivery flags and
        // the cap.
        return "PlayerSettingDialogModel{" +
                "playbackRule=" + playbackRule +
                ", subtitleEnability=" + subtitleEnability +
                ", isCast=" + isCast +
                ", isOffline=" + isOffline +
                ", isRealtime=" + isRealtime +
                ", isContinuousPlay=" + isContinuousPlay +
                '}';
    }

    private PlayerSettingDialogModel(Builder builder) {
        PlayAuth auth = builder.auth;
        playbackRule = builder.playbackRule;
        subtitleEnability = builder.subtitleEnability;
        // subtitleEnability is dereferenced here, so it must be non-null, while auth may be null.
        enableCaptions = subtitleEnability.getEnableCaptions();
        isCast = builder.cast;
        isOffline = builder.offline;
        // A null auth gives non-realtime playback with no resolution cap.
        isRealtime = auth != null && auth.mediaMeta.ovp_id == 3;
        isStreaksLive = auth != null && auth.isStreaksLive();
        isContinuousPlay = builder.continuousPlay;
        isStartOverEnabled = builder.startOverEnabled;
        // Must come after isRealtime is assigned, because that value is passed as isLive.
        maxVideoImageQualityIndex = getMaxVideoImageQualityIndex(auth, isRealtime);
        isWatchPartyRoomJoined = builder.watchPartyRoomJoined;
        isAkamai = builder.akamai;
    }

    @SuppressWarnings("WeakerAccess")
    public static class Builder {
        private final PlayAuth auth;
        private final IPlaybackRule playbackRule;
        private final SubtitleEnability subtitleEnability;

        private boolean cast;
        private boolean offline;
        private boolean continuousPlay;
        private boolean startOverEnabled;
        private boolean watchPartyRoomJoined;
        private boolean akamai;

        public Builder(PlayAuth auth, IPlaybackRule playbackRule, SubtitleEnability subtitleEnability) {
            this.auth = auth;
            this.playbackRule = playbackRule;
            this.subtitleEnability = subtitleEnability;
        }

        public PlayerSettingDialogModel build() {
            return new PlayerSettingDialogModel(this);
        }

        public Builder setAkamai(boolean akamai) {
            this.akamai = akamai;
            return this;
        }

        public Builder setCast(boolean cast) {
            this.cast = cast;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public Builder setStartOverEnabled(boolean startOverEnabled) {
            this.startOverEnabled = startOverEnabled;
            return this;
        }

        public Builder setWatchPartyRoomJoined(boolean joined) {
            this.watchPartyRoomJoined = joined;
            return this;
        }
    }
}
