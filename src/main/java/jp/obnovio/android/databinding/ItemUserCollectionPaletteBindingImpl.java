/*
 * Builds the palette item binding from an inflated root. A static table maps view ids to array
 * slots, mapBindings fills the slots, and the constructor hands them to the base class in its
 * parameter order. The layout has no variables or observed fields, so the binding cycle tracks
 * just a dirty flag that invalidateAll raises and executeBindings clears, and no view content is
 * written here.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemUserCollectionPaletteBindingImpl extends ItemUserCollectionPaletteBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdIndices;
    /**
     * Starts at -1, with every bit set, so hasPendingBindings is already true before the
     * constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        // Maps view ids to their index in the bindings array
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdIndices = sparseIntArray;
        // Slot 0 is left for the root. Each slot number here must equal the index the private
        // constructor reads, and the 10 passed to mapBindings must exceed the largest slot, which
        // is 9.
        sparseIntArray.put(2131296635, 1);
        viewIdIndices.put(2131297841, 2);
        viewIdIndices.put(2131296792, 3);
        viewIdIndices.put(2131297840, 4);
        viewIdIndices.put(2131297361, 5);
        viewIdIndices.put(2131296651, 6);
        viewIdIndices.put(2131296652, 7);
        viewIdIndices.put(2131297314, 8);
        viewIdIndices.put(2131296377, 9);
    }

    public ItemUserCollectionPaletteBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, viewIdIndices));
    }

    private ItemUserCollectionPaletteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order. For example, the view with id 2131297314 lands
        // in slot 8 and becomes subtitleText, while slot 5 becomes titleText. A slot whose view is
        // not found stays null, and the cast passes that null into the field.
        super(bindingComponent, root, 0, (ImageView) bindings[9], (ConstraintLayout) bindings[1], (LinearLayout) bindings[6], (ImageView) bindings[7], (ConstraintLayout) bindings[3], (TextView) bindings[8], (TextView) bindings[5], (ImageView) bindings[4], (ConstraintLayout) bindings[2]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag((Object) null);
        // Stores this binding on the root under the library's binding tag key, which
        // DataBindingUtil.getBinding reads back.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns false for every id because no variable is declared, and callers read false as the
     * variable not being accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The flag is set under the lock, and requestRebind is called only after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    /**
     * Only clears the flag, so a pending pass runs but changes no view.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
