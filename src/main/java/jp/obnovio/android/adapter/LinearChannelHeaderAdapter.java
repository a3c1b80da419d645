/*
 * Shows a row of channel logos from an array and tracks one selected channel. A click asks the
 * listener, and only if it agrees, or none is set, does the clicked index become the selection and
 * every row redraw. The selected logo is drawn at selectedAlpha and the others at 0.5, matching
 * channels by meta_id. Helpers map between adapter positions and array indices with a modulo.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.model.LinearChannel;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.utils.Utils;

public class LinearChannelHeaderAdapter extends RecyclerView.Adapter<LinearChannelHeaderAdapter.LinearViewHolder> {
    public static final String TAG = "LinearChannelHeaderAdapter";

    /**
     * Alpha for the logo matching the selected channel; the one-argument constructor uses 1, and
     * unselected logos always use 0.5.
     */
    private final float selectedAlpha;
    private final float unselectedAlpha;
    /**
     * Index into channels, -1 when nothing is selected.
     */
    private int selectedIndex = -1;
    private LinearChannel[] channels;
    private LinearChannelHeaderListener listener;
    /**
     * Position of the last accepted click; a click on the same position is ignored.
     */
    private int focusedPosition = RecyclerView.NO_POSITION;
    private final View parentView;

    public LinearChannelHeaderAdapter(View parentView) {
        this(parentView, 1);
    }

    public LinearChannelHeaderAdapter(View parentView, float selectedAlpha) {
        this.selectedAlpha = selectedAlpha;
        this.unselectedAlpha = 0.5f;
        this.parentView = parentView;
    }

    /**
     * Adapter ポジションからチャンネルのインデックスを取得します。
     *
     * @param position アダプタ内のポジション
     * @return channelsの配列内のインデックス。<br>
     * channelsがnullの場合、-1を返します。
     */
    private int toChannelIndex(int position) {
        if (channels == null) {
            return RecyclerView.NO_POSITION;
        } else {
            // Wraps positions onto the array, e.g. with 5 channels position 12 maps to index 2.
            return position % channels.length;
        }
    }

    /**
     * 無限スクロールであるチャンネルの配列と初期表示位置(中央)から見た、一番初めに表示される要素のインデックスを
     * 算出します。
     *
     * @return 一番初めに表示するためのオフセット。channelsがnullの場合-1を返します。
     */
    private int getStartOffset() {
        if (channels == null) {
            return -1;
        } else {
            // Rounds the middle of the int range down to a multiple of the channel count and adds
            // one full cycle, so the result maps to index 0. With 5 channels: 1073741823 - 3 + 5 =
            // 1073741825, and 1073741825 % 5 = 0.
            return Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % channels.length + channels.length;
        }
    }

    /**
     * インデックスからAdapter内のポジションを算出します。
     *
     * @param index チャンネル内の位置
     * @return Adapter内のポジション
     */
    private int toAdapterPosition(int index) {
        // Offsets the index from getStartOffset, so index 2 of 5 channels gives 1073741827.
        return getStartOffset() + index;
    }

    private void onItemClick(LinearViewHolder holder, View v) {
        int adapterPosition = holder.getAdapterPosition();
        int clicked = toChannelIndex(adapterPosition);
        // Out-of-range indices and repeat clicks on the focused row are dropped before the
        // listener is asked.
        if (channels.length <= clicked || clicked < 0) {
            return;
        } else if (focusedPosition == adapterPosition) {
            return;
        }

        LinearChannel channel = channels[clicked];
        // The listener can veto: when it returns false, focus and selection stay as they were.
        // With no listener every click is accepted.
        if (listener == null || listener.onChannelSelected(clicked, channel)) {
            focusedPosition = adapterPosition;
            selectedIndex = clicked;
            // Every row is rebound because both the old and the new selection must change alpha.
            this.notifyDataSetChanged();
        }
    }

    public void clearChannels() {
        // Leaves selectedIndex as it is; getSelectedChannel then returns null and getItemCount 0.
        // Nothing is notified.
        channels = null;
    }

    public LinearChannel getChannel(int pos) {
        // Null for a missing or empty array; otherwise the position wraps like toChannelIndex.
        if(channels == null || channels.length < 1){
            return null;
        }else {
            return channels[pos % channels.length];
        }
    }

    /**
     * 選択中のチャンネルモデルを取得します。
     *
     * @return 選択中のチャンネルモデル
     */
    public LinearChannel getSelectedChannel() {
        // The range check keeps a stale or -1 index from reaching the array.
        if (channels == null || channels.length <= selectedIndex || selectedIndex < 0) {
            return null;
        } else {
            return channels[selectedIndex];
        }
    }

    /**
     * 選択中のチャンネルのインデックスを取得します。
     * @return 選択中のインデックス
     */
    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (channels == null) {
            return 0;
        } else {
            return channels.length;
        }
    }

    @Override
    public void onBindViewHolder(final LinearViewHolder holder, final int position) {
        if (channels == null) {
            // A selected index past the end of the array leaves the row unbound.
            return;
        } else if (channels.length - 1 < selectedIndex) {
            // 不測の事態
            Log.d(TAG, "要素以上の場所を選択している。");
            return;
        }

        LinearChannel channel = getChannel(position);
        LinearChannel selected = selectedIndex < 0 ? null : channels[selectedIndex];
        // Rows whose channel has no name hide both logo and container.
        if (channel == null || TextUtils.isEmpty(channel.name)) {
            // モデルが空っぽ
            holder.logo.setVisibility(View.GONE);
            holder.container.setVisibility(View.GONE);
            return;
        }

        // Matching is by meta_id, so any entry sharing the selected channel's meta_id is drawn as
        // selected.
        if (selected != null && channel.meta_id == selected.meta_id) {
            holder.logo.setAlpha(selectedAlpha);
        } else {
            holder.logo.setAlpha(unselectedAlpha);
        }

        Utils.loadImage(holder.logo, channel.getThumbnailUrl());
        // The click handler reads the holder's current position at click time rather than the
        // bound position, since holders are reused.
        holder.container.setOnClickListener(view -> onItemClick(holder, view));
    }


    @Override
    public LinearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context of the view given at construction, not the RecyclerView passed
        // in.
        Context context = parentView.getContext();
        View view = LayoutInflater.from(context).inflate(2131493097, parent, false);
        return new LinearViewHolder(view);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Sets focusedPosition to the same value, so a click on the already selected row is
        // ignored.
        focusedPosition = index;
    }

    public void setChannels(LinearChannel[] channels) {
        // Does not notify; the caller refreshes the list.
        this.channels = channels;
    }

    public void setListener(LinearChannelHeaderListener listener) {
        this.listener = listener;
    }

    public interface LinearChannelHeaderListener {
        public boolean onChannelSelected(int position, LinearChannel channel);
    }

    static class LinearViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        View container;

        LinearViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            logo = itemView.findViewById(R.id.channel_logo);
        }
    }
}
