/*
 * Builds the item_user_collection_detail_header binding. mapBindings fills thirteen slots, slots 1
 * to 12 go to the base class by position, and the LinearLayout root from slot 0 is kept here.
 * Every mapped view has its tag cleared, and the root then records this binding. The layout has no
 * variables or observed fields, so invalidateAll only sets a dirty bit and requests a pass, and
 * executeBindings only clears that bit.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/item_user_collection_detail_header.xml: slot 0 is the root, slots 1 to 12 are its children in field order.
 */
public class ItemUserCollectionDetailHeaderBindingImpl extends ItemUserCollectionDetailHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemUserCollectionDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 13 slots: the root plus the twelve header views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ItemUserCollectionDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 3, 4, 5 and 6 are cast to FrameLayout; slots 2, 7 and 12 to ImageView; slot 8
        // to MediaRouteButtonWrapper; and slots 9 to 11 to TextView.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.FrameLayout) bindings[3], (android.widget.FrameLayout) bindings[4], (android.widget.FrameLayout) bindings[5], (android.widget.FrameLayout) bindings[6], (android.widget.ImageView) bindings[7], (jp.obnovio.android.ui.view.MediaRouteButtonWrapper) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11], (android.widget.ImageView) bindings[12]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.buttonLayout.setTag(null);
        this.menuIcon.setTag(null);
        this.infoLayout.setTag(null);
        this.castLayout.setTag(null);
        this.tagsLayout.setTag(null);
        this.shareLayout.setTag(null);
        this.coverImage.setTag(null);
        this.castButton.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.countText.setTag(null);
        this.backIcon.setTag(null);
        // The root records this binding only after all twelve views are cleared, and invalidateAll
        // then queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 is all this binding tracks.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The result is true from invalidateAll until the next pass resets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns false because the header binds no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field change can ever arrive.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flag is reset under the lock, so a rebind requested during the pass marks it
            // again for a later one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * This starts with every bit set, and the constructor's invalidateAll replaces that with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
