/*
 * Passes the context and span count straight to GridLayoutManager and overrides nothing, so it
 * lays out exactly like that class.
 */
package jp.obnovio.android.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 画面共通で使う GridLayoutManager。
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
