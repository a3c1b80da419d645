/*
 * Binds a layout made of a root LinearLayout and one TextView found by view id. It has no
 * variables or observed fields, so a binding pass only clears the dirty flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewSkipToMainStoryButtonBindingImpl extends ViewSkipToMainStoryButtonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is found by view id, so its tag is left in place. Slot 0, the root, is found by
        // tag and cleared in the constructor.
        sViewsWithIds.put(2131297700, 1);
    }
    private long mDirtyFlags = -1L;
    // views
    private final LinearLayout mboundView0;

    public ViewSkipToMainStoryButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 2 is the slot count and covers the root at 0 and the text view at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewSkipToMainStoryButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables declared, every id is rejected, including any view model id.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The only bit. It just keeps hasPendingBindings true until executeBindings clears
                // it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so nothing is observed and no change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
