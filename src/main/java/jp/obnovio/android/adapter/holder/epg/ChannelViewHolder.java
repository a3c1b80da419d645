package jp.obnovio.android.adapter.holder.epg;

import android.view.View;
import android.view.ViewGroup;

import jp.obnovio.android.model.EpgHeaderItem;
import jp.obnovio.android.model.LinearChannel;

public abstract class ChannelViewHolder {

    /**
     * 同じposition番目のviewを使いまわせるかを判定する
     * @param view               使いまわす対処
     * @param position           position番目
     * @return true：同じposition番目のviewを使いまわせる false：同じposition番目のviewを使いまわせない
     */
    protected static boolean isSamePosition(View view, int position) {
        // A view is reused only when its tag is a ChannelViewHolder recorded for the same
        // position. A null view or an unrelated tag fails the check.
        return view != null && view.getTag() instanceof ChannelViewHolder && ((ChannelViewHolder) view.getTag()).position == position;
    }

    /**
     * The TV guide's channel header: reuses convertView when it holds a header, otherwise inflates
     * a new one. The holder is the view's tag.
     */
    public static View obtainView(View convertView, ViewGroup parent, int viewType) {
        if (convertView != null && convertView.getTag() instanceof HeaderChannelViewHolder) {
            return convertView;
        }
        HeaderChannelViewHolder holder = new HeaderChannelViewHolder();
        View view = holder.inflateView(null, parent, viewType, EpgHeaderItem.Type.LINEAR_CHANNEL);
        view.setTag(holder);
        return view;
    }

    /** Shows the channel's logo; a null channel shows none. */
    public abstract void bind(LinearChannel channel);

    private ChannelViewOnClickListener clickListener;
    public ChannelViewOnClickListener getClickListener() {
        return clickListener;
    }
    public void setClickListener(ChannelViewOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected int position;

    /**
     * The listener gets the bound item and its position, captured when bind ran.
     */
    public interface ChannelViewOnClickListener {
        void onItemClick(EpgHeaderItem item, int position);
    }
}
