package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

/**
 * Has no bound variables. Its only state is the dirty-flag word, guarded by the instance lock.
 */
public class ItemViewControllerPortVideoBackgroundBindingImpl extends ItemViewControllerPortVideoBackgroundBinding {

    /**
     * The included layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Values 1 and 2 must match the private constructor, which casts bindings[1] to
        // RewindButton and bindings[2] to ForwardButton. Slot 0 is the root LinearLayout.
        viewsWithIds.put(2131296485, 1);
        viewsWithIds.put(2131296470, 2);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * The Dirty flags.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Item view controller port video background binding impl.
     *
     * @param _bindingComponent the binding component
     * @param _view             the view
     */
    public ItemViewControllerPortVideoBackgroundBindingImpl(DataBindingComponent _bindingComponent, View _view) {
        // The count 3 is the highest index read, 2, plus one, and must grow with any new slot.
        this(_bindingComponent, _view, ViewDataBinding.mapBindings(_bindingComponent, _view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
    public void invalidateAll() {
        synchronized (this) {
            // Only the flag write is locked. requestRebind() runs after the lock is released.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Super receives 0 local fields, so every notification is reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // After this, hasPendingBindings() returns false until invalidateAll() sets 0x1 again.
            mDirtyFlags = 0L;
        }
    }

    private ItemViewControllerPortVideoBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ForwardButton) bindings[2], (RewindButton) bindings[1], (LinearLayout) bindings[0]
        );
        this.backgroundLayout.setTag(null);
        setRootTag(root);
        // The start value -1 becomes 0x1 here, so hasPendingBindings() stays true until executeBindings().
        invalidateAll();
    }
}
