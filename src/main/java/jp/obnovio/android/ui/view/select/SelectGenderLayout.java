/*
 * A SelectableLayout variant for gender choices. Selecting an index marks that cell selected
 * through the base class. It then repaints the inner background of every other cell in the first
 * row with one fixed drawable.
 */
package jp.obnovio.android.ui.view.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.R;

public class SelectGenderLayout extends SelectableLayout {

    public SelectGenderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void setFillInGenderBackground(final int index) {
        final ViewGroup row = getTableRow();
        if (row == null) {
            return;
        }

        int count = row.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == index) {
                // 選択中のViewは背景色変更しない
                continue;
            }
            final View view = row.getChildAt(i);
            final View textMarginLayout = view.findViewById(R.id.text_margin_layout);
            textMarginLayout.setBackground(getContext().getDrawable(2131231580));
        }
    }

    /**
     * 選択結果を表示
     */
    public void selectGenderAt(final int index) {
        setSelectedView(index);
        // This runs after setSelectedView, so the listener has already been notified when the
        // backgrounds change. An index past the end of the row selects nothing but still repaints
        // every cell.
        setFillInGenderBackground(index);
    }
}
