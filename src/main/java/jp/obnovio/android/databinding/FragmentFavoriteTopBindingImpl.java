/*
 * Fills four slots: the ConstraintLayout root in slot 0, the layout_non_login_favorite include
 * binding in slot 1 and two views found by id in slots 2 and 3. The root stays in this class,
 * while the other three go to the superclass. The include is the only local field. A change in it
 * sets bit 0x1 and invalidateAll sets 0x2, and executeBindings clears both and runs the include's
 * pending bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public class FragmentFavoriteTopBindingImpl extends FragmentFavoriteTopBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0, the root, parents the include placed in slot 1. The size 4 matches the count
        // given to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[] {"layout_non_login_favorite"}, new int[] {1}, new int[] {R.layout.layout_non_login_favorite});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297503, 2);
        viewsWithIds.put(2131297885, 3);
    }
    /**
     * Slot 0 is kept here because the superclass constructor has no parameter for it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentFavoriteTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }
    private FragmentFavoriteTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is cast to CustomSwipeRefreshLayout and slot 3 to RecyclerView, matching the
        // superclass parameter order of swipeRefresh then favoriteList.
        super(bindingComponent, root, 1
            , (jp.obnovio.android.databinding.LayoutNonLoginFavoriteBinding) bindings[1]
            , (jp.obnovio.android.ui.view.CustomSwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.nonLoginFavorite);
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
                // 0x2 sits one bit above the include bit 0x1, marking a full rebind rather than an
                // include change.
                this.dirtyFlags = 0x2L;
        }
        this.nonLoginFavorite.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (nonLoginFavorite.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNonLoginFavorite((jp.obnovio.android.databinding.LayoutNonLoginFavoriteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNonLoginFavorite(jp.obnovio.android.databinding.LayoutNonLoginFavoriteBinding NonLoginFavorite, int fieldId) {
        // Any fieldId other than 0 is ignored and returns false, so no rebind is requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroed first so that a change the include raises during its own pass stays set for
            // the next one.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(nonLoginFavorite);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): NonLoginFavorite
        flag 1 (0x2L): null
    flag mapping end*/
}
