/*
 * Declares typed view handles and one variable slot for the item_add_new_profile layout, plus
 * factories that create a concrete binding for it. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with the default DataBindingComponent. The bind method wraps a
 * view that is already inflated. Subclasses supply the variable setter, and the getter here only
 * reads the protected field they write.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for item_add_new_profile.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ItemAddNewProfileBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View photo;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.ImageView imageView;

    /**
     * Null until a subclass setter stores an item; getUserProfileSelectItem returns whatever was
     * stored last, including null.
     */
    @Nullable
    protected jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem mUserProfileSelectItem;

    /**
     * The three views are stored as given, so callers must pass them in the order photo,
     * iconImage, imageView. _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ItemAddNewProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View photo, android.widget.ImageView iconImage, android.widget.ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.photo = photo;
        this.iconImage = iconImage;
        this.imageView = imageView;
    }

    public abstract void setUserProfileSelectItem(@Nullable jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem userProfileSelectItem);

    @Nullable
    public jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem getUserProfileSelectItem() {
        return mUserProfileSelectItem;
    }

    @NonNull
    public static ItemAddNewProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the inflated root is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_add_new_profile, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemAddNewProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and attachToRoot false, so the returned
        // root has no parent until the caller adds it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_add_new_profile, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ItemAddNewProfileBinding bind(@NonNull View view) {
        // The layout id passed here is what ViewDataBinding.bind uses to choose the binding, so
        // the view must come from item_add_new_profile for the cast to hold.
        return (ItemAddNewProfileBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_add_new_profile);
    }
}
