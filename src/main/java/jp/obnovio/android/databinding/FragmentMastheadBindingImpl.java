/*
 * Concrete binding for the masthead layout, which has no variables and no bound expressions. Its
 * constructor maps 16 slots, passes fifteen of them to the superclass and keeps the root
 * FrameLayout privately. The dirty-flag methods run the usual cycle, but executeBindings only
 * clears the flags because there is nothing to write to the views.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.TagListView;

public class FragmentMastheadBindingImpl extends FragmentMastheadBinding  {

    private static final IncludedLayouts includedLayouts =  null;
    private static final SparseIntArray sparseViews = new SparseIntArray();

    static {
        // Each exposed view has an id and is found into slots 1 to 15 by id; only the root in slot
        // 0 is found by its binding tag.
        sparseViews.put(R.id.B3, 1);
        sparseViews.put(R.id.D3, 2);
        sparseViews.put(R.id.B2, 3);
        sparseViews.put(R.id.K4, 4);
        sparseViews.put(R.id.F3, 5);
        sparseViews.put(R.id.E3, 6);
        sparseViews.put(R.id.z7, 7);
        sparseViews.put(R.id.A6, 8);
        sparseViews.put(R.id.A7, 9);
        sparseViews.put(R.id.l, 10);
        sparseViews.put(R.id.u6, 11);
        sparseViews.put(R.id.P0, 12);
        sparseViews.put(R.id.H2, 13);
        sparseViews.put(R.id.I2, 14);
        sparseViews.put(R.id.C3, 15);
    }

    private long dirtyFlags = -1L;
    private final FrameLayout rootFrame;

    public FragmentMastheadBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 16 slots: the root plus the fifteen id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedLayouts, sparseViews));
    }

    private FragmentMastheadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout. For example, slot 3 must be an
        // ImageView and slot 8 a TagListView.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[10]
            , (TextView) bindings[12]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[14]
            , (ConstraintLayout) bindings[1]
            , (View) bindings[15]
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (FrameLayout) bindings[5]
            , (FrameLayout) bindings[4]
            , (TextView) bindings[11]
            , (TagListView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
        );
        this.rootFrame = (FrameLayout) bindings[0];
        // Only the root's tag is cleared, because it is the only view found through a binding tag.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 is the only flag this binding uses.
                dirtyFlags = 1;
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
