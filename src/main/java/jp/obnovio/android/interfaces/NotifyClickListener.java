/*
 * Callback for a click on a notice list item that passes the clicked View and its Event.
 */
package jp.obnovio.android.interfaces;

import android.view.View;

import jp.obnovio.android.model.Event;

/**
 * お知らせ(イベント)画面の項目のクリック
 */
public interface NotifyClickListener {
    void onNotifyClick(View view, Event event);
}
