/*
 * Extends the base player monitor so that ads change what gets reported. It remembers the ad
 * passed to onAdStarted, publishes its duration as "adDuration", and measures an ad-relative
 * playhead for ads that are not pre-rolls. It replaces updateVideoPlaybackState so that
 * ready-and-playing during an ad reports a pause instead of starting the view timer.
 * lastPlayerState and lastPlayWhenReady carry the previous call's values so that transitions can
 * be detected, and onAdModeChanged re-runs that method after each mode switch.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import com.google.android.exoplayer2.Player;

import jp.melrovio.streaksplayer.model.STRAd;

public class AdMonitor extends StreaksPlayerMonitor {

    private STRAd currentAd;
    private boolean lastPlayWhenReady;
    /**
     * Starts at 0, which matches no Player state constant (IDLE is 1), so the first READY call
     * always counts as entering READY.
     */
    private int lastPlayerState;
    /**
     * -1 means no ad offset. onAdStarted sets it only for ads with a non-null role other than
     * PRE_ROLL, and putViewFields writes adPlayhead only when it is 0 or more.
     */
    private float adStartPosition = -1;

    @Override
    void reportAdDuration() {
        // Forwards to the base only while the current ad is a pre-roll; with no current ad nothing
        // is reported.
        if (currentAd != null
                && currentAd.getRole() != null
                && currentAd.getRole() == STRAd.STRAdRoll.PRE_ROLL) {
            super.reportAdDuration();
        }
    }

    @Override
    void updateVideoPlaybackState(boolean playWhenReady, int playerState) {
        boolean isAd = player.isPlayingAd();
        sessionState.setAd(isAd);

        // 2: buffering
        if (playerState == Player.STATE_BUFFERING) {
            // Only the first BUFFERING call stamps "waiting" and starts bufferTimer; repeated
            // BUFFERING callbacks leave both alone until another state ends the buffering.
            if (!sessionState.isBuffer()) {
                paramBuilder.setParam("waiting", System.currentTimeMillis());
                sessionState.setBuffer(true);
                bufferTimer.start();
            }
        } else {
            reportBufferEnd();
        }
        // 4: ended
        if (playerState == Player.STATE_ENDED) {
            if (!sessionState.isEnd()) {
                paramBuilder.setParam("ended", System.currentTimeMillis());
                sessionState.setEnd(true);
            }
            // Runs on every ENDED call, not only the first.
            elapsedOf(viewTimer);
        }

        // 3: ready
        if (playerState == Player.STATE_READY) {
            // These stamps fire only on entering READY: BUFFERING (2) to READY (3) sets canplay
            // and canplaythrough, IDLE (1) to READY sets only canplay, and READY to READY sets
            // neither.
            if (lastPlayerState != playerState) {
                paramBuilder.setParam("canplay", System.currentTimeMillis());
                if (lastPlayerState == Player.STATE_BUFFERING) {
                    paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                }
            }
            reportView();

            if (playWhenReady) {
                // During an ad, playing is treated as a content pause: reportPause runs and
                // viewTimer goes to elapsedOf rather than startTimer, while playTimer still starts
                // below.
                if (isAd) {
                    reportPause();
                    elapsedOf(viewTimer);
                } else {
                    if (sessionState.isPause()) {
                        reportResume();
                    }
                    startTimer(viewTimer);
                }
                startTimer(playTimer);
                // "playing" is stamped on entering READY, or when playWhenReady flips while
                // staying READY, such as a paused READY call followed by one with playWhenReady
                // true.
                if (lastPlayerState != Player.STATE_READY || playWhenReady != lastPlayWhenReady) {
                    paramBuilder.setParam("playing", System.currentTimeMillis());
                }
            } else {
                if (!sessionState.isPause()) {
                    reportPause();
                    elapsedOf(viewTimer);
                }
                elapsedOf(playTimer);
            }

            putJoinFields();
        }
        // Saved last so that every comparison above sees the previous call's values.
        lastPlayerState = playerState;
        lastPlayWhenReady = playWhenReady;
    }

    @Override
    public void onAdEnded(STRAd ad) {
        currentAd = null;
        // Cleared so that the ad's duration is not sent with later content reports.
        paramBuilder.setParam("adDuration", null);
        super.onAdEnded(ad);
    }

    @Override
    public void onAdStarted(STRAd ad) {
        this.currentAd = ad;
        adStartPosition = -1;
        if (ad != null) {
            STRAd.STRAdRoll role = ad.getRole();
            if (role != null && role != STRAd.STRAdRoll.PRE_ROLL) {
                adStartPosition = getPlayheadSeconds(player.getVideoPlayer());
            }
            double duration = ad.getDuration();
            // Zero or negative durations are sent as null instead.
            if (0 < duration) {
                paramBuilder.setParam("adDuration", duration);
            } else {
                paramBuilder.setParam("adDuration", null);
            }
        } else {
            paramBuilder.setParam("adDuration", null);
        }
        super.onAdStarted(ad);
    }

    @Override
    void putViewFields() {
        super.putViewFields();
        float playhead = getPlayheadSeconds(player.getVideoPlayer());
        if (player.isPlayingAd() && 0 <= adStartPosition) {
            // For example, an ad that started at a 30.0 s playhead and is now at 42.5 s gives
            // adPlayhead 12.5; a playhead behind the start is clamped to 0.
            playhead = Math.max(playhead - adStartPosition, 0);
            paramBuilder.setParam("adPlayhead", playhead);
        }
    }

    @Override
    public void onAdModeChanged(boolean isAd, int currentTime, int index) {
        super.onAdModeChanged(isAd, currentTime, index);
        Player player = this.player.getVideoPlayer();
        // Re-evaluated right after the switch so that the ad flag and the pause and view handling
        // match the new mode.
        updateVideoPlaybackState(player.getPlayWhenReady(), player.getPlaybackState());
    }

    public AdMonitor(
            Context context,
            MonitorLoader.MonitorInfoAdapter monitorInfoAdapter,
            String endpoint) {
        super(context, monitorInfoAdapter, endpoint);
    }
}
