/*
 * Binds the second watch-party start layout. The public constructor maps six tagged views, and the
 * private one casts slots 1 to 5 into the parent's fields and keeps slot 0 as the root
 * LinearLayout. It then clears every tag, records itself on the root and invalidates. No variables
 * or observed fields are bound, so setVariable and onFieldChange always report false. The dirty
 * mask alone drives hasPendingBindings and is reset by executeBindings.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/fragment_watch_party_start_second_content.xml: slot 0 is the root, slots 1 to 5 are its children in field order.
 */
public class FragmentWatchPartyStartSecondContentBindingImpl extends FragmentWatchPartyStartSecondContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWatchPartyStartSecondContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers the root and its five children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentWatchPartyStartSecondContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 goes to thirdTextView, slot 3 to frameContainer and slot 4 to firstTextView, so
        // each cast must match the layout's view type at that position.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.FrameLayout) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thirdTextView.setTag(null);
        this.secondTextView.setTag(null);
        this.frameContainer.setTag(null);
        this.firstTextView.setTag(null);
        this.fourthTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the all-bits-set start value with 0x1 and requests a rebind that later
            // clears it.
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

    /**
     * All bits set until the constructor's invalidateAll writes 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
