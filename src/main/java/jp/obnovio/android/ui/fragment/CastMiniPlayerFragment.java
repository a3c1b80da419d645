/*
 * Shows a small control bar for media playing on a Cast device: the current episode's title and
 * subtitle, a rewind button, a play/pause toggle, and a skip button during the opening or ending.
 * A UIMediaController subclass drives the rewind and toggle views and reports toggle taps to the
 * host through CastMiniPlayerListener. setVisibilityByMediaData stores the opening end and ending
 * start in seconds, along with the seek and pause permissions, and rebinds the controls only when
 * a permission changes. The progress listener added in onStart compares the playback second with
 * those positions to swap the toggle area for the skip button. refresh fills the text from the
 * current cast metadata, and for linear channels it loads the on-air event first.
 */
package jp.obnovio.android.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

import java.util.List;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.FragmentCastMiniPlayerBinding;
import jp.obnovio.android.interfaces.ChromeCastManager;
import jp.obnovio.android.interfaces.EventManagerListener;
import jp.obnovio.android.manager.EventManager;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.EventMeta;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.model.castmessage.MediaData;

public class CastMiniPlayerFragment extends Fragment {

    @SuppressWarnings("unused")
    public final static String TAG = CastMiniPlayerFragment.class.getSimpleName();

    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that can run after the view is
     * gone check it for null first.
     */
    private FragmentCastMiniPlayerBinding binding;

    private CastMiniPlayerListener onClickListener;

    /**
     * Replaced by each bind call. The old instance is disposed first so it stops driving the
     * views.
     */
    private MyUIMediaController mUIMediaController;

    /**
     * Taken from the current cast session only when connected at view creation. While it is null,
     * no controls are bound and no progress listener is added.
     */
    @Nullable
    private RemoteMediaClient remoteMediaClient;

    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    private Drawable mStopDrawable;

    /**
     * Seek and pause permissions last applied from MediaData. Both start false, so rewind and the
     * toggle stay hidden until media data allows them.
     */
    boolean mIsSeekEnable = false;
    boolean mIsPauseEnable = false;

    /**
     * Both are whole seconds compared with the playback second. An ending start of 0 or less means
     * there is no ending region.
     */
    private int mCastEndingStartPosition;
    private int mCastOpeningEndPosition;

    /**
     * Last whole second seen by the progress listener. Updates within the same second are dropped.
     */
    private int mLastSeconds;

    /**
     * These decide whether the skip button or the play/pause area shows.
     */
    private boolean mInOpeningPosition = false;
    private boolean mInEndingPosition = false;

    /**
     * Reports a toggle tap to the host before the Cast base class toggles playback, so the
     * listener learns which action the tap will cause.
     */
    class MyUIMediaController extends UIMediaController {
        MyUIMediaController(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPlayPauseToggleClicked(ImageView playPause) {
            RemoteMediaClient client = getRemoteMediaClient();
            if (client != null && client.hasMediaSession()) {
                int playerState = client.getPlayerState();
                // 再生中・バッファリング中以外の状態でのタップは再生操作
                boolean isPaused = (playerState != MediaStatus.PLAYER_STATE_BUFFERING && playerState != MediaStatus.PLAYER_STATE_PLAYING);
                if (onClickListener != null) {
                    if (isPaused) {
                        onClickListener.onPlayClick();
                    } else {
                        onClickListener.onPauseClick();
                    }
                }
            }
            // The base toggle runs even without a media session or listener.
            super.onPlayPauseToggleClicked(playPause);
        }
    }

    /**
     * Returns null when no Cast device is connected, so callers must check the result before
     * adding it.
     */
    public static CastMiniPlayerFragment newInstance() {
        if (!Application.isChromeCastConnected()) {
            return null;
        }

        return new CastMiniPlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cast_mini_player, container, false);

        if (Application.isChromeCastConnected()) {
            remoteMediaClient = Application.getCastContext().getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        }

        mPlayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_mini_player_play);
        mPauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_mini_player_pause);
        mStopDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_mini_player_pause);

        if (remoteMediaClient != null) {
            // 進む（オープニング、エンディングをとばすためのボタン）
            binding.nextButton.setOnClickListener(view -> {
                // In the opening, this seeks to the opening end converted to milliseconds: an end
                // of 90 seeks to 90000. In the ending, it switches the cast manager to the queued
                // next episode at position -1, clears the queue so that episode is not reused, and
                // rechecks availability. With no next episode, nothing happens.
                if (mInOpeningPosition) {
                    if (mUIMediaController != null && mUIMediaController.getRemoteMediaClient() != null) {
                        mUIMediaController.getRemoteMediaClient().seek(mCastOpeningEndPosition * 1000);
                    }
                } else if (mInEndingPosition) {
                    ChromeCastManager chromeCastManager = Application.getChromeCastManager();
                    EpisodeMeta nextEpisodeMeta = chromeCastManager.getNextEpisode();
                    if (nextEpisodeMeta != null) {
                        chromeCastManager.setEpisode(nextEpisodeMeta, -1);
                        chromeCastManager.setNextEpisode(null);
                        chromeCastManager.checkAvailability(getContext(), true);
                    }
                }
            });

            // If the remote media is already paused, the host is told as if pause had been tapped,
            // so its state matches the device. This only reaches a listener set before the view
            // was created.
            if (remoteMediaClient.isPaused() && onClickListener != null) {
                onClickListener.onPauseClick();
            }
            // Any earlier controller is disposed before bind makes a new one. This first bind
            // hides rewind and the toggle.
            if (mUIMediaController != null) {
                mUIMediaController.dispose();
            }
            bind(false, false);
        }

        binding.getRoot().setOnClickListener(view -> onClickListener.onLayoutClick());
        return binding.getRoot();
    }

    /**
     * Rewind is bound with a 10000 ms step. The toggle area shows only when pausing is allowed and
     * playback is outside both the opening and the ending. The skip button shows while inside
     * either region.
     */
    private void bind(boolean onSeekEnable, boolean onPauseEnable) {
        if (binding == null) return;
        mUIMediaController = new MyUIMediaController(getActivity());

        if (onSeekEnable) {
            mUIMediaController.bindViewToRewind(binding.castMiniBack, 10000);
            binding.castMiniBack.setVisibility(View.VISIBLE);
        } else {
            binding.castMiniBack.setVisibility(View.GONE);
        }

        if (onPauseEnable) {
            mUIMediaController.bindImageViewToPlayPauseToggle(
                    binding.playButton,
                    mPlayDrawable,
                    mPauseDrawable,
                    mStopDrawable,
                    binding.loadingView,
                    true);
            if (!mInOpeningPosition && !mInEndingPosition) {
                binding.castContainer.setVisibility(View.VISIBLE);
            } else {
                binding.castContainer.setVisibility(View.GONE);
            }
        } else {
            binding.castContainer.setVisibility(View.GONE);
        }

        if (mInOpeningPosition || mInEndingPosition) {
            binding.nextButton.setVisibility(View.VISIBLE);
        } else {
            binding.nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all three control areas but leaves the controller as it is.
     */
    private void goneCastParts() {
        if (binding == null) return;
        binding.castMiniBack.setVisibility(View.GONE);
        binding.castContainer.setVisibility(View.GONE);
        binding.nextButton.setVisibility(View.GONE);
    }

    /**
     * Called about every 500 ms (the interval is set in onStart), but it acts only once per new
     * second. It keeps its own copy of the last region flags, so views change only on a region
     * change. For example, with an opening end of 90, moving from second 89 to 90 clears the
     * opening flag, hides skip, and shows the toggle if pausing is allowed.
     */
    private RemoteMediaClient.ProgressListener remoteMediaClientProgressListener = new RemoteMediaClient.ProgressListener() {

        boolean lastInOpeningPosition;
        boolean lastInEndingPosition;

        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            if (binding == null) return;

            // progressMs is the position in ms, so 12345 gives 12.
            int sec = (int) (progressMs / 1000);

            if (sec == mLastSeconds) {
                return;
            }
            mLastSeconds = sec;

            // The opening counts only while seeking is allowed. The ending starts strictly after
            // its start second, so at exactly that second playback is not yet in the ending.
            mInOpeningPosition = (mLastSeconds < mCastOpeningEndPosition) && mIsSeekEnable;
            mInEndingPosition = (mCastEndingStartPosition > 0) && (mCastEndingStartPosition < mLastSeconds);

            if (lastInOpeningPosition != mInOpeningPosition || lastInEndingPosition != mInEndingPosition) {
                lastInOpeningPosition = mInOpeningPosition;
                lastInEndingPosition = mInEndingPosition;
                if (mInOpeningPosition || mInEndingPosition) {
                    binding.nextButton.setVisibility(View.VISIBLE);
                    binding.castContainer.setVisibility(View.GONE);
                } else {
                    binding.nextButton.setVisibility(View.GONE);
                    // With pause not allowed, the toggle area stays hidden after leaving a region.
                    if (mIsPauseEnable) {
                        binding.castContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Text is refreshed before progress updates begin, so it is current when the bar
        // reappears.
        refresh();
        if (remoteMediaClient != null) {
            remoteMediaClient.addProgressListener(remoteMediaClientProgressListener, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is removed on stop and added again in onStart, so a stopped fragment gets
        // no progress updates.
        if (remoteMediaClient != null) {
            remoteMediaClient.removeProgressListener(remoteMediaClientProgressListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached and the binding is dropped, so late callbacks see null and
        // return.
        if (binding != null) {
            binding.getRoot().setOnClickListener(null);
            binding.nextButton.setOnClickListener(null);
            binding = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the controller, client and drawables that were held since onCreateView.
        if (mUIMediaController != null) {
            mUIMediaController.dispose();
            mUIMediaController = null;
        }

        remoteMediaClient = null;

        mPlayDrawable = null;
        mPauseDrawable = null;
        mStopDrawable = null;
    }

    /**
     * Does nothing without a cast manager. The current metadata may be null, which clears the bar.
     */
    public void refresh() {
        ChromeCastManager chromeCastManager = Application.getChromeCastManager();
        if (chromeCastManager != null) {
            updateViews(chromeCastManager.getCurrentMeta());
        }
    }

    public void setVisibilityByMediaData(MediaData mediaData) {
        // Opening and ending positions are always updated. Nothing more happens unless the seek or
        // pause permission changed.
        mCastOpeningEndPosition = mediaData.getOpeningEndPosition();
        mCastEndingStartPosition = mediaData.getEndingStartPosition();
        if (mIsSeekEnable == mediaData.isSeekEnabled() && mIsPauseEnable == mediaData.isPauseEnabled()) {
            return;
        }

        // Disposing first stops the old controller from driving the views before the rebind. A
        // controller set by an earlier bind or updateViews is expected here.
        mUIMediaController.dispose();
        goneCastParts();

        // For example, if pause becomes allowed while seek stays off, rewind stays hidden and the
        // toggle shows unless playback is in the opening or ending.
        mIsSeekEnable = mediaData.isSeekEnabled();
        mIsPauseEnable = mediaData.isPauseEnabled();

        bind(mIsSeekEnable, mIsPauseEnable);
    }

    /**
     * Must be set before the view is created, because onCreateView may already report a pause, and
     * root layout taps call it.
     */
    public void setOnCLickListener(CastMiniPlayerListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void updateViews(EpisodeMeta episodeMeta) {
        if (binding == null) return;

        // With no episode, the text is cleared, an unbound controller replaces the old one, and
        // all controls are hidden.
        if (episodeMeta == null) {
            binding.titleView.setText(null);
            binding.subtitleView.setText(null);
            if (mUIMediaController != null) {
                mUIMediaController.dispose();
            }
            mUIMediaController = new MyUIMediaController(getActivity());
            goneCastParts();
            return;
        }

        // A new EventManager tied to this fragment's lifecycle is made on each call. Once events
        // load, the title is the channel name and the subtitle is the first event's name. With no
        // events, the bar falls back to the same text as other episodes.
        if (episodeMeta.isLinearChannel()) {
            EventManager eventManager = new EventManager(getLifecycle(), getActivity());
            eventManager.setMeta(episodeMeta);
            eventManager.setListener(new EventManagerListener() {
                @Override
                public void onEventsLoaded(List<EventMeta> events) {
                    if (binding == null) return;
                    // A manager made for an earlier channel refreshes on every resume too.
                    EpisodeMeta current = Application.getChromeCastManager().getCurrentMeta();
                    if (current == null || current.metaId != episodeMeta.metaId) return;
                    if (events != null && !events.isEmpty()) {
                        binding.titleView.setText(episodeMeta.name.getText());
                        binding.subtitleView.setText(events.get(0).name);
                    } else {
                        binding.titleView.setText(episodeMeta.display_name);
                        binding.subtitleView.setText(episodeMeta.display_name.equals(episodeMeta.short_name) ? "" : episodeMeta.short_name);
                    }

                    titleVisibleCheck();
                }
            });
            eventManager.refreshEvents();
        } else {
            binding.titleView.setText(episodeMeta.display_name);
            // The subtitle is empty when short_name equals display_name, so titleVisibleCheck
            // hides it instead of repeating the title.
            binding.subtitleView.setText(episodeMeta.display_name.equals(episodeMeta.short_name) ? "" : episodeMeta.short_name);

            titleVisibleCheck();
        }
    }

    /**
     * Hides each text view whose text is empty and shows the others. Callers must hold a non-null
     * binding.
     */
    private void titleVisibleCheck() {
        if (binding.titleView.getText().length() == 0) {
            binding.titleView.setVisibility(View.GONE);
        } else {
            binding.titleView.setVisibility(View.VISIBLE);
        }
        if (binding.subtitleView.getText().length() == 0) {
            binding.subtitleView.setVisibility(View.GONE);
        } else {
            binding.subtitleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onPlayClick and onPauseClick follow a toggle tap and are chosen before the toggle takes
     * effect. onLayoutClick follows a tap anywhere on the bar.
     */
    public interface CastMiniPlayerListener {
        void onPlayClick();

        void onPauseClick();

        void onLayoutClick();
    }
}
