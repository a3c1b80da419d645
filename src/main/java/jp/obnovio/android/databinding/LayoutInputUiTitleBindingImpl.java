/*
 * Implements the title binding: the title text view shows mTitle, and a second text view is hidden
 * unless the mandatory flag is true. Each setter stores its value, sets one dirty bit, notifies
 * listeners and requests a rebind. executeBindings then updates only the views whose bits are set.
 * No observables are registered, so onFieldChange always returns false.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LayoutInputUiTitleBindingImpl extends LayoutInputUiTitleBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id map, all three views are located by their layout tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    // dirty flag
    private long mDirtyFlags = -1L;

    public LayoutInputUiTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the title text view and 2 the mandatory marker text
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutInputUiTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks tested in executeBindings (0x5 and 0x6), so both views are
                // refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11: title, 7: isMandatory
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BR.isMandatory == variableId) {
            setIsMandatory((java.lang.Boolean) variable);
        }
        else {
            // Any other id returns false, which tells the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setIsMandatory(@Nullable java.lang.Boolean IsMandatory) {
        this.mIsMandatory = IsMandatory;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isMandatory);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once after the lock is released, so later setter calls affect the
        // next pass, not this one.
        java.lang.String title = mTitle;
        int isMandatoryViewVISIBLEViewGONE = 0;
        java.lang.Boolean isMandatory = mIsMandatory;
        boolean isMandatoryBoolean = false;

        if ((dirtyFlags & 0x6L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isMandatory)
                isMandatoryBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isMandatory);
            if((dirtyFlags & 0x6L) != 0) {
                if(isMandatoryBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // View.VISIBLE is 0, so the initial value 0 already means visible and only false needs
            // to change it to GONE.
            if(!isMandatoryBoolean) {
                isMandatoryViewVISIBLEViewGONE = android.view.View.GONE;
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Example: setIsMandatory(null) sets 0x2, and 0x2 & 0x6 is non-zero, so the marker
            // becomes GONE. Because 0x2 & 0x5 is non-zero too, the title is also rewritten.
            this.mboundView2.setVisibility(isMandatoryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
        }
    }
}
