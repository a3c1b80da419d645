/*
 * Exposes the views of one inflated item layout as public final fields and provides static inflate
 * overloads that produce the concrete binding. Every overload ends in
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding object
 * created for it. The protected constructor is reached only from a subclass that has already
 * located each view.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Each inflate casts the result of inflateInternal to this type, so a binding of any other class
 * for this layout would fail with a ClassCastException.
 */
public abstract class ItemUserCollectionPaletteBinding extends ViewDataBinding {
    public final ImageView checkImage;
    public final ConstraintLayout checkLayout;
    public final LinearLayout paletteContainer;
    public final ImageView paletteImage;
    public final ConstraintLayout paletteLayout;
    public final ImageView selectedImage;
    public final ConstraintLayout selectedLayout;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Parameters come in their own order, not the field order: subtitleText2 and titleText2 come
     * before selectedImage2 and selectedLayout2. A subclass must pass its arguments by this
     * signature.
     */
    protected ItemUserCollectionPaletteBinding(Object bindingComponent, View root, int localFieldCount, ImageView checkImage2, ConstraintLayout checkLayout2, LinearLayout paletteContainer2, ImageView paletteImage2, ConstraintLayout paletteLayout2, TextView subtitleText2, TextView titleText2, ImageView selectedImage2, ConstraintLayout selectedLayout2) {
        super(bindingComponent, root, localFieldCount);
        this.checkImage = checkImage2;
        this.checkLayout = checkLayout2;
        this.paletteContainer = paletteContainer2;
        this.paletteImage = paletteImage2;
        this.paletteLayout = paletteLayout2;
        this.selectedImage = selectedImage2;
        this.selectedLayout = selectedLayout2;
        this.subtitleText = subtitleText2;
        this.titleText = titleText2;
    }

    /**
     * When root is non-null and attachToRoot is false, root still supplies layout parameters for
     * the inflated view but does not receive it as a child.
     */
    public static ItemUserCollectionPaletteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserCollectionPaletteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (ItemUserCollectionPaletteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_palette, root, attachToRoot, component);
    }

    /**
     * With no parent, the inflated root gets no layout parameters from a container, so whoever
     * adds it to a parent later must supply them.
     */
    public static ItemUserCollectionPaletteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Names the layout by the numeric id 2131493135 rather than an R constant, and always inflates
     * detached, with a null parent and attachToRoot false.
     */
    public static ItemUserCollectionPaletteBinding inflate(LayoutInflater inflater, Object component) {
        return (ItemUserCollectionPaletteBinding) ViewDataBinding.inflateInternal(inflater, 2131493135, (ViewGroup) null, false, component);
    }
}
