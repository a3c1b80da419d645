/*
 * Ties the payment-update layout to two included child bindings and drives them through its own
 * lifecycle. Construction fills five slots, registers both children as contained bindings and
 * invalidates everything. When a child reports a change, onFieldChange sets that child's dirty
 * bit. Pending checks, invalidation and execution all pass through to both children; this binding
 * binds no views of its own.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;

public class ActivityPaymentInfoUpdateBindingImpl extends ActivityPaymentInfoUpdateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // There are five slots: the root at 0, the includes at 1 and 2, and the id-mapped views at
        // 3 and 4. The leading 0 places both includes directly under the root slot.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] { "layout_payment_info_update_basic", "layout_payment_info_update_player" },
                new int[] { 1, 2 }, new int[] {R.layout.layout_payment_info_update_basic, R.layout.layout_payment_info_update_player});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.h3, 3);
        sViewsWithIds.put(R.id.W4, 4);
    }

    public ActivityPaymentInfoUpdateBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityPaymentInfoUpdateBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        // Local fields 0 and 1 track the basic and player children, and onFieldChange depends on
        // that numbering.
        super(bindingComponent, root, 2, (LayoutPaymentInfoUpdateBasicBinding) bindings[1],
                (LayoutPaymentInfoUpdatePlayerBinding) bindings[2], (FrameLayout) bindings[3],
                (ProgressBar) bindings[4]);
        // Registers this binding as each child's container, so a child's rebind requests go
        // through this binding instead of being scheduled separately.
        setContainedBinding(this.basicBinding);
        setContainedBinding(this.playerBinding);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onBasicChanged(final LayoutPaymentInfoUpdateBasicBinding basicBinding, final int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 marks the basic child as changed. Any other field id is ignored and
                // reported as not handled.
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onPlayerChanged(final LayoutPaymentInfoUpdatePlayerBinding playerBinding, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Work pending in either child also counts as pending here.
        if (this.basicBinding.hasPendingBindings()) {
            return true;
        }
        if (this.playerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is separate from the per-child bits 1 and 2. Both children are invalidated as
            // well, so their views refresh on the next pass.
            mDirtyFlags = 8L;
        }
        this.basicBinding.invalidateAll();
        this.playerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBasicChanged((LayoutPaymentInfoUpdateBasicBinding) variable, fieldId);
            case 1:
                return onPlayerChanged((LayoutPaymentInfoUpdatePlayerBinding) variable, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void bindActivity(final PaymentInfoUpdateActivity paymentInfoUpdateActivity) {
        this.activity = paymentInfoUpdateActivity;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the children run. A change a child reports during its
            // own pass therefore sets a new bit, and that bit is kept.
            mDirtyFlags = 0L;
        }
        // executeBindingsOn runs each child's pending bindings now, in this pass.
        ViewDataBinding.executeBindingsOn(this.basicBinding);
        ViewDataBinding.executeBindingsOn(this.playerBinding);
    }
}
