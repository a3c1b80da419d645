/*
 * Binds the sort-list layout. The static tables tell mapBindings how to fill a 16-slot view array,
 * and the private constructor hands those slots to the superclass and adopts the two included
 * button bindings. invalidateAll, the two field-change callbacks and executeBindings all share
 * dirtyFlags under the instance lock. requestRebind later runs executeBindings, which clears the
 * flags and runs both included bindings. setVariable accepts no variable, so the included buttons
 * do all the work on a rebind.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;

import jp.obnovio.android.ui.view.CustomSwipeRefreshLayout;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public class FragmentSortListBindingImpl extends FragmentSortListBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        // The view at slot 1 holds the view_complete_button include, whose binding lands in slot
        // 3. The view at slot 2 holds view_delete_button, whose binding lands in slot 4.
        includes = new ViewDataBinding.IncludedLayouts(16);
        includes.setIncludes(1, new String[]{"view_complete_button"}, new int[]{3}, new int[]{R.layout.view_complete_button});
        includes.setIncludes(2, new String[]{"view_delete_button"}, new int[]{4}, new int[]{R.layout.view_delete_button});
        // Maps each listed view ID to its slot, filling slots 5 through 15. Slot 0 is the root,
        // and slots 1 and 2 are the two include parents.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297874, 5);
        viewsWithIds.put(2131296394, 6);
        viewsWithIds.put(R.id.title, 7);
        viewsWithIds.put(2131297171, 8);
        viewsWithIds.put(2131297884, 9);
        viewsWithIds.put(2131296509, 10);
        viewsWithIds.put(2131297712, 11);
        viewsWithIds.put(2131297321, 12);
        viewsWithIds.put(2131297503, 13);
        viewsWithIds.put(2131297079, 14);
        viewsWithIds.put(2131297502, 15);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 marks the delete button changed, bit 2 the complete button, and bit 4 a full rebind.
     * The all-ones start value lasts only until the constructor's invalidateAll replaces it with
     * 4.
     */
    private long dirtyFlags = -1L;

    public FragmentSortListBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 16, includes, viewsWithIds));
    }

    private FragmentSortListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // The 2 is the number of observed local fields, ids 0 and 1 in onFieldChange. Slot indexes
        // must match the superclass parameters one by one; several share a type, so a swapped
        // index still compiles but binds the wrong view.
        super(dataBindingComponent, view, 2, (ImageView) objects[6], (TextView) objects[10], (ViewCompleteButtonBinding) objects[3], (FrameLayout) objects[14], (MediaRouteButtonWrapper) objects[8], (FrameLayout) objects[12], (RecyclerView) objects[15], (CustomSwipeRefreshLayout) objects[13], (ViewDeleteButtonBinding) objects[4], (ConstraintLayout) objects[1], (ConstraintLayout) objects[2], (Spinner) objects[11], (TextView) objects[7], (ConstraintLayout) objects[5], (FrameLayout) objects[9]);
        // Registers the include with this binding as its container before invalidateAll, so the
        // include's rebind requests go through this binding.
        this.setContainedBinding(completeButton);
        this.rootLayout = (ConstraintLayout) objects[0];
        // Clears the tags on the root and on the two include parents once mapping has used them.
        this.rootLayout.setTag(null);
        this.setContainedBinding(deleteButton);
        this.sortHeader.setTag(null);
        this.sortFooter.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-rebind bit instead of OR-ing it in, then
            // invalidates both includes as well.
            this.dirtyFlags = 4L;
        }

        this.completeButton.invalidateAll();
        this.deleteButton.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.completeButton.hasPendingBindings()) {
            return true;
        }
        if (this.deleteButton.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    /**
     * Only field id 0 marks the complete button dirty with bit 2. Any other id returns false, so
     * the change is reported as unhandled.
     */
    private boolean onChangeCompleteButton(ViewCompleteButtonBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeDeleteButton(ViewDeleteButtonBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Local id 0 is the delete button and id 1 the complete button, the reverse of their slot
     * order. Any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int id, Object obj, int fieldId) {
        if (id != 0) {
            if (id != 1) {
                return false;
            }
            return this.onChangeCompleteButton((ViewCompleteButtonBinding) obj, fieldId);
        }
        return this.onChangeDeleteButton((ViewDeleteButtonBinding) obj, fieldId);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears all bits without reading them, so every pass does the same thing: it runs
            // each include's pending bindings.
            this.dirtyFlags = 0L;
        }

        executeBindingsOn(this.completeButton);
        executeBindingsOn(this.deleteButton);
    }
}
