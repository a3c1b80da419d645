/*
 * Wraps a skip button view. A SkipButtonTag stored on the root view under the videoView id
 * supplies skip info per position, and showSkipButton decides whether to show the button and
 * whether to hide it automatically. In timed mode each info is shown once for 6 seconds and then
 * marked as shown; in untimed mode the button stays until hide or a click. A click hides the
 * button before passing the event on to the registered listener.
 */
package jp.obnovio.android.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import java.util.Timer;
import java.util.TimerTask;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ViewSkipToMainStoryButtonBinding;
import jp.obnovio.android.model.SkipButtonTag;
import jp.obnovio.android.common.Log;

public class SkipButtonWrapper implements View.OnClickListener{
    private static final String TAG = SkipButtonWrapper.class.getSimpleName();

    private final ViewSkipToMainStoryButtonBinding binding;

    private View.OnClickListener clickListener;
    /**
     * Holds the pending 6-second auto-hide; it is null when none is armed.
     */
    private Timer timer;

    public SkipButtonWrapper(View view) {
        binding = DataBindingUtil.bind(view);
        if (binding != null) {
            binding.getRoot().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // setClickListener must have been called before the first click.
        hide();

        clickListener.onClick(view);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Nullable
    private SkipButtonTag getTag2() {
        // Returns null when no tag is set under that key or when the tag has another type.
        if (binding.getRoot().getTag(R.id.videoView) instanceof SkipButtonTag) {
            return (SkipButtonTag) binding.getRoot().getTag(R.id.videoView);
        }
        return null;
    }

    /**
     * Acts only when the button is visible, so hiding a button that is already gone neither logs
     * nor touches the timer.
     */
    public void hide() {
        if (binding.getRoot().getVisibility() == View.VISIBLE) {
            Log.i(TAG, "hide");
            cancelTimer();
            binding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * True only when a tag exists and it holds skip info for this position.
     */
    public boolean hasSkipInfo(int position) {
        // スキップボタンタグを取得
        SkipButtonTag skipButtonTag = getTag2();
        if (skipButtonTag == null) {
            return false;
        }
        SkipButtonTag.SkipInfo skipInfo = skipButtonTag.getSkipInfo(position);

        return skipInfo != null;
    }

    public void setClickListener(@NonNull final View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setShowedAll(boolean showedAll) {
        SkipButtonTag skipButtonTag = getTag2();
        if (skipButtonTag != null) {
            skipButtonTag.setShowedAll(showedAll);
        }
    }

    public void setTag2(@NonNull final SkipButtonTag skipButtonTag) {
        binding.getRoot().setTag(R.id.videoView, skipButtonTag);
    }

    public void showSkipButton(int position, boolean showTimer) {
        // スキップボタンタグを取得
        SkipButtonTag skipButtonTag = getTag2();
        if (skipButtonTag == null) {
            return;
        }
        SkipButtonTag.SkipInfo skipInfo = skipButtonTag.getSkipInfo(position);
        if (skipInfo == null) {
            return;
        }

        // Timed mode skips an info already marked as shown but still records it as current.
        // Untimed mode drops any auto-hide so the button stays up.
        if (showTimer) {
            if (skipInfo.isShowed()) {
                // 一度表示済みなので表示しない
                skipButtonTag.setCurrentSkipInfo(skipInfo);
                binding.getRoot().setTag(skipButtonTag);
                return;
            }
        } else {
            cancelTimer();
        }

        // The shown flag, the timer and the visibility change apply only when the button is gone;
        // if it is already visible, only the current info is updated.
        if (binding.getRoot().getVisibility() == View.GONE) {
            if (showTimer) {
                // 6秒表示
                cancelTimer();
                timer = new Timer();

                TimerTask task = new TimerTask() {
                    private void hideSkipButton() {
                        hide();
                    }

                    @Override
                    public void run() {
                        // Timer callbacks run on a background thread, so the hide is posted to the
                        // main looper.
                        new Handler(Looper.getMainLooper()).post(this::hideSkipButton);
                    }
                };

                timer.schedule(task, 6000);
            }
            // 表示済みタグを設定
            skipInfo.setShowed(true);
            skipButtonTag.updateSkipInfo(skipInfo);
            binding.getRoot().setVisibility(View.VISIBLE);
        }
        skipButtonTag.setCurrentSkipInfo(skipInfo);
        binding.getRoot().setTag(skipButtonTag);
    }
}
