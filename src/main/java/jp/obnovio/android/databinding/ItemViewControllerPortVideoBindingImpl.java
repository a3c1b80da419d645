package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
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
 * Has no bound variables. Its only state is the dirty-flag word, guarded by the instance lock.
 */
public class ItemViewControllerPortVideoBindingImpl extends ItemViewControllerPortVideoBinding {

    /**
     * The included layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Values 1 to 4 must match the private constructor: 1 is buttonRewind, 2 is buttonBack, 3 is
        // buttonNext and 4 is buttonForward. Slot 0 is controllerLayout.
        viewsWithIds.put(2131296485, 1);
        viewsWithIds.put(2131296481, 2);
        viewsWithIds.put(2131296480, 3);
        viewsWithIds.put(2131296470, 4);
        viewsWithIds.put(R.id.primary_button, 5);
        viewsWithIds.put(R.id.secondary_button, 6);
        viewsWithIds.put(R.id.play_button, 7);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * The Dirty flags.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Item view controller port video binding impl.
     *
     * @param _bindingComponent the binding component
     * @param _view             the view
     */
    public ItemViewControllerPortVideoBindingImpl(DataBindingComponent _bindingComponent, View _view) {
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
        // Super gets 0 local fields, so no notification is handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every bit, so hasPendingBindings() returns false until invalidateAll() runs.
            mDirtyFlags = 0L;
        }
    }

    private ItemViewControllerPortVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ForwardButton) bindings[4], (ImageView) bindings[3], (FrameLayout) bindings[2], (RewindButton) bindings[1], (CustomLinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
        );
        this.controllerLayout.setTag(null);
        setRootTag(root);
        // Flags go from -1 to 0x1 here, keeping hasPendingBindings() true until executeBindings().
        invalidateAll();
    }
}
