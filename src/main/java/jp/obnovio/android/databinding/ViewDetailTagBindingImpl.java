/*
 * Concrete binding for view_detail_tag. The constructor maps four slots (the LinearLayout root and
 * three TextViews), clears their binding tags and marks everything dirty. Each variable owns one
 * bit of mDirtyFlags: 0x1 for textColor and 0x2 for background, with 0x4 as the invalidate-all
 * bit. The setters OR in their bit, notify observers and request a rebind. executeBindings reads
 * and clears the whole mask under the instance lock.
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
 * Binds layout/view_detail_tag.xml: slot 0 is the root, slots 1 to 3 are its children in field order.
 */
public class ViewDetailTagBindingImpl extends ViewDetailTagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewDetailTagBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the array: slot 0 is the root, and slots 1 to 3 hold the text, tagText
        // and tag views in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewDetailTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        this.tagText.setTag(null);
        this.tag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the mask rather than ORing into it. For example, after setTextColor
            // and setBackground the mask is 0x3, and this call leaves exactly 0x4.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // No instanceof test guards these casts: a value of the wrong type throws
        // ClassCastException here, while null passes through to the setter.
        if (BR.textColor == variableId) {
            setTextColor((java.lang.Integer) variable);
        }
        else if (BR.background == variableId) {
            setBackground((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTextColor(@Nullable java.lang.Integer textColor) {
        this.mTextColor = textColor;
        synchronized (this) {
            // The OR runs under the lock, so a concurrent executeBindings cannot read and zero the
            // mask between this read and write.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }

    @Override
    public void setBackground(@Nullable android.graphics.drawable.Drawable background) {
        this.mBackground = background;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.background);
        super.requestRebind();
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
