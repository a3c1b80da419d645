/*
 * Implements the genre row binding. It fills a five-slot array from the root and four id-mapped
 * children and passes them to the base constructor. With no variables or observed fields, its
 * binding pass only clears the flag that invalidateAll sets.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class GenreAnotherItemBindingImpl extends GenreAnotherItemBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.left_frame, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.right_frame, 3);
        // The title text is located by the genre_title_text id and lands in slot 4.
        sViewsWithIds.put(R.id.genre_title_text, 4);
    }
    private long dirtyFlags = -1;
    public GenreAnotherItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds));
    }
    private GenreAnotherItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: the divider is slot 2, the left frame
        // 1, the root content layout 0, the title 4 and the right frame 3.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            );
        // The root is the content layout, so its mapping tag is the one cleared.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit marks the initial pass as pending until executeBindings runs.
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
            // There is nothing to bind; clearing the flag ends the pass.
            dirtyFlags = 0;
        }
    }
}
