/*
 * Concrete banner binding with two dirty bits: 0x1 means the banner changed and 0x2 means a full
 * refresh. Both bits share one word guarded by the instance lock. invalidateAll sets 0x2,
 * setBanner ORs in 0x1 and notifies listeners, and either one requests a rebind. executeBindings
 * clears both bits without writing to the views.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/layout_banner.xml: slot 0 is the root, slots 1 to 1 are its children in field order.
 */
public class LayoutBannerBindingImpl extends LayoutBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, the root and the background are found by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 is the root plus the background view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayoutBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must hold a View, which every view is, so only a missing slot could fail here.
        super(bindingComponent, root, 0, (android.view.View) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the matched tag on the background, as on the root.
        this.bannerBackground.setTag(null);
        // Stores this binding on the root for later bind calls.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2 only, so right after construction the banner bit is
            // clear.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A pending banner change or a full refresh both count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.banner is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        if (BR.banner == variableId) {
            // A non-null value that is not a BannerAdvertising throws ClassCastException before
            // anything is stored.
            setBanner((jp.obnovio.android.model.BannerAdvertising) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBanner(@Nullable jp.obnovio.android.model.BannerAdvertising banner) {
        // Stores the value before flagging, so a rebind that runs afterwards sees it.
        this.mBanner = banner;
        synchronized (this) {
            // OR-ing keeps a pending refresh. For example, flags of 0x2 right after construction
            // become 0x3, and executeBindings then resets them to 0.
            mDirtyFlags |= 0x1L;
        }
        // Fires for the banner property even when the same object is set again.
        notifyPropertyChanged(BR.banner);
        // Schedules executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observes no fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and clears both bits under the lock that setBanner and invalidateAll also
            // take.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Overwritten with 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
