/*
 * Builds the grid item binding from an inflated view tree and runs the binding lifecycle with no
 * variables to bind. The public constructor maps the tree into a seven-slot array, and the private
 * constructor casts each slot into the parent's fields. invalidateAll then marks the binding dirty
 * and schedules a rebind. executeBindings only clears that mark and writes nothing to the views.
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

import jp.obnovio.android.widgets.RankingView;

public class ItemMetaPortraitGridBindingImpl extends ItemMetaPortraitGridBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root layout, which needs no
     * entry, so the ids fill slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296953, 1);
        sViewsWithIds.put(2131296404, 2);
        sViewsWithIds.put(2131296403, 3);
        sViewsWithIds.put(2131296402, 4);
        sViewsWithIds.put(2131297481, 5);
        sViewsWithIds.put(2131297466, 6);
    }

    public ItemMetaPortraitGridBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 7 must be one more than the highest slot in sViewsWithIds; a smaller count
        // would leave the array too short for bindings[6].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMetaPortraitGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow slot numbers, not field order: slot 1 becomes iconImage and slot 4
        // becomes titleText. Changing a slot in sViewsWithIds means changing the matching cast
        // here.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[6]
            , (RankingView) bindings[5]
            );
        // Clears the tag on the root layout, and setRootTag then records this binding on the root
        // view. invalidateAll comes last so the first pass runs only after every field is
        // assigned.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts at -1, with every bit set, so the binding reads as pending. The constructor's
     * invalidateAll replaces this with 0x1.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return dirtyFlags != 0;
        }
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
