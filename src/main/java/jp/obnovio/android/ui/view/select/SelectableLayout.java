/*
 * Shows a row of mutually exclusive choices inside a TableLayout, one cell per SelectableItem, and
 * reports the chosen item to a listener. setSelectableItems must run first: it rebuilds the row,
 * tags each cell view with its item and sends clicks to selectView. Later queries and changes find
 * cells in the first TableRow child and read items back from the view tags. The views' selected
 * flags, not the items, hold the current choice. Both a click and setSelectedView clear the other
 * cells before notifying the listener.
 */
package jp.obnovio.android.ui.view.select;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.select.item.SelectableItem;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

/**
 * 選択肢のレイアウト
 */
public class SelectableLayout extends TableLayout {
    private static final String logTag = SelectableLayout.class.getSimpleName();
    /**
     * These are the backgrounds for the inner margin layout of the leftmost, inner and rightmost
     * cells, plus the text color of every cell. All are fixed at construction from XML attributes
     * or theme defaults.
     */
    private final Drawable firstBackground;
    private final Drawable middleBackground;
    private final Drawable lastBackground;
    private final ColorStateList textColor;
    private OnItemSelectedListener itemSelectedListener;

    public SelectableLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Styleable indexes 0 to 2 hold the first, middle and last backgrounds, and index 3
            // holds the text color. Each missing value falls back to a theme attribute.
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SelectableLayout, 0, 0);
            textColor = getColorStateListOrDefault(context, a, 3);
            firstBackground = getDrawableOrDefault(context, a, 0, R.attr.attr_7f0401f5);
            middleBackground = getDrawableOrDefault(context, a, 1, R.attr.attr_7f0401f6);
            lastBackground = getDrawableOrDefault(context, a, 2, R.attr.attr_7f0401f7);
            // Recycled after the last read, since a recycled TypedArray must not be read again.
            a.recycle();
        } else {
            textColor = Utils.getThemeColorStateList(context, R.attr.attr_7f0401f8);
            firstBackground = Utils.getThemeDrawable(context, R.attr.attr_7f0401f5);
            middleBackground = Utils.getThemeDrawable(context, R.attr.attr_7f0401f6);
            lastBackground = Utils.getThemeDrawable(context, R.attr.attr_7f0401f7);
        }
    }

    /**
     * Returns the drawable set in XML at index, or the drawable of the theme attribute
     * defaultAttrId when that entry is absent.
     */
    private static Drawable getDrawableOrDefault(final Context context, final TypedArray a, final int index, final int defaultAttrId) {
        final Drawable drawable = a.getDrawable(index);
        if (drawable != null) {
            return drawable;
        }

        return Utils.getThemeDrawable(context, defaultAttrId);
    }

    private static ColorStateList getColorStateListOrDefault(final Context context, final TypedArray a, final int index) {
        final ColorStateList colorStateList = a.getColorStateList(index);
        if (colorStateList != null) {
            return colorStateList;
        }

        return Utils.getThemeColorStateList(context, R.attr.attr_7f0401f8);
    }

    /**
     * Click handler for every cell. Clicking the cell that is already selected does nothing, so a
     * click notifies the listener only when the choice changes. Otherwise all cells are reset so
     * only the clicked one is selected, and then the item from its tag is reported.
     */
    private void selectView(final View view) {
        if (view.isSelected()) {
            return;
        }

        deselectOtherViews(view);
        invalidate();

        // TagからSelectableItemを取得しクリック時の処理
        final SelectableItem selectableItem = (SelectableItem) view.getTag();
        notifyOnItemSelected(selectableItem);
    }

    private void notifyOnItemSelected(@NonNull final SelectableItem selectableItem) {
        Log.debug(logTag, "notifyOnItemSelected : " + selectableItem);

        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(selectableItem);
        }
    }

    /**
     * Walks every TableRow child, not just the first, so each cell ends up selected exactly when
     * it is selectedView.
     */
    private void deselectOtherViews(final View selectedView) {
        for (int i = 0; i < getChildCount(); i++) {
            final View tableRow = getChildAt(i);
            if (tableRow instanceof TableRow) {
                setRowSelection((TableRow) tableRow, selectedView);
            }
        }
    }

    private void setRowSelection(final TableRow row, final View selectedView) {
        for (int i = 0; i < row.getChildCount(); i++) {
            final View child = row.getChildAt(i);
            child.setSelected(child.equals(selectedView));
        }
    }

    /**
     * Static forms of the two setters, taking the layout as the first argument.
     */
    public static void bindOnItemSelectedListener(final SelectableLayout layout, final OnItemSelectedListener onItemSelectedListener) {
        layout.setOnItemSelectedListener(onItemSelectedListener);
    }

    public static void bindSelectableItems(final SelectableLayout layout, final List items) {
        layout.setSelectableItems(items);
    }

    /**
     * Removes click handlers from cells in the first row that are tagged with a SelectableItem,
     * and clears the item listener. If there is no row, or the row is empty, the listener is left
     * in place.
     */
    public void clearListeners() {
        final ViewGroup row = getTableRow();
        if (row == null) {
            return;
        }

        for (int i = 0; i < row.getChildCount(); i++) {
            final View childView = row.getChildAt(i);
            final Object tag = childView.getTag();
            if (tag instanceof SelectableItem) {
                childView.setOnClickListener(null);
            }

            setOnItemSelectedListener(null);
        }
    }

    /**
     * 現在選択されているアイテムを返す
     * @return SelectableItem
     *         現在選択されているアイテムがない場合はnullを返す
     */
    @Nullable
    public SelectableItem getSelectedItem() {
        // Returns the tag of the first selected cell in the first row, skipping cells whose tag is
        // not a SelectableItem.
        final ViewGroup row = getTableRow();
        if (row == null) {
            return null;
        }
        
        for (int i = 0; i < row.getChildCount(); i++) {
            final View childView = row.getChildAt(i);
            final Object tag = childView.getTag();
            if (childView.isSelected() && tag instanceof SelectableItem) {
                return (SelectableItem) tag;
            }
        }

        return null;
    }

    @Nullable
    protected TableRow getTableRow() {
        for (int i = 0; i < getChildCount(); i++) {
            final View tableRow = getChildAt(i);
            if (tableRow instanceof TableRow) {
                return (TableRow) tableRow;
            }
        }
        return null;
    }

    /**
     * Overrides View.isSelected to mean that some cell in the first row holding a SelectableItem
     * is selected, not the layout's own selected flag.
     */
    @Override
    public boolean isSelected() {
        final ViewGroup row = getTableRow();
        if (row == null) {
            return false;
        }

        for (int i = 0; i < row.getChildCount(); i++) {
            final View childView = row.getChildAt(i);
            final Object tag = childView.getTag();
            if (tag instanceof SelectableItem && childView.isSelected()) {
                return true;
            }
        }

        return false;
    }

    public void setOnItemSelectedListener(@Nullable final OnItemSelectedListener onItemSelectedListener) {
        itemSelectedListener = onItemSelectedListener;
    }

    /**
     * 選択項目をセットする
     * 1コンポーネント内に項目がレイアウト1行分に収まることが前提
     */
    public void setSelectableItems(@NonNull final List<? extends SelectableItem> selectableItems) {
        // Fewer than two items are rejected before any view is removed, so the old row stays on
        // screen when this throws.
        if (selectableItems.size() <= 1) {
            throw new IllegalStateException("must at least two selectable items");
        }

        removeAllViews();

        final int size = selectableItems.size();

        TableRow tableRow =  new TableRow(getContext());
        for (int i = 0; i < size; i++) {
            final boolean first = (i == 0);
            final boolean last = (i == size - 1);
            final int height = getResources().getDimensionPixelSize(2131166543);
            // A width of 0 with weight 1 gives every cell an equal share of the row. For 3 items,
            // each cell takes a third of the width.
            final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0, height, 1);
            final View view = LayoutInflater.from(getContext()).inflate(2131493119, null);
            final SelectableItem selectableItem = selectableItems.get(i);
            view.setLayoutParams(layoutParams);
            view.setTag(selectableItem);
            view.setClickable(selectableItem.isEnabled());
            // The starting selection comes from each item's own flag, so several cells, or none,
            // may start selected.
            view.setSelected(selectableItem.isSelected());
            view.setEnabled(selectableItem.isEnabled());
            view.setOnClickListener(this::selectView);
            // The left cell takes the first background and the right cell the last. With 3 items,
            // index 0 is first, 1 is middle and 2 is last; with exactly 2 items there is no
            // middle.
            if (first) {
                view.findViewById(R.id.text_margin_layout).setBackground(firstBackground);
            } else if (last) {
                view.findViewById(R.id.text_margin_layout).setBackground(lastBackground);
            } else {
                view.findViewById(R.id.text_margin_layout).setBackground(middleBackground);
            }

            final TextView text = view.findViewById(R.id.text);
            text.setText(selectableItem.getText());
            text.setTextColor(textColor);
            // The TextView carries the same selected and enabled state, so textColor, a
            // ColorStateList, picks its color from those states.
            text.setSelected(selectableItem.isSelected());
            text.setEnabled(selectableItem.isEnabled());

            tableRow.addView(view);

        }

        addView(tableRow);
        invalidate();
    }

    /**
     * 指定のViewを選択状態にする
     */
    public void setSelectedView(final int index) {
        final ViewGroup row = getTableRow();
        if (row == null) {
            return;
        }

        // An index at or beyond the cell count is ignored without notice.
        if (row.getChildCount() <= index) {
            return;
        }

        final View selectedView = row.getChildAt(index);
        final Object tag = selectedView.getTag();
        // Unlike a click, this notifies the listener even if the cell was already selected.
        if (tag instanceof SelectableItem) {
            deselectOtherViews(selectedView);
            invalidate();
            notifyOnItemSelected((SelectableItem) tag);
        }
    }

    /**
     * Called with the item from the chosen cell's tag, after the other cells have been deselected.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(@NonNull SelectableItem item);
    }
}
