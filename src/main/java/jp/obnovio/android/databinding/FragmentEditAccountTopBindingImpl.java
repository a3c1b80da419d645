/*
 * Binds the account top screen, whose only dynamic part is the included progress-dialog binding.
 * The constructor resolves 15 slots, registers the included binding as contained and then
 * invalidates. invalidateAll, hasPendingBindings and executeBindings each forward to
 * progressDialog, so work pending there counts as pending here. Changes reported by the included
 * binding arrive through onFieldChange as local field 0 and set dirty bit 0x1, while invalidateAll
 * sets 0x2.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import jp.obnovio.android.R;

public class FragmentEditAccountTopBindingImpl extends FragmentEditAccountTopBinding  {

    private static final IncludedLayouts sIncludes;
    static {
        // 15 slots. The include inside the root (slot 0) is placed in slot 1, named
        // "layout_progress_dialog" and inflated from R.layout.layout_progress_dialog.
        sIncludes = new IncludedLayouts(15);
        sIncludes.setIncludes(0
            , new String[] {"layout_progress_dialog"}
            , new int[] {1}
            , new int[] {R.layout.layout_progress_dialog});
    }
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 14 are found by view id; slot 1 comes from sIncludes, and slot 0 is the root
        // FrameLayout passed as rootContainer.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.l3, 2);
        sViewsWithIds.put(R.id.u2, 3);
        sViewsWithIds.put(R.id.l7, 4);
        sViewsWithIds.put(R.id.b7, 5);
        sViewsWithIds.put(R.id.K, 6);
        sViewsWithIds.put(R.id.p4, 7);
        sViewsWithIds.put(R.id.m7, 8);
        sViewsWithIds.put(R.id.k7, 9);
        sViewsWithIds.put(R.id.J6, 10);
        sViewsWithIds.put(R.id.K6, 11);
        sViewsWithIds.put(R.id.C0, 12);
        sViewsWithIds.put(R.id.Y2, 13);
        sViewsWithIds.put(R.id.r8, 14);
    }
    /**
     * Every bit starts set; the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentEditAccountTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentEditAccountTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observed field, which onFieldChange handles as
        // localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (jp.obnovio.android.ui.view.ContactUsView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[13]
            , (jp.obnovio.android.databinding.LayoutProgressDialogBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[14]
            );
        // Registers progressDialog as a binding contained in this one, before invalidateAll below
        // forwards to it.
        setContainedBinding(this.progressDialog);
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks every binding, including the included progress dialog, as dirty and schedules a rebind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variableId returns false, since this binding has no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Forwards the invalidation so the included layout is also fully rebound.
        progressDialog.invalidateAll();
        requestRebind();
    }

    /**
     * Indicates if {@link #invalidateAll()} has been called and the data has not
     * been updated. When true, the data will be updated before the next frame
     * is drawn.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's flags first and then the included binding; if either has work,
            // the answer is true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressDialog.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the included progress dialog, is handled; any other id
                // returns false.
                return onChangeProgressDialog((jp.obnovio.android.databinding.LayoutProgressDialogBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressDialog(LayoutProgressDialogBinding ProgressDialog, int fieldId) {
        switch (fieldId) {
            // fieldId 0 sets bit 0x1 and reports the change; any other field id is ignored and
            // returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both bits without binding anything at this level; executeBindingsOn then runs
            // any pending bindings of the included dialog.
            mDirtyFlags = 0;
        }
        executeBindingsOn(progressDialog);
    }

}
