/*
 * Concrete binding for the meta grid item layout. It maps twelve view slots, hands them to the
 * base fields, clears their tags, tags the root and marks itself dirty. It has no variables or
 * observed fields, so each rebind only clears the dirty flags.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/item_meta_grid.xml: slot 0 is the root, slots 1 to 11 are its children in field order.
 */
public class ItemMetaGridBindingImpl extends ItemMetaGridBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMetaGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, 0 to 11, one for each public base field in declaration order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ItemMetaGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes to the root field as a View and, on the next line, to mboundView0 as a
        // LinearLayout. Both name the same object, so the layout's root must be a LinearLayout or
        // the second cast throws.
        super(bindingComponent, root, 0, (android.view.View) bindings[0], (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ProgressBar) bindings[4], (android.widget.ImageView) bindings[5], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[7], (android.view.View) bindings[8], (jp.obnovio.android.widgets.RankingImageVIew) bindings[9], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[11]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag through mboundView0 also clears it for the root field, since it is the
        // same view; root has no setTag call of its own.
        this.mboundView0.setTag(null);
        this.newBadge.setTag(null);
        this.subtitle.setTag(null);
        this.date.setTag(null);
        this.progress.setTag(null);
        this.icon.setTag(null);
        this.title.setTag(null);
        this.label.setTag(null);
        this.overlay.setTag(null);
        this.ranking.setTag(null);
        this.thumbnail.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One dirty bit; it replaces the all-ones initial value before the constructor
            // returns.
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
        // No variables, so every id yields false.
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
            // Flags are taken and zeroed under the lock; no view is updated from them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
