/*
 * Declares the binding for a profile selection item. Seven views are exposed as public final
 * fields, among them the badge icon, the inner item layout, the profile image, the name and
 * subtitle texts, a spacer and a square photo. A subclass stores the UserProfileSelectItem given
 * to setUserProfileSelectItem in mUserProfileSelectItem. The static bind methods wrap a view
 * already inflated from item_select_profile; the one-argument form uses the default binding
 * component.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem;
import jp.obnovio.android.widgets.SquareImageView;

public abstract class ItemSelectProfileBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconImage;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final Space spacer;
    @NonNull
    public final SquareImageView photo;
    @NonNull
    public final TextView subtitleText;

    /**
     * Fields are assigned once here from the arguments in the order listed, so a subclass must
     * pass its mapped views in exactly this order.
     */
    protected ItemSelectProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView iconImage
        , androidx.constraintlayout.widget.ConstraintLayout itemLayout
        , ImageView profileImage
        , TextView nameText
        , Space spacer
        , SquareImageView photo
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.itemLayout = itemLayout;
        this.profileImage = profileImage;
        this.nameText = nameText;
        this.spacer = spacer;
        this.photo = photo;
        this.subtitleText = subtitleText;
    }
    public abstract void setUserProfileSelectItem(@Nullable UserProfileSelectItem userProfileSelectItem);
    @Nullable
    protected UserProfileSelectItem mUserProfileSelectItem;

    @NonNull
    public static ItemSelectProfileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSelectProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout ID tells the library which binding class to create for the view.
        return (ItemSelectProfileBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_select_profile);
    }
}
