/*
 * Binds the first watch-party start layout. The public constructor asks mapBindings for 12 slots,
 * and the private one hands slots 1 to 11 to the parent constructor in a fixed order: a
 * FrameLayout, three AppCompatEditText inputs, two LinearLayout containers and five TextView
 * labels. Slot 0 is kept as the root LinearLayout. No variables or observed fields are bound, so
 * the dirty mask is the only state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it under the instance lock.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/fragment_watch_party_start_first_content.xml: slot 0 is the root, slots 1 to 11 are its children in field order.
 */
public class FragmentWatchPartyStartFirstContentBindingImpl extends FragmentWatchPartyStartFirstContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWatchPartyStartFirstContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root plus the eleven child views, so a change to the layout's tagged views
        // needs this count and the casts below changed together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentWatchPartyStartFirstContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (androidx.appcompat.widget.AppCompatEditText) bindings[2], (androidx.appcompat.widget.AppCompatEditText) bindings[3], (androidx.appcompat.widget.AppCompatEditText) bindings[4], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[6], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker mapBindings used, and setRootTag then
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        this.rootFrame.setTag(null);
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.thirdInput.setTag(null);
        this.firstContainer.setTag(null);
        this.secondContainer.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        this.labelFour.setTag(null);
        this.labelFive.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-bits-set start value with 0x1, so hasPendingBindings stays true
            // until the scheduled executeBindings zeroes it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
