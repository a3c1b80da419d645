/*
 * Guards Leanback item key handling against rapid repeats of selected keys. onItemKey asks
 * isThrottledKey whether a key is guarded, and unguarded keys go straight to handleItemKey. A
 * guarded key is handled only while the accepting flag is set. The flag is cleared before the call
 * and restored after it: at once when handleItemKey returns false, or 2000 ms later through a
 * main-looper Handler when it returns true.
 */
package jp.obnovio.android.common;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.leanback.widget.OnItemViewKeyListener;
import androidx.leanback.widget.Presenter;

/**
 * キー連打防止のためのラッパークラス
 */
public abstract class PreventMultipleItemKeyListener implements OnItemViewKeyListener {
    private static final String TAG = "PreventMultipleItemKeyListener";
    /**
     * A single gate shared by all throttled keys. It is read and written on the main thread, where
     * key callbacks and the delayed reset both run.
     */
    private boolean accepting = true;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 連打防止にするキーの場合は true を返すようにする
    public abstract boolean isThrottledKey(int keyCode, KeyEvent event);

    // 子クラスでイベントハンドリングする
    public abstract boolean handleItemKey(Presenter.ViewHolder itemViewHolder, Object item, int keyCode, KeyEvent event);

    /**
     * OnItemViewKeyListener として登録される想定
     *
     * @param itemViewHolder ViewHolder of the view to receive this key event
     * @param item           The leaf level object associated with the ViewHolder.
     * @param keyCode        Key code
     * @param event          KeyEvent
     * @return 子クラス側でハンドリングできた場合、または受け付け停止中の場合は true
     */
    @Override
    public boolean onItemKey(Presenter.ViewHolder itemViewHolder, Object item, int keyCode, KeyEvent event) {
        if (isThrottledKey(keyCode, event)) {
            // Returning true while blocked consumes the key so it is not passed on, and
            // handleItemKey is not called.
            if (!accepting) {
                Log.error(TAG, "[キー連打防止] 該当のキーイベントの受け付けを停止中");
                return true;
            }

            // 処理が成功したら 一定時間、失敗したらすぐ受け付け開始
            setAccepting(false);

            boolean handled = handleItemKey(itemViewHolder, item, keyCode, event);

            // Example: a handled press at 0 ms blocks throttled keys until the posted reset runs
            // at about 2000 ms, while an unhandled press reopens the gate immediately. While the
            // gate is closed no throttled key reaches this point, so at most one reset is pending.
            setAcceptingDelayed(true,
                    handled ? 2000L : 0L);

            return handled;
        } else {
            return handleItemKey(itemViewHolder, item, keyCode, event);
        }
    }

    /**
     * Only a real change is logged and stored, so repeated calls with the same value do nothing.
     */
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
