/*
 * Shows or hides one skip button according to the playback position, using the PlaybackSkipInfo
 * passed in the arguments. onPositionChanged looks up the skip segment that contains the position.
 * Entering a segment not yet shown, or any segment when forced, shows the button, and leaving
 * every segment hides it and clears all shown flags. An optional 6-second timer hides the button
 * again on the main thread. Each visibility change is posted on EventBus with whether the button
 * had focus, and a click hands the segment's skip end time to a parent fragment that implements
 * Listener.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.R;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentPlaybackSkipBinding;
import jp.obnovio.android.event.PlaybackSkipButtonVisibleEvent;
import jp.obnovio.android.model.PlaybackSkipInfo;
import jp.obnovio.android.model.PlaybackSkipInfo.SkipInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 再生位置に合わせてスキップボタンを表示、非表示にする Fragment
 */
public class PlaybackSkipFragment extends BaseFragment {
    private static final String LOG_TAG = PlaybackSkipFragment.class.getSimpleName();

    interface Listener {
        void onSkipButtonClick(int skipTo);
    }

    /**
     * Kept across view recreation, because onCreateView only inflates when this is still null.
     */
    private FragmentPlaybackSkipBinding binding;
    /**
     * At most one pending auto-hide; cancelHideTimer cancels it and drops the reference.
     */
    private Timer hideTimer;
    /**
     * Read from the arguments in onCreate; while null, position updates and shows do nothing.
     */
    private PlaybackSkipInfo skipInfo;

    static PlaybackSkipFragment newInstance(PlaybackSkipInfo info) {
        PlaybackSkipFragment f = new PlaybackSkipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("playback_skip_info", info);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Only the parent fragment is asked; if it does not implement Listener the click is silently
     * dropped. The click handler passes the segment's video skip end millis here.
     */
    private void notifySkipRequested(int type) {
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) {
            Listener listener = (Listener) parent;
            listener.onSkipButtonClick(type);
        }
    }

    /**
     * Requires a segment at the position; the segment is recorded as current even when the button
     * is not shown again, so a click always targets the latest segment.
     */
    private void showSkipButton(long position, boolean force, boolean fadeOutTimer) {
        if (binding == null || skipInfo == null) {
            return;
        }

        final SkipInfo info = skipInfo.findSkipInfoAt(position);
        if (info == null) {
            return;
        }

        // An already shown segment stays hidden unless forced, so repeated position ticks inside
        // one segment do not keep re-showing it.
        boolean shouldShow = force || !info.isShowed();
        // A show without auto-hide cancels any pending timer, so an earlier timed show cannot hide
        // the button afterwards.
        if (!fadeOutTimer) {
            cancelHideTimer();
        }
        // Only a GONE button is shown; a button that is already visible keeps its current timer.
        if (shouldShow && binding.contentLayout.getVisibility() == View.GONE) {
            Log.error(LOG_TAG, "show : shouldShow=" + shouldShow
                    + ", isForce=" + force
                    + ", isFadeoutTimer=" + fadeOutTimer);
            // Cleared again so the new timer below replaces any older one instead of running
            // beside it.
            cancelHideTimer();

            // TimerTask runs on the Timer's own thread, so hiding is posted to the main looper
            // where views may be touched; the delay is 1000 * 6 = 6000 ms.
            if (fadeOutTimer) {
                hideTimer = new Timer();
                hideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                hideSkipButton();
                            }
                        });
                    }
                }, 1000 * 6);
            }
            // Written back through replaceSkipInfo so the next lookup at a position in this
            // segment sees it as shown.
            info.setShowed(true);
            skipInfo.replaceSkipInfo(info);

            // Focus is read before the visibility change so the event reports the state the button
            // had before it appeared.
            boolean hasFocus = binding.contentLayout.hasFocus();
            binding.contentLayout.setVisibility(View.VISIBLE);
            // Visibility was just set to VISIBLE, so with a live binding this check passes and
            // focus moves to the button.
            if (isSkipButtonVisible()) {
                binding.contentLayout.requestFocus();
            }
            EventBus.getDefault().post(new PlaybackSkipButtonVisibleEvent(true, hasFocus));
        }

        skipInfo.setCurrentSkipInfo(info);
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
            hideTimer = null;
        }
    }

    public PlaybackSkipInfo.SkipInfo getCurrentSkipInfo() {
        return skipInfo != null ? skipInfo.getCurrentSkipInfo() : null;
    }

    public boolean hasButtonFocus() {
        return binding != null ? binding.contentLayout.hasFocus() : false;
    }

    /**
     * Acts only when the button is VISIBLE, so hiding twice posts a single event; it leaves the
     * timer and the shown flags untouched.
     */
    public void hideSkipButton() {
        if (binding == null) {
            return;
        }

        if (binding.contentLayout.getVisibility() == View.VISIBLE) {
            Log.error(LOG_TAG, "hide");
            boolean hasFocus = binding.contentLayout.hasFocus();
            binding.contentLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new PlaybackSkipButtonVisibleEvent(false, hasFocus));
        }
    }

    boolean isSkipButtonVisible() {
        return binding != null && binding.contentLayout.getVisibility() == View.VISIBLE;
    }

    void requestButtonFocus() {
        binding.contentLayout.requestFocus();
    }

    /**
     * The duration argument is used as a position to find the segment, letting a caller set its
     * shown flag, for example false so the button can appear again.
     */
    public void updateSkipInfo(boolean showed, long duration) {
        SkipInfo info = skipInfo.findSkipInfoAt(duration);
        if (info != null) {
            info.setShowed(showed);
            skipInfo.replaceSkipInfo(info);
        }
    }

    public void onPositionChanged(long position, boolean force, boolean fadeOutTimer) {
        if (skipInfo == null) {
            return;
        }

        final SkipInfo info = skipInfo.findSkipInfoAt(position);
        if (info == null) {
            // Outside every segment all flags are cleared, so seeking back into a segment shows
            // its button once more.
            skipInfo.setAllShowed(false);
            hideSkipButton();
        } else {
            showSkipButton(position, force, fadeOutTimer);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("playback_skip_info")) {
            skipInfo = (PlaybackSkipInfo) b.getSerializable("playback_skip_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater,
                    R.layout.fragment_playback_skip, container, false);
        }

        // The view starts with the button hidden; if the layout made it visible, the hidden event
        // is posted as well.
        hideSkipButton();
        binding.contentLayout.setOnClickListener(v -> {
            SkipInfo info = getCurrentSkipInfo();
            if (info != null) {
                notifySkipRequested(info.getVideoSkip().getEndMillis());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Stops a pending auto-hide so it does not run after the view is gone.
        cancelHideTimer();
        super.onDestroyView();
    }
}
