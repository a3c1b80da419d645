package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

/**
 * Has no bound variables. Its only state is the dirty-flag word, which hasPendingBindings(), invalidateAll() and executeBindings() guard with
 * the instance lock.
 */
public class ItemViewControllerMultiVideoBindingImpl extends ItemViewControllerMultiVideoBinding {

    /**
     * The included layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Values 1 to 9 must match the casts in the private constructor. For example, 1 is
        // leadFrame, 2 is leadImage, 4 is rewindButton and 7 is forwardButton. Slot 0 is unlisted
        // and is cast to controllerLayout.
        viewsWithIds.put(2131296459, 1);
        viewsWithIds.put(2131296458, 2);
        viewsWithIds.put(2131296484, 3);
        viewsWithIds.put(2131296485, 4);
        viewsWithIds.put(2131296481, 5);
        viewsWithIds.put(2131296480, 6);
        viewsWithIds.put(2131296470, 7);
        viewsWithIds.put(2131296476, 8);
        viewsWithIds.put(2131296475, 9);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * The Dirty flags.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Item view controller multi video binding impl.
     *
     * @param _bindingComponent the binding component
     * @param _view             the view
     */
    public ItemViewControllerMultiVideoBindingImpl(DataBindingComponent _bindingComponent, View _view) {
        // The count 10 is the highest index read, 9, plus one.
        this(_bindingComponent, _view, ViewDataBinding.mapBindings(_bindingComponent, _view, 10, sIncludes, sViewsWithIds));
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
        // Super receives a local field count of 0, so no change notification is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // After this, hasPendingBindings() returns false until invalidateAll() runs again.
            mDirtyFlags = 0L;
        }
    }

    private ItemViewControllerMultiVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (FrameLayout) bindings[1], (ForwardButton) bindings[7], (ImageView) bindings[9], (FrameLayout) bindings[8], (ImageView) bindings[6], (FrameLayout) bindings[5], (ImageView) bindings[3], (RewindButton) bindings[4], (CustomLinearLayout) bindings[0]
        );
        this.controllerLayout.setTag(null);
        setRootTag(root);
        // Flags go from -1 to 0x1 here, so hasPendingBindings() reports true until executeBindings() clears them.
        invalidateAll();
    }
}
