/*
 * Binds a layout with a ConstraintLayout root and seven views found by id into the fields of
 * FragmentSettingLinearDialogBinding. Nothing is bound from data: there are no variables and no
 * observed fields. The only state is a dirty flag that invalidateAll sets, executeBindings clears
 * and hasPendingBindings reads.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentSettingLinearDialogBindingImpl extends FragmentSettingLinearDialogBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps seven view ids to slots 1 to 7. Slot 0 is the root, which gives the 8 slots passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297973, 1);
        sViewsWithIds.put(2131297972, 2);
        sViewsWithIds.put(2131296569, 3);
        sViewsWithIds.put(2131297670, 4);
        sViewsWithIds.put(2131296619, 5);
        sViewsWithIds.put(2131297137, 6);
        sViewsWithIds.put(2131297416, 7);
    }
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;
    public FragmentSettingLinearDialogBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSettingLinearDialogBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The Guidelines come last, guidelineEnd from slot 2 and guidelineStart from slot 1. The
        // RelativeLayout is the first argument but sits in slot 3.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[3]
            , (ImageView) bindings[5]
            , (FrameLayout) bindings[6]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[4]
            , (Guideline) bindings[2]
            , (Guideline) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is reset to null after mapping, and setRootTag then records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. The pass only clears the 0x1 flag set by invalidateAll().
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        // The only flag. It keeps hasPendingBindings() returning true until the first pass runs.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
