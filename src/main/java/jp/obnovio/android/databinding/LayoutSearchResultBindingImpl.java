/*
 * Locates seven views of an inflated layout by id, casts them and hands them to the superclass
 * fields; the root, a LinearLayout, comes from slot 0. No variables or observed fields are
 * declared, so setVariable refuses every id and a binding pass only resets the dirty flag.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class LayoutSearchResultBindingImpl extends LayoutSearchResultBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 7 of the bindings array; R.id.title takes slot 1, which becomes
     * countText below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(2131297604, 2);
        sViewsWithIds.put(2131296731, 3);
        sViewsWithIds.put(2131297502, 4);
        sViewsWithIds.put(2131296900, 5);
        sViewsWithIds.put(2131297606, 6);
        sViewsWithIds.put(2131297605, 7);
    }
    // views
    private final android.widget.LinearLayout mRootView;
    // all bits set until the first rebind
    private long mDirtyFlags = -1;

    public LayoutSearchResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus seven mapped views, one more than the largest slot value
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order, for example retryButton takes slot 7 and backButton
        // slot 6, so these casts must be kept in step with sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // This root is a LinearLayout; a layout with any other root type fails this cast with
        // ClassCastException.
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
