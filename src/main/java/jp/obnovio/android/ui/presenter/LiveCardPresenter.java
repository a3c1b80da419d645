/*
 * Reuses TileCardPresenter's card view creation but wraps the view in a CanvasCardViewHolder; all
 * other behaviour is inherited.
 */
package jp.obnovio.android.ui.presenter;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import jp.obnovio.android.ui.presenter.holder.CanvasCardViewHolder;

public class LiveCardPresenter extends TileCardPresenter {

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CanvasCardViewHolder(createCardView(viewGroup.getContext()));
    }
}
