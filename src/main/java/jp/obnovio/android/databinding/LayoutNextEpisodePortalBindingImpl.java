/*
 * Binds the portal next-episode layout. mapBindings runs once to collect the root and ten children
 * by id, the private constructor casts them into the superclass fields, and the root is kept as
 * rootLayout. There are no variables, so the binding cycle only sets and clears a dirty flag.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutNextEpisodePortalBindingImpl extends LayoutNextEpisodePortalBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten child ids fill slots 1 to 10 and the root takes slot 0, hence the size of 11. Several
     * ids are the same as in the plain next-episode table but get other slots here, for example
     * the one in slot 1 there is slot 2 here, so the two tables are not interchangeable.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297305, 1);
        sViewsWithIds.put(2131296809, 2);
        sViewsWithIds.put(2131297311, 3);
        sViewsWithIds.put(2131297304, 4);
        sViewsWithIds.put(2131297312, 5);
        sViewsWithIds.put(2131297310, 6);
        sViewsWithIds.put(2131297307, 7);
        sViewsWithIds.put(2131297308, 8);
        sViewsWithIds.put(2131297306, 9);
        sViewsWithIds.put(2131297302, 10);
    }
    private long mDirtyFlags = -1L;
    
    public LayoutNextEpisodePortalBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LayoutNextEpisodePortalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters. For example, buttonLayout reads slot 1 and
        // subtitleText reads slot 6, while in the plain variant slot 1 is the thumbnail frame.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (Button) bindings[9]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            );
        // The root's plain tag is cleared, then setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
