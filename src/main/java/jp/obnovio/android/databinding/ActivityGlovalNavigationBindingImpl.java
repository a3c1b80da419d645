/*
 * Concrete navigation binding with no bindable variables. Its state is a dirty mask over itself
 * and two included progress-dialog bindings. The static tables place the includes in slots 1 and 2
 * and eight views with ids in slots 3 to 10 of an 11-slot array built by mapBindings. The
 * constructor casts those slots into the parent's fields, adopts the nested bindings and starts
 * dirty. A nested change sets bit 0x1 or 0x2 and invalidateAll sets 0x4, while executeBindings
 * clears the mask and flushes both nested bindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.CustomFrameLayout;
import jp.obnovio.android.widget.SafetyTimeLimitView;

public class ActivityGlovalNavigationBindingImpl extends ActivityGlovalNavigationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 11 slots are laid out as root 0, includes 1 and 2, and ids 3 to 10. The count passed
        // to mapBindings must match this.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include arrays line up by position, so the first layout fills slot 1 and the second
        // fills slot 2.
        sIncludes.setIncludes(0, new String[] {"layout_progress_dialog", "layout_progress_dialog_right"},
                        new int[] {1, 2},
                        new int[] {R.layout.layout_progress_dialog, R.layout.layout_progress_dialog_right});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fr_navi, 3);
        sViewsWithIds.put(R.id.div_top, 4);
        sViewsWithIds.put(R.id.div_bottom, 5);
        sViewsWithIds.put(R.id.lv_home, 6);
        sViewsWithIds.put(R.id.ll_safety_time_limit, 7);
        sViewsWithIds.put(R.id.stl, 8);
        sViewsWithIds.put(R.id.v_bottom_spacer, 9);
        sViewsWithIds.put(R.id.transition_overlay, 10);
    }

    public ActivityGlovalNavigationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityGlovalNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root CustomFrameLayout comes from slot 0. The other slots follow the parent's
        // parameter order, for example navFrame from slot 3 (fr_navi) and safetyTimeLimit from
        // slot 8 (stl).
        super(bindingComponent, root, 2
            , (FrameLayout) bindings[3]
            , (View) bindings[5]
            , (View) bindings[6]
            , (FrameLayout) bindings[4]
            , (LinearLayout) bindings[7]
            , (LayoutProgressDialogBinding) bindings[1]
            , (LayoutProgressDialogRightBinding) bindings[2]
            , (CustomFrameLayout) bindings[0]
            , (SafetyTimeLimitView) bindings[8]
            , (View) bindings[9], (View) bindings[10]);
        // Adopting both nested bindings routes their rebind requests through this binding.
        setContainedBinding(this.progressDialog);
        setContainedBinding(this.progressDialogRight);
        // Clears the marker tag on the root view now that mapping is done.
        this.customFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidation sets only 0x4, replacing any per-include bits. It then
                // cascades to both nested bindings before scheduling a rebind.
                mDirtyFlags = 0x4L;
        }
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
        // The result is true if this mask is nonzero or if either nested binding still has work to
        // do.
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
        // Ids 0 and 1 match the two observable slots reserved by the constructor's 2. Any other id
        // returns false.
        switch(localFieldId) {
            case 0 :
                return onChangeProgressDialog((jp.obnovio.android.databinding.LayoutProgressDialogBinding) object, fieldId);
            case 1 :
                return onChangeProgressDialogRight((jp.obnovio.android.databinding.LayoutProgressDialogRightBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the whole nested binding changed. That marks bit 0x1 and returns true
     * to ask for a rebind. A change to any specific property is ignored.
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
     * Same rule as above for the right-hand dialog, with bit 0x2.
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
        // The mask is reset first, so changes raised while the nested bindings run are kept for
        // the next pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // No view here has a bound expression, so the pass consists only of the nested bindings.
        executeBindingsOn(progressDialog);
        executeBindingsOn(progressDialogRight);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
