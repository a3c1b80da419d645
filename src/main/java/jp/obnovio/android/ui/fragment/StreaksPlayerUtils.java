/*
 * Builds a Streaks playback controller from server config, stored preferences and device checks.
 * Creation settings go into PlayerParams before createPlayer: surface, buffers, initial track,
 * speed, tunnel mode and audio codecs. Network, timeout and skip settings are then applied to the
 * PlaybackParams the created controller returns. Device size caps, zero volume and the listener
 * are applied last.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.Config;
import jp.obnovio.android.model.Media;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.player.PlaybackParams;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.STRPlayBackController;
import jp.melrovio.streaksplayer.player.STRPlayerListener;

public final class StreaksPlayerUtils {
    private static final String TAG = "StreaksPlayerUtils";

    public static STRPlayBackController setupPlayBackController(Context context, SurfaceView surfaceView, Media media, boolean hasSkip, STRPlayerListener listener) {
        STRPlayBackController strPlayBackController = new STRPlayBackController.Builder(context).build();

        Config config = DataManager.getInstance().getConfig();

        PlayerParams playerParams = new PlayerParams();
        playerParams.surfaceView(surfaceView);

        // A config value of 0 means unset. Max buffer then falls back to 50000 ms and min buffer
        // to 15000 ms, and each is decided on its own.
        int minBufferMs = config.minBuffer;
        int maxBufferMs = config.maxBuffer;
        if (maxBufferMs != 0) {
            playerParams.maxBufferMs(maxBufferMs);
        } else {
            playerParams.maxBufferMs((int) TimeUnit.SECONDS.toMillis(50L));
        }
        if (minBufferMs != 0) {
            playerParams.minBufferMs(minBufferMs);
        } else {
            playerParams.minBufferMs((int) TimeUnit.SECONDS.toMillis(15L));
        }

        playerParams.isSelectInitTrackLower(true);

        int lastPlaybackAverage = PreferenceUtil.getLastPlaybackBandwidthAverage(context);
        Log.error(TAG, "setupPlayBackController: lastPlaybackAverage=" + lastPlaybackAverage);
        // Only a stored average above 1500000 sets a minimum video size of 1x540. For example,
        // 2000000 applies it and 1500000 does not.
        if (lastPlaybackAverage > 1500000) {
            playerParams.minVideoSize(1,540);
        }

        String playSpeedStr = PreferenceUtil.getPlaybackSpeed(context);
        // The stored speed must parse as a float; otherwise Float.parseFloat throws
        // NumberFormatException and no controller is returned.
        playerParams.rate(Float.parseFloat(playSpeedStr));

        if (Utils.isPlatformSupported(context)) {
            // The unbounded viewport and tunnel mode apply only on supported platforms when
            // hasSkip is true. The codec choice further needs media with surround sound.
            if (hasSkip) {
                playerParams.viewportSize(Integer.MAX_VALUE, Integer.MAX_VALUE, false);
                playerParams.isTunnelModeEnabled(true);
                if (media != null && media.hasSurroundSound()) {
                    // The "surround" setting allows only E-AC-3 with unlimited channels. Any other
                    // setting restricts audio to AAC-LC with at most two channels.
                    if (PreferenceUtil.getSoundSetting(context).equals("surround")) {
                        playerParams.allowAudioCodecs(Collections.singletonList("ec-3"));
                        playerParams.maxAudioChannelCount(Integer.MAX_VALUE);
                    } else {
                        playerParams.allowAudioCodecs(Collections.singletonList("mp4a.40.2"));
                        playerParams.maxAudioChannelCount(2);
                    }
                }
            }
        }
        strPlayBackController.createPlayer(playerParams);

        // These params come from the controller after createPlayer, so the chained calls below
        // configure the object the controller returns.
        PlaybackParams playbackParams = strPlayBackController.getCurrentPlaybackParams();

        DashSkipOption dashSkipOption = new DashSkipOption();
        dashSkipOption.isSkipWhenLastFail = true;
        dashSkipOption.skipErrorCode = new int[]{403};
        playbackParams.networkLibrary(1)
                .cronetExecutor(Executors.newCachedThreadPool())
                .cronetPreferGMSCore(true);

        // With protocol fallback on, the connect and read timeouts are both 3000 ms.
        if (PreferenceUtil.isProtocolFallback(context)) {
            int timeOut = (int) TimeUnit.SECONDS.toMillis(3L);
            playbackParams.connectTimeoutMillis(timeOut).readTimeoutMillis(timeOut);
        }

        playbackParams
                .isReplaceUrlIfLoadFailed(true)
                .isVideoFrameSync(true)
                .isForceLicenseUrl(true)
                .dashSkipOption(dashSkipOption);

        // The two device checks are exclusive and the first match wins. Other devices get no size
        // cap here.
        if (Utils.isAladdin1AndZ6Model()) {
            strPlayBackController.setMaxVideoSize(1280, 720);
        } else if (Utils.isFireTvBox()) {
            strPlayBackController.setMaxVideoSize(960, 540);
        }
        strPlayBackController.setVolume(0);

        strPlayBackController.addPlayerListener(listener);
        return strPlayBackController;
    }
}
