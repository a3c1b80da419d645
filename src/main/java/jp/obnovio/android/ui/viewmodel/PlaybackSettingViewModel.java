/*
 * Data-binding model for playback settings that combines the episode's display resolution, the
 * media, the play authorization and a context to decide which settings are offered. The
 * constructor registers the instance on the default EventBus. Each DvrEnabilityChangedEvent,
 * delivered on the main thread, recomputes the quality, DVR and subtitle flags and notifies the
 * binding only for flags that changed. release must be called to unregister, and until the first
 * event arrives all three flags are false.
 */
package jp.obnovio.android.ui.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;

import java.lang.ref.WeakReference;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.common.PreferenceUtil;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.event.DvrEnabilityChangedEvent;
import jp.obnovio.android.model.DisplayResolution;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;
import jp.obnovio.android.model.Meta;
import jp.obnovio.android.model.PlayAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackSettingViewModel extends BaseObservable {

    private static final String TAG = PlaybackSettingViewModel.class.getSimpleName();

    private final WeakReference contextRef;
    private final DisplayResolution displayResolution;
    private final Media media;
    private final PlayAuth playAuth;

    private boolean qualityEnabled;
    private boolean dvrEnabled;
    private boolean subtitleEnabled;

    public PlaybackSettingViewModel(Context context, Meta meta, Media media, PlayAuth playAuth) {
        this.contextRef = new WeakReference<>(context);
        this.displayResolution = resolveDisplayResolution(meta);
        this.media = media;
        this.playAuth = playAuth;

        EventBus.getDefault().register(this);
    }

    /**
     * Only episodes carry a display resolution; for other metas it stays null, so
     * isHighResolutionSupported returns false.
     */
    private static DisplayResolution resolveDisplayResolution(Meta meta) {
        if (!(meta instanceof EpisodeMeta)) {
            return null;
        }
        return ((EpisodeMeta)meta).displayResolution;
    }

    /**
     * Uses playAuth.media, not the media passed to the constructor; playAuth.media must be
     * non-null whenever playAuth is.
     */
    private boolean isDvrMedia() {
        return playAuth != null && playAuth.media.isRealtime();
    }

    private void setQualityEnabled(boolean enabled) {
        // Notifies only on a real change, so repeated events with the same result do not rebind
        // the view; the other two setters work the same way.
        if (this.qualityEnabled != enabled) {
            this.qualityEnabled = enabled;
            notifyPropertyChanged(16);
        }
    }

    private void setDvrEnabled(boolean enabled) {
        if (this.dvrEnabled != enabled) {
            this.dvrEnabled = enabled;
            notifyPropertyChanged(86);
        }
    }

    private void setSubtitleEnabled(boolean enabled) {
        if (this.subtitleEnabled != enabled) {
            this.subtitleEnabled = enabled;
            notifyPropertyChanged(87);
        }
    }

    /**
     * quality 設定 ON/OFF
     * @return true で ON 表示
     */
    public boolean isQualityEnabled() {
        return qualityEnabled;
    }

    public boolean isMediaReady() {
        // Needs 4K support from both the content and the device, plus 4K media. For example, a
        // 4K-capable episode on a 4K device with non-4K media gives false.
        return isHighResolutionSupported() && media != null && media.is4k();
    }

    public boolean isHighResolutionSupported() {
        if (displayResolution == null || !displayResolution.isSupported4kUDH()) {
            return false;
        }
        return Utils.isSupported4K((Context) contextRef.get());
    }

    public boolean isDvrAllowed() {
        // Checked first, so with the preference off the play authorization is not consulted.
        if (!PreferenceUtil.isPlaybackSpeedEnabled((Context) contextRef.get())) {
            return false;
        }
        return playAuth != null && playAuth.isSettingEnabled();
    }

    /**
     * DVR 設定 ON/OFF
     */
    public boolean isDvrEnabled() {
        return dvrEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDvrEnabilityChangedEvent(DvrEnabilityChangedEvent event) {
        Log.error(TAG, "onDvrEnabilityChangedEvent : " + event.getDvrEnabled());
        // All three flags get the same value: true only when the media is not realtime and the
        // event reports DVR disabled. For example, realtime media keeps every flag false whatever
        // the event says.
        setSubtitleEnabled(!isDvrMedia() && !event.getDvrEnabled());
        setDvrEnabled(!isDvrMedia() && !event.getDvrEnabled());
        setQualityEnabled(!isDvrMedia() && !event.getDvrEnabled());
    }

    public boolean isSubtitleEnabled() {
        Log.error(TAG, "isSubtitleSettingEnabled : " + subtitleEnabled);
        return subtitleEnabled;
    }

    /**
     * Pairs with the registration in the constructor; until this runs, EventBus keeps a reference
     * to the instance and keeps delivering events to it.
     */
    public void release() {
        Log.error(TAG, "release");
        EventBus.getDefault().unregister(this);
    }
}
