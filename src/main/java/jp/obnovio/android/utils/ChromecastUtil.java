/*
 * Reads the app's current cast session to answer two questions for the UI: whether something is
 * playing or playable on a cast device, and what that device's friendly name is. The name is an
 * empty string when there is no session or no device.
 */
package jp.obnovio.android.utils;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;

import jp.obnovio.android.Application;
import jp.obnovio.android.model.EpisodeMeta;

public class ChromecastUtil {

    public static boolean isCastingPlayable() {
        CastSession castSession = Application.getCastSession();
        int playState;
        if (castSession != null && castSession.getRemoteMediaClient() != null) {
            playState = castSession.getRemoteMediaClient().getPlayerState();
        } else {
            playState = -1; // セッションがない場合はどの状態にも一致しないダミー値
        }

        final EpisodeMeta episodeMeta = Application.getChromeCastManager().getCurrentMeta();
        final boolean isCastPossible = Application.getCastContext() != null;

        // Without a cast context, casting is unavailable, so the player state gathered above is
        // ignored.
        if (!isCastPossible)
            return false;

        // Playing, paused, loading and buffering all count as playable. Idle counts only while the
        // cast manager still holds episode metadata, so idle with a null meta returns false.
        return playState == MediaStatus.PLAYER_STATE_PLAYING ||
                playState == MediaStatus.PLAYER_STATE_PAUSED ||
                playState == MediaStatus.PLAYER_STATE_LOADING ||
                playState == MediaStatus.PLAYER_STATE_BUFFERING ||
                (playState == MediaStatus.PLAYER_STATE_IDLE && episodeMeta != null);
    }

    public static String getCastingDeviceName() {
        if (Application.getCastSession() == null || Application.getCastSession().getCastDevice() == null)
            return "";

        return Application.getCastSession().getCastDevice().getFriendlyName();
    }
}
