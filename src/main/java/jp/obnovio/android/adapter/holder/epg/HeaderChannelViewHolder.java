/*
 * Holds the views of one TV-guide header cell, either a channel logo or a date. inflateView must
 * run first: it inflates the layout for the item type and stores that layout's views in this
 * holder, and the bind methods then fill them. A channel cell has no date text and a date cell has
 * no thumbnail, so each bind must match the type the view was inflated for.
 */
package jp.obnovio.android.adapter.holder.epg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obnovio.android.R;
import jp.obnovio.android.model.DateItem;
import jp.obnovio.android.model.EpgHeaderItem;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.utils.Utils;

public class HeaderChannelViewHolder extends ChannelViewHolder {

    /** 放送局サムネイル */
    private ImageView thumbnailView;
    /** 日付 */
    private TextView  dateText;

    /** クリック領域 */
    private View clickableView;

    /**
     * バインドを実行する
     * @param context  初期化時に使ったcontext
     * @param item     対象のアイテム
     * @param position 対象のアイテムの位置
     */
    public void bind(Context context, EpgHeaderItem item, int position) {
        // 放送局の場合
        if (((Object) item) instanceof LinearChannel) {
            // Only channel items load a logo; the click listener set next captures this item and
            // position, so a click reports the values from the latest bind.
            Utils.loadImage(thumbnailView, ((LinearChannel) (Object) item).getThumbnailUrl());
            // クリック時の処理をつける
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getClickListener() != null) {
                        getClickListener().onItemClick(item, position);
                    }
                }
            });
        }

        // 日付の場合
        if (item instanceof DateItem) {
            DateItem itemD = (DateItem) item;
            // テキストをつける
            dateText.setText(itemD.date);

            // クリック時の処理をつける
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getClickListener() != null) {
                        getClickListener().onItemClick(item, position);
                    }
                }
            });
        }
    }

    @Override
    public void bind(LinearChannel channel) {
        // A null channel clears any earlier logo, so a reused view does not keep showing the
        // previous channel's image.
        if (channel == null) {
            thumbnailView.setImageDrawable(null);
            return;
        }
        Utils.loadImage(thumbnailView, channel.getThumbnailUrl());
    }

    /**
     * 引数のviewの位置を使いまわせるかconvertViewの位置を使いまわせるかを確認し、使いまわせないようであれば生成する
     * @param view       converview
     * @param parent     親のViewGroup
     * @param position   表示したいitemの位置
     * @param itemType   表示したいitemのtype
     * @return 表示に使うview
     */
    public View inflateView(View view, ViewGroup parent, int position, EpgHeaderItem.Type itemType) {
        // 対象のviewが自分の戻り値に利用できる仕組みか
        if (!isSamePosition(view, position)) {
            // position is recorded even when itemType matches neither branch; in that case the
            // given view comes back unchanged, possibly null.
            this.position = position;
            // 放送局の場合
            if (itemType == EpgHeaderItem.Type.LINEAR_CHANNEL) {
                // viewを生成する
                view = View.inflate(parent.getContext(), R.layout.item_epg_provider, null);
                clickableView = view.findViewById(R.id.clickable_view);
                thumbnailView = (ImageView) view.findViewById(R.id.thumbnail_image);
            }
            // 日付の場合
            else if (itemType == EpgHeaderItem.Type.DATE) {
                view = View.inflate(parent.getContext(), R.layout.item_epg_date, null);
                clickableView = view.findViewById(R.id.clickable_view);
                dateText = (TextView) view.findViewById(R.id.date_text);
            }
        }
        // When isSamePosition held for the given view, it is returned as is and this holder's view
        // fields stay null.
        return view;
    }
}
