/*
 * Concrete binding for a mini-player layout that has no variables and no included layouts. The
 * public constructor has mapBindings walk the inflated root into a 15-slot array, using
 * sViewsWithIds to place views at fixed indices. The private constructor then casts those slots
 * into the superclass fields. All binding state is one dirty-flag word: invalidateAll sets it and
 * requests a rebind, and executeBindings only clears it, since there are no expressions to
 * evaluate.
 */
package jp.obnovio.android.databinding;

import android.widget.ImageView;
import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentCastMiniPlayerBindingImpl extends FragmentCastMiniPlayerBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root
        // LinearLayout, so the indices here run from 1 to 14, and the size of 15 passed to
        // mapBindings must stay one above the highest index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296543, 1);
        sViewsWithIds.put(2131296542, 2);
        sViewsWithIds.put(2131296541, 3);
        sViewsWithIds.put(2131296536, 4);
        sViewsWithIds.put(2131296482, 5);
        sViewsWithIds.put(2131296480, 6);
        sViewsWithIds.put(2131297107, 7);
        sViewsWithIds.put(2131296537, 8);
        sViewsWithIds.put(2131296538, 9);
        sViewsWithIds.put(2131296540, 10);
        sViewsWithIds.put(2131297700, 11);
        sViewsWithIds.put(2131296539, 12);
        sViewsWithIds.put(2131297309, 13);
        sViewsWithIds.put(R.id.cast_mini_back, 14);
    }
    // pending rebind flags, all bits set until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout3;

    public FragmentCastMiniPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentCastMiniPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 0 means this binding observes nothing. Arguments follow the
        // superclass parameter order, not slot order; for example, the first view argument comes
        // from slot 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (jp.obnovio.android.ui.view.LoadingView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11], (ImageView) bindings[14]);
        // The root view is kept only in this private field. Its tag is cleared before setRootTag
        // records this binding on root.
        this.rootLayout3 = (android.widget.LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which has nothing to update.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is reported as not handled.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial -1 with the single bit this binding uses; any non-zero
                // value counts as pending.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags, so hasPendingBindings returns false afterwards until the next
            // invalidateAll.
            mDirtyFlags = 0L;
        }
    }

}
