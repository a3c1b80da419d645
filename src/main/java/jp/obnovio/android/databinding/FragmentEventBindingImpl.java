/*
 * Fills three slots from the fragment_event tree: the ConstraintLayout root in slot 0, the
 * toolbar_event include binding in slot 1 and a RecyclerView found by id in slot 2. The toolbar is
 * the only local field. dirtyFlags therefore uses bit 0x1 for a toolbar change and 0x2 for
 * invalidateAll, and each pass clears those bits and runs the toolbar's pending bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public class FragmentEventBindingImpl extends FragmentEventBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        // Size 3 must equal the count passed to mapBindings. Slot 0 parents the toolbar_event
        // include, whose binding lands in slot 1.
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0, new String[] {"toolbar_event"}, new int[] {1}, new int[] {R.layout.toolbar_event});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296814, 2);
    }

    public FragmentEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }
    private FragmentEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single case in onFieldChange and the single flag
        // bit 0x1.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (jp.obnovio.android.databinding.ToolbarEventBinding) bindings[1]
            );
        this.rootLayout.setTag(null);
        setContainedBinding(this.toolbar);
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
                // 0x2 is bit 1, above the toolbar bit 0x1, so it marks a full rebind separate from
                // a toolbar change.
                this.dirtyFlags = 0x2L;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((jp.obnovio.android.databinding.ToolbarEventBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(jp.obnovio.android.databinding.ToolbarEventBinding Toolbar, int fieldId) {
        // Only fieldId 0 sets the toolbar bit; returning true lets the caller request a rebind,
        // and any other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroed before forwarding, so a change raised during the toolbar's own pass survives
            // for the next one.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
