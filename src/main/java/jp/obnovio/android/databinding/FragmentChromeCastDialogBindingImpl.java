/*
 * Concrete cast dialog binding with no variables, no includes and nothing observed. mapBindings
 * fills a 6-slot array whose slots 1 to 5 the constructor hands to the superclass. invalidateAll
 * and executeBindings only set and clear a single dirty bit.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentChromeCastDialogBindingImpl extends FragmentChromeCastDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings creates no nested bindings.
        sIncludes = null;
        // Slots 1 to 5 take the dialog's views and slot 0 the root LinearLayout, which is why the
        // array size below is 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296513, 1);
        sViewsWithIds.put(2131296603, 2);
        sViewsWithIds.put(2131296619, 3);
        sViewsWithIds.put(2131296602, 4);
        sViewsWithIds.put(2131296601, 5);
    }
    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout3;

    public FragmentChromeCastDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentChromeCastDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field count 0, since nothing is observed; arguments follow the superclass parameter
        // order rather than slot order.
        super(bindingComponent, root, 0
            , (androidx.mediarouter.app.MediaRouteButton) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout3 = (android.widget.LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because no children or observed fields add more.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; there are no expressions to apply to the views.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

}
