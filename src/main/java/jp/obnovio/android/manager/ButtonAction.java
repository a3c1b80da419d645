/*
 * Callback set for a ButtonController: onClick must be implemented, while the three long-press
 * hooks only log unless a subclass overrides them. The tag is any object the caller wants to
 * attach and read back.
 */
package jp.obnovio.android.manager;

import android.view.View;

import jp.obnovio.android.common.Log;

public abstract class ButtonAction {

    private static final String TAG = "ButtonAction";

    private Object tag;

    abstract void onClick(View view);

    void onLongPressRepeat(View view) {
        Log.info(TAG, "must implemented, if you want receive long press actions.");
    }

    void onLongPressUp(View view) {
        Log.info(TAG, "must implemented, if you want receive long press actions.");
    }

    void onLongPressStart(View view) {
        Log.info(TAG, "must implemented, if you want receive long press actions.");
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
