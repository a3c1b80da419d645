/*
 * Concrete edit-profile binding with no bindable variables. Its work is keeping two included
 * progress-dialog bindings in step with itself. The static tables tell mapBindings where the
 * includes and the views with ids land in a 16-slot array, and the constructor casts each slot
 * into a parent field. Bits 0x1 and 0x2 of mDirtyFlags record a change in either nested binding,
 * and 0x4 is set by invalidateAll. executeBindings clears the bits and then flushes both nested
 * bindings, and every access to the mask happens under the instance lock.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.ContactUsView;

public class ActivityEditProfileBindingImpl extends ActivityEditProfileBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 16 is the total slot count, and it must equal the count passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The root view at index 0 includes two layouts placed in slots 1 and 2. The three arrays
        // line up by position, so layout_progress_dialog maps to slot 1 and
        // layout_progress_dialog_right maps to slot 2.
        sIncludes.setIncludes(0, new String[] {"layout_progress_dialog", "layout_progress_dialog_right"},
                        new int[] {1, 2},
                        new int[] {R.layout.layout_progress_dialog, R.layout.layout_progress_dialog_right});
        // Each view id maps to a fixed slot from 3 through 15. These follow the root at 0 and the
        // includes at 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.annotate, 4);
        sViewsWithIds.put(R.id.subtitle, 5);
        sViewsWithIds.put(R.id.hint, 6);
        sViewsWithIds.put(R.id.ll_form, 7);
        sViewsWithIds.put(R.id.tv_name_label, 8);
        sViewsWithIds.put(R.id.ll_name2, 9);
        sViewsWithIds.put(R.id.ll_name1, 10);
        sViewsWithIds.put(R.id.tv_email_label, 11);
        sViewsWithIds.put(R.id.ll_mail, 12);
        sViewsWithIds.put(R.id.ll_mail2, 13);
        sViewsWithIds.put(R.id.email_input, 14);
        sViewsWithIds.put(R.id.fr_button, 15);
    }

    public ActivityEditProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array length must cover the largest slot used, which is 15, so 16 is the minimum.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityEditProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 reserves local fields 0 and 1 for the two nested bindings. The arguments
        // follow the parent constructor's order, not slot order. For example, slot 0, the
        // root-level view, becomes footerFrame.
        super(bindingComponent, root, 2
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[8]
            , (ContactUsView) bindings[14]
            , (FrameLayout) bindings[13]
            , (ConstraintLayout) bindings[4]
            , (FrameLayout) bindings[15]
            , (LayoutProgressDialogBinding) bindings[1]
            , (LayoutProgressDialogRightBinding) bindings[2]
            , (LinearLayout) bindings[3]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            );
        // Adopting the nested bindings makes this binding their container, so a rebind request
        // from either one is routed through here.
        setContainedBinding(this.progressDialog);
        setContainedBinding(this.progressDialogRight);
        // Clears the marker tag on the root-level view now that it is captured.
        this.footerFrame.setTag(null);
        setRootTag(root);
        // Marks this binding and both nested bindings dirty so the first pass binds them all.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the one bit not tied to a nested binding, so it stands for a full rebind.
                // It overwrites any pending 0x1 or 0x2 rather than combining with them.
                mDirtyFlags = 0x4L;
        }
        // Each nested binding is invalidated as well, because invalidating this mask alone would
        // leave their views bound to old state.
        progressDialog.invalidateAll();
        progressDialogRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding counts as pending here, since executeBindings is
        // what flushes them.
        if (progressDialog.hasPendingBindings()) {
            return true;
        }
        if (progressDialogRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the reservation order: 0 is progressDialog and 1 is
        // progressDialogRight. Any other id falls through and returns false.
        switch(localFieldId) {
            case 0 :
                return onChangeProgressDialog((jp.obnovio.android.databinding.LayoutProgressDialogBinding) object, fieldId);
            case 1 :
                return onChangeProgressDialogRight((jp.obnovio.android.databinding.LayoutProgressDialogRightBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for fieldId 0, a change of the whole nested binding, after setting bit
     * 0x1. A change to any single property returns false and leaves the mask alone.
     */
    private boolean onChangeProgressDialog(jp.obnovio.android.databinding.LayoutProgressDialogBinding ProgressDialog, int fieldId) {
        // 0 is the id for a change of all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the handler above, but for the right-hand dialog, using bit 0x2.
     */
    private boolean onChangeProgressDialogRight(jp.obnovio.android.databinding.LayoutProgressDialogRightBinding ProgressDialogRight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is cleared before the nested bindings run. A change raised while they run
        // therefore sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No view here has a bound value, so flushing the two nested bindings is the whole pass.
        executeBindingsOn(progressDialog);
        executeBindingsOn(progressDialogRight);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
