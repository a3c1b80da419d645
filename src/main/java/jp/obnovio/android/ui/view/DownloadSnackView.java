/*
 * A download progress bar that can be shown, hidden, or hidden after ten seconds. Each visibility
 * change checks the screen size class and, for class 1, the current orientation, then posts
 * BottomControllerVisibleEvent so listeners can react. A generation counter lets a cancel
 * invalidate delayed hides that are already queued, without keeping a reference to each one.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import jp.obnovio.android.Application;
import jp.obnovio.android.eventbus.BottomControllerVisibleEvent;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class DownloadSnackView extends LinearLayout {

    private static final String TAG = "DownloadSnackView";

    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(10);

    private Runnable hideRunnable;

    /**
     * Every cancel increments this counter. A delayed runnable records the value when it is posted
     * and acts only if the value has not changed since.
     */
    private int hideGeneration;

    public DownloadSnackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * BottomControllerVisibleEvent が呼び出されるのでコントローラーはそのときに更新される
     */
    private void setDownloadAreaVisibility(boolean visibility) {
        int sizeClass = Utils.getScreenSizeClass(getContext());
        // 画面サイズ区分が 1 のときは縦向きの場合のみ表示する
        if (sizeClass == 1) {
            // If Application.getInstance() is null, canShow is false, so the bar is hidden even
            // when a show was requested. Orientation is read from the application's resources, not
            // from this view's context.
            boolean canShow = Application.getInstance() != null
                    && Configuration.ORIENTATION_PORTRAIT == Application.getInstance().getResources().getConfiguration().orientation;

            // For example, a show request on a size-class-1 screen in landscape still results in
            // GONE.
            setVisibility(visibility && canShow ? View.VISIBLE : View.GONE);
        } else {
            setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        // プレイヤーコントローラーを更新
        EventBus.getDefault().post(new BottomControllerVisibleEvent());
    }

    static void applyDownloadAreaVisibility(DownloadSnackView view, boolean visibility) {
        view.setDownloadAreaVisibility(visibility);
    }

    private void cancelPendingHide() {
        // Incrementing the counter covers runnables no longer referenced by hideRunnable, which
        // removeCallbacks below cannot reach.
        hideGeneration++;
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    /**
     * 指定時間後にダウンロード情報進捗領域を表示・非表示する
     */
    private void setDownloadAreaVisibilityDelayed(final boolean visibility, long delay) {
        Log.d(TAG, "setDownloadAreaVisibilityDelayed() :" + visibility);
        // Only the latest runnable is tracked. An earlier one that is overwritten without a cancel
        // still fires, unless a later cancel has moved on the generation.
        final int generation = hideGeneration;
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (generation == hideGeneration) {
                    DownloadSnackView.applyDownloadAreaVisibility(DownloadSnackView.this, visibility);
                }
            }
        };
        // The runnable runs on the view's main thread after the delay. It applies the change only
        // if no cancel has happened in between.
        postDelayed(hideRunnable, delay);
    }

    /**
     * When cancelPending is false, a delayed hide already queued stays in place and will still
     * apply.
     */
    public void hide(boolean cancelPending) {
        if (cancelPending) {
            cancelPendingHide();
        }
        setDownloadAreaVisibility(false);
    }

    /**
     * With cancelPending false, an earlier delayed hide stays queued, so two hides can end up
     * pending.
     */
    public void hideDelayed(boolean cancelPending) {
        if (cancelPending) {
            cancelPendingHide();
        }
        setDownloadAreaVisibilityDelayed(false, DELAY_MILLIS);
    }

    /**
     * show(false) can be undone later by an earlier delayed hide that is still queued.
     */
    public void show(boolean cancelPending) {
        if (cancelPending) {
            cancelPendingHide();
        }
        setDownloadAreaVisibility(true);
    }
}
