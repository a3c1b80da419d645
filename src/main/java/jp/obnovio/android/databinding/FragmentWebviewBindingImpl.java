/*
 * Implements the web view binding. It maps the root frame layout, the refresh layout and the web
 * view from a three-slot array, holds no variables or observed fields, and its binding pass only
 * clears the flag that invalidateAll sets.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }
    private long dirtyFlags = -1;
    /**
     * The root is kept privately here because the base class exposes only the two child views.
     */
    private final FrameLayout frameLayout;
    public FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0, the refresh layout at 1 and the web view at 2, matching
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }
    private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Only the root's mapping tag is cleared; both children are found by id.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are defined, so any id returns false.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply; clearing the bit makes hasPendingBindings return false.
            dirtyFlags = 0;
        }
    }
}
