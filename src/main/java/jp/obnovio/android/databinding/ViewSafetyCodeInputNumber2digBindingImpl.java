/*
 * Binds the two-label code input layout to three plain variables: bottomText, topText and visible.
 * Each setter stores its value, sets its own bit (0x1, 0x2 or 0x4) and requests a rebind.
 * executeBindings takes and clears the mask and rewrites only the views whose bit, or the
 * invalidate bit 0x8, is set. The constructor calls invalidateAll so that the first pass writes
 * every view.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.view.View;

import jp.obnovio.android.R;

public class ViewSafetyCodeInputNumber2digBindingImpl extends ViewSafetyCodeInputNumber2digBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The container is found by id alone in slot 5, so it is not among the views whose tags
        // are cleared.
        sViewsWithIds.put(R.id.E0, 5);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ViewSafetyCodeInputNumber2digBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewSafetyCodeInputNumber2digBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields. The slots map as follows: 4 to leftIcon, 1 to rightIcon, 5
        // to container, 3 to topLabel and 2 to bottomLabel.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.bottomLabel.setTag(null);
        this.leftIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightIcon.setTag(null);
        this.topLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the three variable ids are accepted, and a value of the wrong type throws
        // ClassCastException in the cast. Any other id returns false.
        if (BR.bottomText == variableId) {
            setBottomText((java.lang.String) variable);
        }
        else if (BR.topText == variableId) {
            setTopText((java.lang.String) variable);
        }
        else if (BR.visible == variableId) {
            setVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) is in all three masks 0xc, 0xa and 0x9, so it alone refreshes every
                // view.
                mDirtyFlags = 0x8L;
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
    public void setBottomText(java.lang.String BottomText) {
        this.mBottomText = BottomText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bottomText);
        super.requestRebind();
    }
    @Override
    public void setTopText(java.lang.String TopText) {
        this.mTopText = TopText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.topText);
        super.requestRebind();
    }
    @Override
    public void setVisible(java.lang.Boolean Visible) {
        // A null value is kept, and executeBindings turns it into false.
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The variables are plain values, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bottomText = mBottomText;
        java.lang.String topText = mTopText;
        java.lang.Boolean visible = mVisible;
        int visibleViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0xcL) != 0) {
            // safeUnbox maps null to false, so null or false gives View.INVISIBLE for both icons,
            // which keeps their space in the layout. Example: setVisible(TRUE) sets 0x4, 0x4 & 0xc
            // is nonzero, and both icons become VISIBLE.
            boolean safeUnboxVisible = safeUnbox(visible);
            if ((dirtyFlags & 0xcL) != 0) {
                if (safeUnboxVisible) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            visibleViewVISIBLEViewINVISIBLE = safeUnboxVisible ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.leftIcon.setVisibility(visibleViewVISIBLEViewINVISIBLE);
            this.rightIcon.setVisibility(visibleViewVISIBLEViewINVISIBLE);
        }
        // topText uses 0x2 | 0x8 and bottomText uses 0x1 | 0x8. Setting one label's text therefore
        // never rewrites the other label.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topLabel, topText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomLabel, bottomText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomText
        flag 1 (0x2L): topText
        flag 2 (0x4L): visible
        flag 3 (0x8L): null
        flag 4 (0x10L): visible is false
        flag 5 (0x20L): visible is true
    flag mapping end*/
}
