/*
 * Declares the typed view fields and bindable variables of the on-air item layout, leaving the
 * setters and binding logic to a subclass. The constructor only stores the nine views it is
 * handed, so the subclass decides which bindings-array slot goes into which field.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.adapter.OnAirViewAdapter;
import jp.obnovio.android.model.LinearChannel;

public abstract class ItemOnAirViewBinding extends ViewDataBinding {

    public final TextView titleView;
    public final ImageView thumbnailView;
    public final LinearLayout contentLayout;
    public final ConstraintLayout rootLayout;
    public final TextView nameView;
    public final TextView timeView;
    public final ImageView badgeView;
    public final FrameLayout cardLayout;
    public final TextView subtitleView;
    /**
     * Read by ItemOnAirViewBindingImpl when it binds; setChannel and setAdapter store them and
     * schedule a rebind.
     */
    protected LinearChannel channel;
    protected OnAirViewAdapter adapter;

    protected ItemOnAirViewBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView titleView, ImageView thumbnailView,
                                   LinearLayout contentLayout, ConstraintLayout rootLayout,
                                   TextView nameView, TextView timeView, ImageView badgeView,
                                   FrameLayout cardLayout, TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.thumbnailView = thumbnailView;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
        this.nameView = nameView;
        this.timeView = timeView;
        this.badgeView = badgeView;
        this.cardLayout = cardLayout;
        this.subtitleView = subtitleView;
    }

    /**
     * The implementation marks the channel dirty, notifies BR.channel and requests a rebind.
     */
    public abstract void setChannel(LinearChannel channel);

    public abstract void setAdapter(OnAirViewAdapter adapter);
}
