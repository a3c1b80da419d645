/*
 * A RecyclerView for tags that is not focusable itself and gets a Flexbox layout manager only when
 * applyFlexLayoutManager is called.
 */
package jp.obnovio.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

public class TagListView extends RecyclerView {

    private static FlexboxLayoutManager createFlexLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(0);
        layoutManager.setFlexWrap(1);
        layoutManager.setJustifyContent(0);
        layoutManager.setAlignItems(4);
        return layoutManager;
    }

    /**
     * Only the list container loses focusability, in both key and touch modes. Its children are
     * not changed.
     */
    private void disableFocus() {
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public TagListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        disableFocus();
    }

    /**
     * The constructor sets no layout manager, so this must be called before items can be laid out.
     * Each call replaces the manager with a new one.
     */
    public void applyFlexLayoutManager() {
        setLayoutManager(createFlexLayoutManager(getContext()));
    }
}
