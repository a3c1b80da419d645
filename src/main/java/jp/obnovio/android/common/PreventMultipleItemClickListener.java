/*
 * Collapses bursts of Leanback item clicks into single calls to a subclass. Each onItemClicked
 * packs its four arguments into an ItemClickedArgs and pushes it into a PublishSubject. The
 * subscription made in the constructor throttles that stream and unpacks each surviving click into
 * handleItemClick through an inner listener. Subclasses implement only handleItemClick and
 * register this object as the click listener.
 */
package jp.obnovio.android.common;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public abstract class PreventMultipleItemClickListener implements OnItemViewClickedListener {
    /**
     * Inner forwarder that the throttled subscription calls; it hands the unpacked arguments
     * straight to the abstract handleItemClick.
     */
    private final OnItemViewClickedListener itemViewClickedListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            handleItemClick(itemViewHolder, item, rowViewHolder, row);
        }
    };

    /**
     * Carries every raw click. It is created with the instance, so the constructor can subscribe
     * before any click arrives.
     */
    private final PublishSubject<ItemClickedArgs> clickSubject = PublishSubject.create();

    public PreventMultipleItemClickListener() {
        // throttleFirst lets one click through, then drops every further click until 2000 ms have
        // passed since that one. For example, clicks at 0, 500, 1900 and 2100 ms give handler
        // calls for 0 and 2100 only. The subscription lives as long as this object.
        clickSubject
                .throttleFirst(2000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<ItemClickedArgs>() {
                    @Override
                    public void call(ItemClickedArgs args) {
                        itemViewClickedListener.onItemClicked(
                                ItemClickedArgs.getViewHolder(args),
                                ItemClickedArgs.getItem(args),
                                ItemClickedArgs.getRowViewHolder(args),
                                ItemClickedArgs.getRow(args));
                    }
                });
    }

    /**
     * 連続クリックを間引いた後のクリックイベントで実行される。
     */
    public abstract void handleItemClick(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row);

    /**
     * フォーカスアイテムクリック時に発生する。
     * 1回のクリックで複数回発生する場合があるため、ここでは処理せずに間引きに回す
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        clickSubject.onNext(new ItemClickedArgs(itemViewHolder, item, rowViewHolder, row));
    }

    /**
     * クリックイベントの引数を保持する
     */
    private static class ItemClickedArgs {
        private final Presenter.ViewHolder viewHolder;
        private final Object item;
        private final RowPresenter.ViewHolder rowViewHolder;
        private final Row row;

        static Object getItem(ItemClickedArgs itemClickedArgs) {
            return itemClickedArgs.item;
        }

        static Presenter.ViewHolder getViewHolder(ItemClickedArgs itemClickedArgs) {
            return itemClickedArgs.viewHolder;
        }

        static Row getRow(ItemClickedArgs itemClickedArgs) {
            return itemClickedArgs.row;
        }

        static RowPresenter.ViewHolder getRowViewHolder(ItemClickedArgs itemClickedArgs) {
            return itemClickedArgs.rowViewHolder;
        }

        /**
         * Only the enclosing listener builds these, one per raw click. The fields are final, so a
         * value cannot change after it is pushed.
         */
        private ItemClickedArgs(
                Presenter.ViewHolder viewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            this.viewHolder = viewHolder;
            this.item = item;
            this.rowViewHolder = rowViewHolder;
            this.row = row;
        }
    }
}
