/*
 * Binds the non-login download layout. mapBindings finds the root LinearLayout, the description
 * text and the login button, and the constructor hands the two children to the superclass. With no
 * variables, invalidateAll and executeBindings only raise and clear a dirty flag.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutNonLoginDownloadBindingImpl extends LayoutNonLoginDownloadBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The description text is slot 1 and the login button slot 2; the root is slot 0, so the size
     * is 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297111, 1);
        sViewsWithIds.put(R.id.login_button, 2);
    }
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;
    
    public LayoutNonLoginDownloadBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutNonLoginDownloadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If the view under the login button id is not a Button, this cast throws
        // ClassCastException while the binding is being built.
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1], (Button) bindings[2]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which writes nothing, so the only effect is that the flag is
        // cleared.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
