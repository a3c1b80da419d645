/*
 * Applies the same key gate to a plain View.OnKeyListener. Keys chosen by isThrottledKey reach
 * handleKey only while accepting is set; the flag is cleared for each call and reset at once on
 * false, or after 2000 ms on true. All other keys always go straight through.
 */
package jp.obnovio.android.common;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

/**
 * キー連打防止のためのラッパークラス
 */
public abstract class PreventMultipleKeyListener implements View.OnKeyListener {
    private static final String TAG = "PreventMultipleKeyListener";
    private boolean accepting = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Receives the whole event. A View key listener sees both key down and key up, so returning
     * true for both means the up that follows a handled down arrives while the gate is closed and
     * is swallowed.
     */
    public abstract boolean isThrottledKey(int keyCode, KeyEvent event);

    public abstract boolean handleKey(View v, int keyCode, KeyEvent event);

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (isThrottledKey(keyCode, event)) {
            if (!accepting) {
                Log.error(TAG, "[キー連打防止] 該当のキーイベントの受け付けを停止中");
                return true;
            }

            // 処理が成功したら 一定時間、失敗したらすぐ受け付け開始
            setAccepting(false);

            boolean handled = handleKey(v, keyCode, event);

            // A zero delay resets synchronously; a positive delay posts the reset to the main
            // looper, where key callbacks also run.
            setAcceptingDelayed(true,
                    handled ? 2000L : 0L);

            return handled;
        } else {
            return handleKey(v, keyCode, event);
        }
    }

    private void setAccepting(boolean accept) {
        if (accepting != accept) {
            if (accept) {
                Log.error(TAG, "[キー連打防止] キーイベントの受け付け再開");
            } else {
                Log.error(TAG, "[キー連打防止] キーイベントの受け付け停止");
            }
            accepting = accept;
        }
    }

    private void setAcceptingDelayed(final boolean accept, long delayMs) {
        if (delayMs == 0) {
            setAccepting(accept);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAccepting(accept);
            }
        }, delayMs);
    }
}
