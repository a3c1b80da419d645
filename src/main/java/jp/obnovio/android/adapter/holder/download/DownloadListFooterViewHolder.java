/*
 * Renders the footer row of the download list. The row is hidden when the device is offline or
 * download search is turned off. Otherwise it shows a message chosen by the footer item's type and
 * forwards taps to the listener given at construction.
 */
package jp.obnovio.android.adapter.holder.download;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.adapter.holder.download.listitem.DownloadListFooterItem;
import jp.obnovio.android.utils.Utils;

/**
 * ダウンロード一覧のフッターのViewHolder
 */
public class DownloadListFooterViewHolder extends RecyclerViewBaseViewHolder {
    private final View rootView;
    private final TextView messageView;
    /**
     * May be null, in which case taps on the footer are ignored.
     */
    private final DownloadListFooterClickListener clickListener;

    public interface DownloadListFooterClickListener {
        void onFooterClick();
    }

    public DownloadListFooterViewHolder(View view, DownloadListFooterClickListener clickListener) {
        super(view);
        rootView = view;
        messageView = view.findViewById(R.id.message);
        this.clickListener = clickListener;
    }

    /**
     * The holder holds no resources, so nothing is released on recycle.
     */
    @Override
    public void recycle() {
    }

    public void bind(@NonNull Context context, @NonNull DownloadListFooterItem item, boolean isDisableDownloadSearch) {
        // Hides the whole row, so neither the message nor a click listener is set in this case.
        if (!Utils.isNetworkConnected(context) || isDisableDownloadSearch) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            final int messageResId = getMessageResId(item);
            messageView.setText(messageResId);
            // A fresh listener is installed on each visible bind.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onFooterClick();
                    }
                }
            });
        }
    }

    /**
     * Maps each footer type to its string resource. Any type other than these two throws
     * IllegalStateException, so a new footer type needs a case here.
     */
    private int getMessageResId(DownloadListFooterItem item) {
        DownloadListFooterItem.Type type = item.getType();
        int messageResId;
        switch (type) {
            case SEARCH_DOWNLOADABLE:
                messageResId = R.string.download_list_footer_download_tv;
                break;
            case SEARCH_OTHER_EPISODE:
                messageResId = R.string.download_list_footer_other_episode;
                break;
            default:
                throw new IllegalStateException("Unknown footer type");
        }
        return messageResId;
    }
}
