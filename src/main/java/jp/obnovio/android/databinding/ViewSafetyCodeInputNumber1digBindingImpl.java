/*
 * Binds the one-label code input layout to two plain variables, text and visible, with no
 * observable sources. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings takes and clears the bits, writes the label when bit 0 or 2 is set, and sets
 * both icons' visibility when bit 1 or 2 is set. Bit 2 comes from invalidateAll, which the
 * constructor calls so the first pass writes everything.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.view.View;

import jp.obnovio.android.R;

public class ViewSafetyCodeInputNumber1digBindingImpl extends ViewSafetyCodeInputNumber1digBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The container has only an id and no binding tag, so it lands in slot 4 and gets no
        // setTag(null) in the constructor.
        sViewsWithIds.put(R.id.E0, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ViewSafetyCodeInputNumber1digBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewSafetyCodeInputNumber1digBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange never has a registration to handle. Slot
        // 3 becomes leftIcon, slot 1 rightIcon and slot 2 label.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.leftIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightIcon.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.text and BR.visible are accepted, and a value of the wrong type throws
        // ClassCastException in the cast. Other ids return false.
        if (BR.text == variableId) {
            setText((java.lang.String) variable);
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
                // Bit 2 is in both masks 0x5 and 0x6, so it alone forces the label and both icons
                // to refresh.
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
    public void setText(java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }
    @Override
    public void setVisible(java.lang.Boolean Visible) {
        // A null value is stored as given, and executeBindings treats it as false.
        this.mVisible = Visible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.visible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The variables are plain values, not observables, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        java.lang.Boolean visible = mVisible;
        int visibleViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox returns false for null, so a null or false visible gives View.INVISIBLE,
            // which hides the icons while they keep their layout space. Example: setVisible(TRUE)
            // sets 0x2, 0x2 & 0x6 is nonzero, and both icons become VISIBLE.
            boolean safeUnboxVisible = safeUnbox(visible);
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnboxVisible) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            visibleViewVISIBLEViewINVISIBLE = safeUnboxVisible ? View.VISIBLE : View.INVISIBLE;
        }
        // Both icons always receive the same visibility value.
        if ((dirtyFlags & 0x6L) != 0) {
            this.leftIcon.setVisibility(visibleViewVISIBLEViewINVISIBLE);
            this.rightIcon.setVisibility(visibleViewVISIBLEViewINVISIBLE);
        }
        // The mask 0x5 is the text bit 0x1 plus 0x4, so a setVisible call alone (0x2) leaves the
        // label untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, text);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): visible
        flag 2 (0x4L): null
        flag 3 (0x8L): visible is false
        flag 4 (0x10L): visible is true
    flag mapping end*/
}
