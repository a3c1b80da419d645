/*
 * Base of every choice shown by SelectableLayout: a label, a starting selected flag and an enabled
 * flag, all copied into a cell's views when the row is built. Nothing here changes the selected
 * flag afterwards, so the current choice lives in the views.
 */
package jp.obnovio.android.ui.view.select.item;

import java.io.Serializable;

public abstract class SelectableItem implements Serializable {
    private final String mText;
    private boolean mSelected;
    private final boolean mEnabled;

    public SelectableItem(final String text, final boolean selected, final boolean enable) {
        mText = text;
        mSelected = selected;
        mEnabled = enable;
    }

    public String getText() {
        return mText;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isSelected() {
        return mSelected;
    }
}
