/*
 * Shows one genre tile with a name and a logo, sized from the parent view's current width. Taps
 * are reported as the Genres item through CommonClickListener. Sizing runs in the constructor and
 * again on every bind. MetaClickListener is a separate click handler that sends a Meta through the
 * holder's listener.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.interfaces.CommonClickListener;
import jp.obnovio.android.model.Genres;
import jp.obnovio.android.model.GenresValue;
import jp.obnovio.android.utils.Size;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.model.Meta;

public class GenreViewHolder extends RecyclerViewBaseViewHolder {
    private final ImageView imageView;
    private final TextView nameView;
    private final CommonClickListener listener;
    private final View itemView;
    private final View parentView;
    private final boolean isLinear;

    public GenreViewHolder(View view, CommonClickListener listener, View parent, boolean isLinear) {
        super(view);

        this.listener = listener;
        this.imageView = view.findViewById(R.id.genre_icon_image);
        this.nameView = view.findViewById(R.id.genre_name_text);

        // Adjusting bounds with fit-center scaling keeps each logo's aspect ratio inside the tile.
        this.imageView.setAdjustViewBounds(true);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        this.itemView = view;
        this.parentView = parent;
        this.isLinear = isLinear;

        applySize();
    }

    /**
     * Lets MetaClickListener reach the private listener.
     */
    static CommonClickListener getClickListener(GenreViewHolder holder) {
        return holder.listener;
    }

    private void applySize() {
        Context context = itemView.getContext();
        // Falls back to the application instance when the view gives no context.
        if (context == null) {
            context = Application.getInstance();
        }

        // getWidth returns 0 before the parent is laid out, so recomputing on each bind lets later
        // binds use the real width.
        int parentWidth = parentView.getWidth();
        Size size = Utils.calculateCoverSize(context, parentWidth, isLinear);

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // A view not yet attached may have no layout params, so new ones are made with the
        // computed width and wrap_content height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(size.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width  = size.getWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemView.setLayoutParams(lp);
    }

    @Override public void recycle() {
        Utils.clearImage(imageView);

    }

    public void bind(final Genres meta) {
        applySize();

        nameView.setText(meta.name);

        GenresValue value = meta.genresValue;
        // A missing genresValue or an empty logo URL clears the bitmap, so a reused tile does not
        // keep the previous logo.
        if (value == null || TextUtils.isEmpty(value.logo_url)) {
            imageView.setImageBitmap(null);
        } else {
            Utils.loadImage(imageView, meta.genresValue.logo_url);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Sends the bound Genres item with a null second argument.
                listener.onItemClicked(meta, null);
            }
        });
    }

    /**
     * Both fields must be set before a click; onClick reaches the holder's private listener
     * through getClickListener.
     */
    static class MetaClickListener implements View.OnClickListener {
        Meta meta;
        GenreViewHolder holder;

        @Override
        public void onClick(View view) {
            GenreViewHolder.getClickListener(holder).onItemClicked(meta, null);
        }
    }
}
