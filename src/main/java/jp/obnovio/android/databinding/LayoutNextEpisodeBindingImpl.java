/*
 * Binds the next-episode layout. One mapBindings pass finds the root and nine children, and the
 * private constructor casts them into the superclass fields. The root doubles as rootLayout, so
 * there is no private root field. There are no variables, so executeBindings simply clears the
 * dirty flag that invalidateAll raised.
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

public class LayoutNextEpisodeBindingImpl extends LayoutNextEpisodeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nine child ids take slots 1 to 9 after the root in slot 0, which gives the size of 10.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296809, 1);
        sViewsWithIds.put(2131297311, 2);
        sViewsWithIds.put(2131297305, 3);
        sViewsWithIds.put(2131297304, 4);
        sViewsWithIds.put(2131297312, 5);
        sViewsWithIds.put(2131297310, 6);
        sViewsWithIds.put(2131297307, 7);
        sViewsWithIds.put(2131297306, 8);
        sViewsWithIds.put(2131297302, 9);
    }
    private long mDirtyFlags = -1L;
    
    public LayoutNextEpisodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutNextEpisodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameters: thumbnailFrame 1, rootLayout 0, thumbnailImage
        // 9, contentLayout 4, buttonLayout 3, playButton 8, infoLayout 7, titleText 6, badgeImage
        // 2, durationText 5. If two LinearLayout slots were swapped, the casts would still
        // succeed.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (Button) bindings[8]
            , (LinearLayout) bindings[7]
            , (TextView) bindings[6]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            );
        // The root's plain tag is cleared before setRootTag attaches this binding.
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

    /**
     * Returns true for any id even though no variables exist.
     */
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
