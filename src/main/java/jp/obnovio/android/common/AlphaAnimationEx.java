/*
 * Extends an alpha fade so that one end listener learns whether the run finished normally or was
 * cancelled. cancel() raises a flag, and the end callback reports that flag and then clears it.
 */
package jp.obnovio.android.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

//AlphaAnimationの終了リスナーとキャンセルの状態保持をサポートするクラス。
public class AlphaAnimationEx extends AlphaAnimation implements Animation.AnimationListener {

    public interface AnimationEndListener {
        void onFinished(boolean cancelled);
    }

    private boolean cancelled;
    private AnimationEndListener endListener;

    public AlphaAnimationEx(float fromAlpha, float toAlpha) {
        super(fromAlpha, toAlpha);
        // The animation acts as its own listener, so calling setAnimationListener elsewhere would
        // replace it and the end listener would no longer be called.
        this.setAnimationListener(this);
    }

    /**
     * アニメーション終了時の通知先を設定
     *
     * @param listener リスナーインスタンス
     */
    public void setEndListener(AnimationEndListener listener) {
        this.endListener = listener;
    }

    /**
     * cancelされたことを保持しつつ、親のcancelメソッドをコール
     */
    @Override
    public void cancel() {
        // The flag is set before super.cancel() so that it is already raised when the end callback
        // arrives.
        cancelled = true;
        super.cancel();
    }

    /**
     * アニメーション終了時のコールバック endListenerが指定されている場合のみ、リスナーを呼び出す
     *
     * @param animation アニメーション
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (endListener != null) {
            endListener.onFinished(cancelled);
            // The flag is cleared only after a listener has been told, so a reused instance then
            // starts its next run uncancelled.
            cancelled = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
