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
 * Has no bound variables. Its only state is the dirty-flag word, which is guarded by the instance
 * lock.
 */
public class ItemViewControllerPortLinearSeekEnableBindingImpl extends ItemViewControllerPortLinearSeekEnableBinding {

    /**
     * The included layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Values 1 to 7 must match the private constructor: 1 is thirdFrame, 2 is secondImage, 3
        // is rewindButton, 4 is firstFrame, 5 is firstImage, 6 is forwardButton and 7 is
        // secondFrame. Slot 0 is controllerLayout.
        viewsWithIds.put(2131296495, 1);
        viewsWithIds.put(2131296484, 2);
        viewsWithIds.put(2131296485, 3);
        viewsWithIds.put(2131296481, 4);
        viewsWithIds.put(2131296480, 5);
        viewsWithIds.put(2131296470, 6);
        viewsWithIds.put(2131296493, 7);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * The Dirty flags.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Item view controller port linear seek enable binding impl.
     *
     * @param _bindingComponent the binding component
     * @param _view             the view
     */
    public ItemViewControllerPortLinearSeekEnableBindingImpl(DataBindingComponent _bindingComponent, View _view) {
        // The count 8 is the highest index read, 7, plus one.
        this(_bindingComponent, _view, ViewDataBinding.mapBindings(_bindingComponent, _view, 8, sIncludes, sViewsWithIds));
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
        // Super gets a local field count of 0, so no change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears all bits, so hasPendingBindings() returns false until invalidateAll() runs.
            mDirtyFlags = 0L;
        }
    }

    private ItemViewControllerPortLinearSeekEnableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ForwardButton) bindings[6], (ImageView) bindings[5], (FrameLayout) bindings[4], (ImageView) bindings[2], (RewindButton) bindings[3], (FrameLayout) bindings[7], (FrameLayout) bindings[1], (CustomLinearLayout) bindings[0]
        );
        this.controllerLayout.setTag(null);
        setRootTag(root);
        // Flags move from -1 to 0x1 here. hasPendingBindings() stays true until executeBindings().
        invalidateAll();
    }
}
