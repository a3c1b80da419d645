/*
 * Concrete binding that maps the inflated item's views into two slots and hands the included
 * layout's binding to the parent class. It tracks a single dirty flag. It declares no variables or
 * observed fields, so a rebind only clears that flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binds layout/adapter_list_play_rights_non_login.xml: slot 0 is the root, slot 1 the included layout_play_rights_non_login.
 */
public class AdapterListPlayRightsNonLoginBindingImpl extends AdapterListPlayRightsNonLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // The layout at slot 0 includes layout_play_rights_non_login, and that binding is stored
        // in slot 1.
        sIncludes.setIncludes(0, new String[] {"layout_play_rights_non_login"}, new int[] {1}, new int[] {jp.obnovio.android.R.layout.layout_play_rights_non_login});
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdapterListPlayRightsNonLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 2 slots that matches
        // sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AdapterListPlayRightsNonLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LayoutPlayRightsNonLoginBinding) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout used to mark the root for binding lookup.
        this.mboundView0.setTag(null);
        // Links the nested binding to this one as its container.
        setContainedBinding(this.nonLoginLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because only a full invalidation marks this binding dirty.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clears the pending state; with no expressions, there is nothing else to apply.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, and the constructor's invalidateAll then narrows it to one.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
