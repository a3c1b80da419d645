/*
 * Binds a layout whose root is a ConstraintLayout and which declares no data variables. The
 * constructor has mapBindings fill a 7-slot array using sViewsWithIds, passes slots 1 to 6 to the
 * superclass view fields and keeps slot 0 as the root. It then marks the binding dirty. With
 * nothing to bind, each invalidateAll and executeBindings cycle only sets and clears the single
 * dirty bit and never touches a view.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

public class FragmentUserCollectionListBindingImpl extends FragmentUserCollectionListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root, so the indices run from 1 to 6, and the size 7 passed to mapBindings must stay above
     * the highest index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131297874, 1);
        sViewsWithIds.put(2131296394, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(2131297171, 4);
        sViewsWithIds.put(2131297503, 5);
        sViewsWithIds.put(2131297502, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * All bits start set so that hasPendingBindings reports true until the first executeBindings
     * has run.
     */
    private long mDirtyFlags = -1L;

    public FragmentUserCollectionListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentUserCollectionListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange never
        // has a field to react to.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (jp.obnovio.android.ui.view.MediaRouteButtonWrapper) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (jp.obnovio.android.ui.view.CustomSwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the inflated root carries; setRootTag then stores this binding on the
        // root so it can be found from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings through requestRebind instead of binding at once.
        invalidateAll();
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
            // 0x1 is the only dirty bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, yet every id passed in is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending state, because there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
