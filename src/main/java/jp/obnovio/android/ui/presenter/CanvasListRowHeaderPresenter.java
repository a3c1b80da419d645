/*
 * Draws each row header from a CanvasListRowHeaderItem as a title plus a tray indicator sized to
 * the row's item count. Leanback select-level changes mark a header as selected only at full level
 * 1. Only a selected header shows the indicator, which moves to the slot of the card passed to
 * updateSelectedItem. Deselecting hides the indicator again, and hideIndicator hides it without
 * changing the selected flag.
 */
package jp.obnovio.android.ui.presenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.ViewListRowHeaderBinding;
import jp.obnovio.android.model.CanvasCardItem;

/**
 * スライド一覧のヘッダーPresenter
 */
public class CanvasListRowHeaderPresenter extends RowHeaderPresenter {

    private static final String TAG = CanvasListRowHeaderPresenter.class.getSimpleName();

    static String getTag() { return TAG; }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object object) {
        // Rows or holders of other types are left untouched.
        if (!(object instanceof Row) || !(viewHolder instanceof HeaderViewHolder)) {
            return;
        }

        final HeaderItem headerItem = ((Row) object).getHeaderItem();
        // A plain HeaderItem carries no item count, so such a header is not bound at all.
        if (headerItem instanceof CanvasListRowHeaderItem) {
            ((HeaderViewHolder) viewHolder).bind((CanvasListRowHeaderItem) headerItem);
        }
    }

    @Override
    protected void onSelectLevelChanged(ViewHolder holder) {
        super.onSelectLevelChanged(holder);
        if (holder instanceof HeaderViewHolder) {
            // The select level moves between 0 and 1 while selection animates. The exact
            // comparison means a header counts as selected only at the full level, and a
            // half-selected header counts as unselected.
            final boolean selected = holder.getSelectLevel() == 1F;
            ((HeaderViewHolder) holder).setSelected(selected);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ViewListRowHeaderBinding binding = ViewListRowHeaderBinding.inflate(inflater, viewGroup, false);
        return new HeaderViewHolder(binding);
    }

    /**
     * ListRowHeader
     * view: タイトル　indicator
     */
    public static class HeaderViewHolder extends ViewHolder {

        public void bind(final CanvasListRowHeaderItem headerItem) {
            Log.debug(TAG, "bind:" + headerItem);
            binding.rowHeader.setText(headerItem.getName());
            // A header with id 20 truncates its title in the middle; every other header truncates
            // at the end.
            if (20 == headerItem.getId()) {
                binding.rowHeader.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                binding.rowHeader.setEllipsize(TextUtils.TruncateAt.END);
            }

            // The indicator gets one position for each item in the row.
            binding.trayIndicators.setup(headerItem.getListRowItemCount());
        }

        /**
         * Ignored while the header is not selected and for items other than CanvasCardItem.
         * Otherwise the card's slot becomes the highlighted indicator position.
         */
        public void updateSelectedItem(Object item) {
            if (!selected) {
                return;
            }

            if (item instanceof CanvasCardItem) {
                onRowViewSelected(((CanvasCardItem) item).getSlot());
            }
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            // Only deselection hides the indicator here. On selection the indicator waits for
            // updateSelectedItem, which shows it at a slot.
            if (!selected) {
                binding.trayIndicators.setVisibility(View.INVISIBLE);
            }
        }

        private void onRowViewSelected(int index) {
            Log.debug(TAG, "onRowViewSelected:" + index);
            binding.trayIndicators.setVisibility(View.VISIBLE);
            binding.trayIndicators.setSelectedIndex(index);
        }

        /**
         * Hides the indicator but leaves selected true, so the next updateSelectedItem shows it
         * again.
         */
        public void hideIndicator() {
            binding.trayIndicators.setVisibility(View.INVISIBLE);
        }

        private final ViewListRowHeaderBinding binding;
        /**
         * Mirrors the last select-level state. It starts false, so updateSelectedItem does nothing
         * until the header reaches full select level.
         */
        private boolean selected;

        /**
         * Holders come only from onCreateViewHolder, which supplies the inflated binding.
         */
        private HeaderViewHolder(ViewListRowHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
