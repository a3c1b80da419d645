/*
 * Concrete binding for the download capacity panel. A static id map tells mapBindings which slot
 * each of the six child ids goes to, and slot 0 is the root ConstraintLayout. The private
 * constructor hands slots 1 to 6 to the parent in bar-then-text order. It then clears only the
 * root tag and registers itself on the root. A single flag word under the instance lock tracks
 * pending rebinds, and executeBindings clears it without writing to the views.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/layout_app_settings_download_capacity.xml: slot 0 is the root, slots 1 to 6 are the bars and size texts, found by id.
 */
public class LayoutAppSettingsDownloadCapacityBindingImpl extends LayoutAppSettingsDownloadCapacityBinding {

    /**
     * There are no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Built once per class load and shared by all instances. The map goes from view id to slot
        // index.
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are the bars, in the same order as the parent's constructor parameters.
        sViewsWithIds.put(R.id.used_bar, 1);
        sViewsWithIds.put(R.id.video_bar, 2);
        sViewsWithIds.put(R.id.available_bar, 3);
        // Slots 4 to 6 are the texts.
        sViewsWithIds.put(R.id.used_size_text, 4);
        sViewsWithIds.put(R.id.video_size_text, 5);
        sViewsWithIds.put(R.id.available_size_text, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutAppSettingsDownloadCapacityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 is the root plus six ids, and it must exceed the highest mapped slot. For
        // example, with 6 the read of bindings[6] would throw ArrayIndexOutOfBoundsException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutAppSettingsDownloadCapacityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bars are cast only to View and the texts to TextView; a non-TextView at an id mapped
        // to 4, 5 or 6 throws ClassCastException.
        super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[2], (View) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared; the six children are reached through the id map.
        this.mboundView0.setTag(null);
        // Registers this binding on the root for later bind calls.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit this binding uses, dropping any others.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags atomically with respect to invalidateAll.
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
