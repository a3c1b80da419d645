/*
 * Concrete binding for the theme item. It locates the five child views by id into a six-slot
 * array, passes them to the base constructor, and registers itself on the root. With no variables
 * and no observed fields, its binding cycle only raises a dirty flag in invalidateAll and clears
 * it in executeBindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemUserCollectionThemeBindingImpl extends ItemUserCollectionThemeBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * Starts at -1, so a pass is reported as pending from the moment the object exists.
     */
    private long dirtyFlags = -1;
    /**
     * Holds the root from slot 0, which the base class has no field for.
     */
    private final ConstraintLayout rootLayout;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Slots 1 to 5 must match the indices read by the private constructor, and the 6 given to
        // mapBindings must be one more than the top slot, 5.
        sparseIntArray.put(2131296635, 1);
        viewIdIndices.put(2131297840, 2);
        viewIdIndices.put(2131297280, 3);
        viewIdIndices.put(2131296595, 4);
        viewIdIndices.put(2131296596, 5);
    }

    public ItemUserCollectionThemeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdIndices));
    }

    private ItemUserCollectionThemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered for the base signature: the view with id 2131296595 fills slot 4 and
        // becomes itemLayout, while slot 1 becomes itemContainer.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[4], (ImageView) bindings[5], (ConstraintLayout) bindings[1], (TextView) bindings[3], (ImageView) bindings[2]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // Clears the root's plain view tag; setRootTag then stores this binding under its own tag
        // key.
        constraintLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * True until executeBindings has run after the latest invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Always false, since localFieldCount is 0 and no field is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    /**
     * Resets the flag only and writes nothing to the views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
