package jp.obnovio.android.adapter.holder;

import android.view.View;

import jp.obnovio.android.model.Meta;

class GenreViewHolder$2 implements View.OnClickListener {
    Meta meta;
    GenreViewHolder holder;

    @Override
    public void onClick(View view) {
        // holder and meta must both be set before a tap. The tap is routed through the holder's
        // listener.
        GenreViewHolder.getClickListener(holder).onItemClicked(meta, null);
    }
}
