/*
 * Holds typed references to the five views of the theme item layout and provides static inflate
 * overloads that build the concrete binding through ViewDataBinding.inflateInternal. The
 * one-argument form delegates to the two-argument form with the default component, while the
 * three-argument form calls inflateInternal itself.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemUserCollectionThemeBinding extends ViewDataBinding {
    public final ImageView itemBadge;
    public final ConstraintLayout itemContainer;
    public final ImageView itemImage;
    public final ConstraintLayout itemLayout;
    public final TextView itemText;

    /**
     * The parameter order is itemLayout2, itemImage2, itemContainer2, itemText2, itemBadge2, which
     * differs from the field declarations. Subclasses must follow the parameter list.
     */
    protected ItemUserCollectionThemeBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout itemLayout2, ImageView itemImage2, ConstraintLayout itemContainer2, TextView itemText2, ImageView itemBadge2) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout2;
        this.itemImage = itemImage2;
        this.itemContainer = itemContainer2;
        this.itemText = itemText2;
        this.itemBadge = itemBadge2;
    }

    /**
     * Passes root and attachToRoot to the inflater with the default component. A non-null root
     * supplies layout parameters and, if attachToRoot is true, also receives the view as a child.
     */
    public static ItemUserCollectionThemeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ItemUserCollectionThemeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_theme, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserCollectionThemeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserCollectionThemeBinding inflate(LayoutInflater inflater, Object component) {
        // Always inflates detached, with a null parent and attachToRoot false.
        return (ItemUserCollectionThemeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_collection_theme, null, false, component);
    }
}
