/*
 * Carries the settings an episode screen is started with, as one Serializable object of public
 * mutable fields. The constructor sets only metaId and isTVODLive; every other field starts at its
 * declared default. So autoPlay, isContinuousPlayOnline and isExpanded begin true, type begins at
 * 0, and resumePointRule comes from ResumePointRule.getDefault(). Callers change the remaining
 * fields directly after construction. toString lists the fields for logging but leaves out
 * deepLinkFavoriteAdd and watchPartyRoomId.
 */
package jp.obnovio.android.feature.episode;

import androidx.annotation.Nullable;

import java.io.Serializable;

import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.ResumePointRule;

public class EpisodeInstantiateParams implements Serializable {
    public        int                metaId;
    public        boolean            isTVODLive;
    /**
     * Meant to hold an EpisodeMeta.EPISODE_TYPE value; it starts at 0.
     */
    @EpisodeMeta.EPISODE_TYPE
    public        int                type                            = 0;
    public        boolean            autoPlay                        = true;
    public        boolean            isContinuousPlay;
    public        boolean            isContinuousPlayOnline          = true;
    public        boolean            fullScreen;
    public        boolean            fullScreenLock;
    public        boolean            isExpanded                      = true;
    public        boolean            toCast;
    public        String             assetId;
    public        int                multiAngleMediaId;
    public        boolean            isConsecutiveLoad;
    public        ResumePointRule    resumePointRule                 = ResumePointRule.getDefault();
    public        boolean            isStartBackground;
    public        boolean            isSkip;
    public        boolean            isContinue;
    public        boolean            deepLinkFavoriteAdd             = false;
    /**
     * Stays null unless a caller assigns it.
     */
    @Nullable
    public        String             watchPartyRoomId;

    public EpisodeInstantiateParams(int metaId, boolean isTVODLive) {
        this.metaId = metaId;
        this.isTVODLive = isTVODLive;
    }

    @Override
    public String toString() {
        // The output is labeled InstantiateParams rather than with the full class name, and it
        // quotes assetId even when it is null.
        return "InstantiateParams{" +
                "assetId='" + assetId + '\'' +
                ", metaId=" + metaId +
                ", isTVODLive=" + isTVODLive +
                ", multiAngleMediaId=" + multiAngleMediaId +
                ", type=" + type +
                ", autoPlay=" + autoPlay +
                ", isContinuousPlay=" + isContinuousPlay +
                ", isContinuousPlayOnline=" + isContinuousPlayOnline +
                ", fullScreen=" + fullScreen +
                ", fullScreenLock=" + fullScreenLock +
                ", isExpanded=" + isExpanded +
                ", toCast=" + toCast +
                ", isConsecutiveLoad=" + isConsecutiveLoad +
                ", resumePointRule=" + resumePointRule +
                ", isStartBackground=" + isStartBackground +
                ", isSkip=" + isSkip +
                ", isContinue=" + isContinue +
                '}';
    }
}
