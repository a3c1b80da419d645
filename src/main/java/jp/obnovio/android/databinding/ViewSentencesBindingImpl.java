/*
 * Binds the view_sentences layout, which declares no variables, so the binding has nothing to
 * observe or write. Its dirty flag only records whether a binding pass is still pending, and
 * executeBindings clears it without touching any view.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewSentencesBindingImpl extends ViewSentencesBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long dirtyFlags = -1;

    public ViewSentencesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a one-slot array; with no includes and no id table, slot 0 is the root
        // LinearLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewSentencesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first pass, so hasPendingBindings reports
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because no variable can be set on this layout.
        return false;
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // The local field count is 0, so there is no observed slot whose change could be
            // handled.
            return false;
        }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
