/*
 * Presents a CanvasCardItem as a focusable card. onCreateViewHolder builds the card in a
 * CanvasCardViewHolder, and onBindViewHolder passes the item's fields to CardViewHolder.bind and
 * installs a focus listener. onUnbindViewHolder removes that listener and resets the holder. Focus
 * changes set the selected state of a child view, and when focus is gained the bound item is
 * reported to the one listener set through setOnItemSelectListener.
 */
package jp.obnovio.android.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import jp.obnovio.android.R;
import jp.obnovio.android.model.CanvasCardItem;
import jp.obnovio.android.ui.presenter.holder.CanvasCardViewHolder;
import jp.obnovio.android.ui.presenter.holder.CardViewHolder;

public class CanvasCardPresenter extends Presenter {

    /**
     * Single receiver of selection reports. While it is null, focus still updates the selected
     * state but nothing is reported.
     */
    private OnItemSelectListener listener;

    /**
     *  カードのフォーカス取得・破棄に応じて選択状態を切り替え、選択時にリスナへ通知する
     */
    private void setItemSelected(Object item, View itemView, boolean isSelected) {
        // A null view is ignored, so nothing is toggled or reported.
        if (itemView == null) {
            return;
        }

        // The selected flag is set on the child with id O1, not on the card root.
        View v = itemView.findViewById(R.id.O1);
        v.setSelected(isSelected);

        // Only gaining focus reports the item; losing focus just clears the selected flag.
        if (isSelected && listener != null) {
            // This cast holds because the focus listener is only installed after item passed the
            // CanvasCardItem check in onBindViewHolder.
            listener.onItemSelected((CanvasCardItem) item);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Any other holder or item type is skipped entirely, so no focus listener is installed and
        // bind is not called.
        if (!(viewHolder instanceof CardViewHolder) || !(item instanceof CanvasCardItem)) {
            return;
        }

        // The lambda captures this bind's item. It is replaced on every bind and cleared on unbind,
        // so a recycled view does not report an earlier item.
        viewHolder.view.setOnFocusChangeListener((v, hasFocus) -> CanvasCardPresenter.this.setItemSelected(item, v, hasFocus));

        CanvasCardItem canvasCardItem = ((CanvasCardItem) item);

        Object videoEpisode = canvasCardItem.getItem();

        boolean enable = canvasCardItem.isEnabled();
        float weight = canvasCardItem.getWeight();
        boolean blur = canvasCardItem.notViewing;
        boolean showTitle = canvasCardItem.showTitle;
        // Preview video is enabled for every canvas card; only the other flags vary by item.
        boolean enablePreviewVideo = true;

        ((CardViewHolder) viewHolder).bind(videoEpisode, canvasCardItem.getSlot(),
                enable, weight, blur, showTitle, enablePreviewVideo);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        //レイアウトつくる
        View cardView = View.inflate(parent.getContext(), R.layout.item_card, null);
        // Both focus flags let the card take focus from the D-pad and in touch mode, so its focus
        // listener can fire.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new CanvasCardViewHolder(cardView);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        if (!(viewHolder instanceof CardViewHolder)) {
            return;
        }
        // The listener is dropped before reset(), so focus on a recycled, unbound view cannot
        // report its old item.
        viewHolder.view.setOnFocusChangeListener(null);
        ((CardViewHolder) viewHolder).reset();
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(CanvasCardItem canvasCardItem);
    }
}
