package jp.obnovio.android.feature.epg.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.model.LinearChannel;

/**
 * Holds one channel header of the EPG: the channel's logo. The holder is the header view's tag.
 */
public class ChannelViewHolder {
    private final ImageView logoImage;

    private ChannelViewHolder(View view) {
        this.logoImage = view.findViewById(R.id.thumbnail_image);
    }

    /** Reuses convertView when it was made here; otherwise inflates a new header. */
    public static View obtainView(View convertView, ViewGroup parent, int viewType) {
        if (convertView != null && convertView.getTag() instanceof ChannelViewHolder) {
            return convertView;
        }
        View view = View.inflate(parent.getContext(), R.layout.item_epg_provider, null);
        view.setTag(new ChannelViewHolder(view));
        return view;
    }

    /** A null channel shows no logo. */
    public void bind(LinearChannel channel) {
        if (channel == null) {
            logoImage.setImageDrawable(null);
            return;
        }
        HuluUtils.loadUrlImage(logoImage, channel.getThumbnailUrl());
    }
}
