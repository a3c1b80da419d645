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

/**
 * Has no bound variables. Its only state is the dirty-flag word, which is always read and written
 * under the instance lock.
 */
public class ItemViewControllerPortLinearBindingImpl extends ItemViewControllerPortLinearBinding {

    /**
     * The included layouts.
     */
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        // Values 1 to 6 must match the private constructor's casts: 1 is thirdFrame, 2 is
        // thirdImage, 3 is firstFrame, 4 is buttonSkipPrev, 5 is secondFrame and 6 is buttonSkipNext.
        // Slot 0 is the controllerLayout root.
        viewsWithIds.put(2131296495, 1);
        viewsWithIds.put(2131296494, 2);
        viewsWithIds.put(2131296481, 3);
        viewsWithIds.put(2131296480, 4);
        viewsWithIds.put(2131296493, 5);
        viewsWithIds.put(2131296492, 6);
        viewsWithIds.put(R.id.status_text, 7);
        viewsWithIds.put(R.id.status_icon, 8);
        sViewsWithIds = viewsWithIds;
    }

    /**
     * The Dirty flags.
     */
    private long mDirtyFlags = -1L;

    /**
     * Instantiates a new Item view controller port linear binding impl.
     *
     * @param _bindingComponent the binding component
     * @param _view             the view
     */
    public ItemViewControllerPortLinearBindingImpl(DataBindingComponent _bindingComponent, View _view) {
        // The count 9 is the highest index read, 8, plus one.
        this(_bindingComponent, _view, ViewDataBinding.mapBindings(_bindingComponent, _view, 9, sIncludes, sViewsWithIds));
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
        // No local fields exist, since super gets 0, so every notification is reported as not
        // handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears all bits, so hasPendingBindings() returns false until invalidateAll() runs.
            mDirtyFlags = 0L;
        }
    }

    private ItemViewControllerPortLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4], (FrameLayout) bindings[3], (ImageView) bindings[6], (FrameLayout) bindings[5], (ImageView) bindings[2], (FrameLayout) bindings[1], (CustomLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
        );
        this.controllerLayout.setTag(null);
        setRootTag(root);
        // The start value -1 becomes 0x1 here, which keeps hasPendingBindings() true until executeBindings().
        invalidateAll();
    }
}
