/*
 * Builds this binding from an inflated tree: mapBindings collects ten views, nine go up to the
 * parent constructor in field order, and the LinearLayout root stays in a private field. There are
 * no variables or observed fields, so the binding cycle only sets the dirty bit in invalidateAll
 * and clears it in executeBindings, each under a lock on this.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/share_icon_layout.xml: slot 0 is the root, slots 1 to 9 are its children in field order.
 */
public class ShareIconLayoutBindingImpl extends ShareIconLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ShareIconLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Java allows no statement before this(), so mapBindings runs as an argument and its
        // ten-slot array reaches the private constructor intact.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ShareIconLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow slot order; a view of the wrong class fails here with
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.FrameLayout) bindings[4], (android.widget.FrameLayout) bindings[5], (android.widget.TextView) bindings[6], (android.widget.FrameLayout) bindings[7], (android.widget.ImageView) bindings[8], (android.widget.TextView) bindings[9]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        this.iconView.setTag(null);
        this.layout.setTag(null);
        this.view.setTag(null);
        this.textView.setTag(null);
        this.iconLayout.setTag(null);
        this.iconImage.setTag(null);
        this.iconText.setTag(null);
        // After this, DataBindingUtil.getBinding on the root view yields this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means invalidateAll ran and no executeBindings has cleared it yet.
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
     * Starts at -1, all bits set; the constructor's invalidateAll replaces it with 1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
