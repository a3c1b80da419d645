/*
 * Extends an animation set to track whether it is running and to tell one end listener whether the
 * run ended by cancellation. The set listens to itself: the start callback raises running, and the
 * end callback lowers it, reports the cancel flag and then clears it.
 */
package jp.obnovio.android.common;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * AnimationSetの終了リスナーとキャンセルの状態保持をサポートするクラス。
 */
public class AnimationSetEx extends AnimationSet implements Animation.AnimationListener {

    public interface AnimationEndListener {
        void onFinished(boolean cancelled);
    }

    private boolean cancelled;
    private boolean running;
    private AnimationEndListener endListener;

    public AnimationSetEx(boolean shareInterpolator) {
        super(shareInterpolator);
        // Registering itself here is what drives both running and the end callback; replacing the
        // listener elsewhere would stop both.
        this.setAnimationListener(this);
    }

    /**
     * True from the start callback until the end callback.
     */
    public boolean isRunning() {
        return running;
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
        running = false;
        if(endListener!=null){
            endListener.onFinished(cancelled);
        }
        // Cleared whether or not a listener is set, so the next run always starts uncancelled.
        cancelled = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        running = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
