/*
 * Declares the typed view fields for the toolbar point binding. The fields are final and set once
 * from the constructor arguments in the order firstImage, secondImage, label, and the implementing
 * class must pass its slots in that same order.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public abstract class ViewToolbarPointBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final TextView label;
    /**
     * The implementing class passes the first image (slot 2), the background (slot 1) and the label (slot 3).
     */
    protected ViewToolbarPointBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView firstImage
        , ImageView secondImage
        , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.label = label;
    }
}
