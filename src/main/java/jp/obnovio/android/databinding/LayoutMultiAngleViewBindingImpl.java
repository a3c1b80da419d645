/*
 * Binds the multi-angle layout. mapBindings collects the root and three children, and because the
 * root is exposed as the angleRoot field, no separate root field is kept. Without variables, the
 * binding cycle only sets and clears a dirty flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutMultiAngleViewBindingImpl extends LayoutMultiAngleViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Three children take slots 1 to 3 and the root takes slot 0, so mapBindings is given a size
     * of 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296945, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(2131297616, 3);
    }
    private long mDirtyFlags = -1L;
    
    public LayoutMultiAngleViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMultiAngleViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as angleRoot. The other slots are reordered to match the
        // superclass parameters: icon from slot 1, image from slot 3, title from slot 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            );
        // Goes through the field because angleRoot is the root view. Its plain tag is cleared
        // before setRootTag attaches this binding.
        this.angleRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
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
