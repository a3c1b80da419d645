/*
 * Concrete binding for the profile icon panel. A static id map sends close_button to slot 1 and
 * icon_recycler_view to slot 2. mapBindings fills a three-slot array, with the root LinearLayout
 * in slot 0. The constructor clears only the root tag, registers itself on the root and flags an
 * initial rebind. The flag word is guarded by the instance lock and cleared by executeBindings
 * without writing to the views.
 */
package jp.obnovio.android.databinding;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Button;
import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/layout_edit_profile_icon.xml: slot 0 is the root, slots 1 to 2 are its children, found by id.
 */
public class LayoutEditProfileIconBindingImpl extends LayoutEditProfileIconBinding {

    /**
     * There are no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Built once per class load and shared by all instances; each entry maps a view id to its
        // slot index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.icon_recycler_view, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutEditProfileIconBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 is the root plus two ids. A count of 2 would make bindings[2] throw
        // ArrayIndexOutOfBoundsException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LayoutEditProfileIconBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view with that id of the wrong class throws ClassCastException here.
        super(bindingComponent, root, 0, (Button) bindings[1], (RecyclerView) bindings[2]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared; the two children are reached by id.
        this.mboundView0.setTag(null);
        // Registers this binding on the root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the only bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Observes no fields, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroes the flags under the lock shared with invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Replaced by 0x1 before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
