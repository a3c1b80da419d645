/*
 * Builds the row binding from an inflated view: mapBindings fills three slots, with the root in
 * slot 0 becoming rootLayout and the title and icon found by id. No variables or observed fields
 * exist, so a binding pass only clears the dirty flag that invalidateAll set.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class EpisodeDialogListSpinnerItemBindingImpl extends EpisodeDialogListSpinnerItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title goes to slot 1 and the icon to slot 2; the constructor passes slot 2 first
        // because the base constructor takes the icon first.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(2131296370, 2);
    }

    private long mDirtyFlags = -1L;

    public EpisodeDialogListSpinnerItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots hold the root plus the two views listed in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EpisodeDialogListSpinnerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(ImageView) bindings[2]
            ,(RelativeLayout) bindings[0]
            ,(TextView) bindings[1]
            );
        // The root is also the public rootLayout field, so its tag is cleared through that field
        // instead of a private one.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The row declares no variables, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is all a pass does, and it makes hasPendingBindings false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }

}
