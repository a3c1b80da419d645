/*
 * Renders one UserProfileSelectItem into the profile selection row, setting images and showing or
 * hiding views from the item's flags. setUserProfileSelectItem stores the item, sets bit 0x1 and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings copies and clears the flags
 * under the lock and reads seven values from the item when either bit is set. It then passes those
 * values to BindingAdapters and TextViewBindingAdapter.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem;
import jp.obnovio.android.utils.BindingAdapters;
import jp.obnovio.android.widgets.SquareImageView;

public class ItemSelectProfileBindingImpl extends ItemSelectProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdIndexes;
    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.photo, 6);
        // The photo and spacer are found by ID in slots 6 and 7. Slots 1 to 5 hold the views with
        // binding tags and slot 0 holds the root, for eight slots in total.
        viewIdIndexes.put(R.id.spacer, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ItemSelectProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdIndexes));
    }
    private ItemSelectProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the layout, not the argument order: icon is slot 2, item layout 1,
        // profile image 3, name 5, spacer 7, photo 6 and subtitle 4.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (Space) bindings[7]
            , (SquareImageView) bindings[6]
            , (TextView) bindings[4]
            );
        // Tags are cleared on the views that receive values in executeBindings; the photo and
        // spacer, found by ID, are skipped.
        this.iconImage.setTag(null);
        this.itemLayout.setTag(null);
        this.profileImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other ID returns false and leaves the stored item unchanged.
        if (BR.userProfileSelectItem == variableId) {
            setUserProfileSelectItem((UserProfileSelectItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setUserProfileSelectItem(@Nullable UserProfileSelectItem UserProfileSelectItem) {
        this.mUserProfileSelectItem = UserProfileSelectItem;
        synchronized(this) {
            // The flag is set under the lock shared with executeBindings, so a change made during
            // a pass is picked up by the next one.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userProfileSelectItem);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserProfileSelectItem userProfileSelectItem = mUserProfileSelectItem;
        boolean userProfileSelectItemIsCurrentUser = false;
        boolean userProfileSelectItemHasPin = false;
        java.lang.String userProfileSelectItemName = null;
        boolean userProfileSelectItemHasBadge = false;
        int userProfileSelectItemIconBadgeRes = 0;
        int userProfileSelectItemDefaultIconRes = 0;
        boolean userProfileSelectItemIsOtherUser = false;

        // With a null item, every boolean stays false and both resource IDs stay 0. So each of the
        // five setVisibleOrGone calls gets false, and both texts get null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (userProfileSelectItem != null) {
                    // read userProfileSelectItem.isCurrentUser()
                    userProfileSelectItemIsCurrentUser = userProfileSelectItem.isCurrentUser();
                    // read userProfileSelectItem.hasPin()
                    userProfileSelectItemHasPin = userProfileSelectItem.hasPin();
                    // read userProfileSelectItem.getDisplayName()
                    userProfileSelectItemName = userProfileSelectItem.getDisplayName();
                    // read userProfileSelectItem.hasBadge()
                    userProfileSelectItemHasBadge = userProfileSelectItem.hasBadge();
                    // read userProfileSelectItem.getBadgeResId()
                    userProfileSelectItemIconBadgeRes = userProfileSelectItem.getBadgeResId();
                    // read userProfileSelectItem.getDefaultIconResId()
                    userProfileSelectItemDefaultIconRes = userProfileSelectItem.getDefaultIconResId();
                    // read userProfileSelectItem.isOtherUser()
                    userProfileSelectItemIsOtherUser = userProfileSelectItem.isOtherUser();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each image gets its resource before its visibility, and each text its string before
            // its visibility. The icon follows hasBadge and the profile image follows hasPin.
            BindingAdapters.setImageResourceId(this.iconImage, userProfileSelectItemIconBadgeRes);
            BindingAdapters.setVisibleOrGone(this.iconImage, userProfileSelectItemHasBadge);
            // The item layout and the name text both follow isCurrentUser, while the subtitle
            // follows isOtherUser.
            BindingAdapters.setVisibleOrGone(this.itemLayout, userProfileSelectItemIsCurrentUser);
            BindingAdapters.setImageResourceId(this.profileImage, userProfileSelectItemDefaultIconRes);
            BindingAdapters.setVisibleOrGone(this.profileImage, userProfileSelectItemHasPin);
            TextViewBindingAdapter.setText(this.nameText, userProfileSelectItemName);
            BindingAdapters.setVisibleOrGone(this.nameText, userProfileSelectItemIsCurrentUser);
            // The subtitle gets the same display name as the name text. For example, with
            // isCurrentUser false and isOtherUser true, the name text gets false and the subtitle
            // true, and both hold the same string.
            TextViewBindingAdapter.setText(this.subtitleText, userProfileSelectItemName);
            BindingAdapters.setVisibleOrGone(this.subtitleText, userProfileSelectItemIsOtherUser);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
