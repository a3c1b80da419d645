/*
 * Shows a season-number heading in the download list by writing the item's season number into the
 * title view on each bind; the holder keeps no other state.
 */
package jp.obnovio.android.adapter.holder.download;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListSeasonNumberItem;

/**
 * ダウンロード一覧のシーズン番号のViewHolder
 */
public class DownloadListSeasonNumberViewHolder extends RecyclerViewBaseViewHolder {
    private final AppCompatTextView titleView;

    public DownloadListSeasonNumberViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
    }

    /**
     * Nothing is held, so there is nothing to release when recycled.
     */
    @Override
    public void recycle() {
    }

    public void bind(@NonNull DownloadListSeasonNumberItem item) {
        titleView.setText(item.getSeasonNumber());
    }
}
