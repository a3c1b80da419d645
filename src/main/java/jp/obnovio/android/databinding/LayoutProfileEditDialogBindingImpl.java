/*
 * Binds layout_profile_edit_dialog by finding six child views by id and placing them in slots 1 to
 * 6, behind the root LinearLayout in slot 0. The static id map drives mapBindings, the private
 * constructor casts each slot, and one dirty bit tracks whether a rebind is pending. With no
 * variables or observed fields, executeBindings only clears that bit.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/layout_profile_edit_dialog.xml: slot 0 is the root, slots 1 to 6 are its children, found by id.
 */
public class LayoutProfileEditDialogBindingImpl extends LayoutProfileEditDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot. The slots must line up with the casts in the
        // private constructor; for example, save_button goes to slot 4, which becomes saveButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image_view, 1);
        sViewsWithIds.put(R.id.name_edit_text, 2);
        sViewsWithIds.put(R.id.icon_edit_button, 3);
        sViewsWithIds.put(R.id.save_button, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
        sViewsWithIds.put(R.id.back_button, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutProfileEditDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus six views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutProfileEditDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed, since nothing here is observed.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[2], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5], (Button) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is reset here; the six children were located by id.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, so DataBindingUtil can find it there later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x1 replaces the all-ones start value, leaving 1 until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means pending: 1 before the first pass, 0 after it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset share one lock, so a bit set concurrently survives for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * All bits are set at the start, so the binding reports pending work before any pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
