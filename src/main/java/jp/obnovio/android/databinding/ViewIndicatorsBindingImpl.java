package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

/**
 * There is only one slot, the root LinearLayout used as indicatorContainer, so no viewIdMap is
 * needed.
 */
public class ViewIndicatorsBindingImpl extends ViewIndicatorsBinding {

    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = null;
    private long mDirtyFlags = -1L;

    public ViewIndicatorsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }
    private ViewIndicatorsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                );
        // The tag served only to locate the view during mapBindings, so it is cleared here.
        this.indicatorContainer.setTag(null);
        setRootTag(root);
        C();
    }

    @Override
    public void C() {
        synchronized(this) {
                // 0x1 is the only bit. With no variables, q() only clears it.
                mDirtyFlags = 0x1L;
        }
        K();
    }

    @Override
    public boolean A() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
            return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void q() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
