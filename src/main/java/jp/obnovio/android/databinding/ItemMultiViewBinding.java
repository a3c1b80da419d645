/*
 * Exposes two frame layouts, an image card, a rounded thumbnail and a title text view, and holds a
 * Media that subclasses bind through setMedia(). Unlike the other bindings here, it has no bind or
 * inflate helpers.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.common.RoundedCardView;
import jp.obnovio.android.model.Media;

public abstract class ItemMultiViewBinding extends ViewDataBinding {

    public final FrameLayout firstLayout;
    public final ImageView card;
    public final FrameLayout secondLayout;
    public final RoundedCardView thumbnail;
    public final TextView titleView;
    protected Media media;

    /**
     * The two frame layouts come before the card and thumbnail, which differs from the field
     * order, so subclasses must pass views by position in exactly this order.
     */
    protected ItemMultiViewBinding(Object bindingComponent, View root, int localFieldCount,
                                   FrameLayout firstLayout, FrameLayout secondLayout,
                                   ImageView card, RoundedCardView thumbnail, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.card = card;
        this.thumbnail = thumbnail;
        this.titleView = titleView;
    }

    public abstract void setMedia(Media media);

}
