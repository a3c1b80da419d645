/*
 * Binds the terms-of-use dialog layout. It finds the layout's views, hands them to the
 * DialogTermsOfUseBinding base, and on each binding pass calls TermsAgreementView.applyStore on
 * the agreement view with true. One dirty bit, guarded by the instance lock, ties invalidateAll,
 * hasPendingBindings and executeBindings together: invalidateAll sets the bit and schedules a
 * rebind, and executeBindings clears it and acts. The layout declares no variables and no observed
 * fields, so the only trigger for work is invalidateAll.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.TermsAgreementView;

public class DialogTermsOfUseBindingImpl extends DialogTermsOfUseBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slots 0 and 1 have no
        // entry here; the constructor clears the tags on those two views instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.V0, 2);
        sViewsWithIds.put(R.id.A7, 3);
        sViewsWithIds.put(R.id.H3, 4);
        sViewsWithIds.put(R.id.o0, 5);
        sViewsWithIds.put(R.id.n0, 6);
        sViewsWithIds.put(R.id.F, 7);
        sViewsWithIds.put(R.id.V3, 8);
        sViewsWithIds.put(R.id.i0, 9);
        sViewsWithIds.put(R.id.S4, 10);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1 before any
     * pass reads it.
     */
    private long mDirtyFlags = -1L;

    public DialogTermsOfUseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds an 11-slot array (indexes 0 to 10) of the layout's views, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DialogTermsOfUseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, consistent with onFieldChange never observing
        // anything. Each cast must match the view type at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[7], (Space) bindings[9],
                (AppCompatCheckBox) bindings[6], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[2],
                (TextView) bindings[4], (AppCompatButton) bindings[8], (AppCompatButton) bindings[10],
                (TermsAgreementView) bindings[1], (TextView) bindings[3]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags on the root and on the agreement view, the two views bound without an id
        // entry.
        this.mboundView0.setTag(null);
        this.termsAgreementView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass applies the agreement view's setting.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No layout variables exist, so every id is rejected and no state changes.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use, so a flag set on
        // another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step. An invalidateAll arriving after this
            // point sets the bit again, and the next pass handles it rather than losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs once per pass that follows invalidateAll, since nothing else sets bit 0x1.
            TermsAgreementView.applyStore(this.termsAgreementView, true);
        }
    }
}
