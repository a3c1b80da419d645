/*
 * Builds the mini player binding. The public constructor calls mapBindings once over the inflated
 * tree to collect the root and twenty-one child views by id. The private constructor casts each
 * slot and passes it up in the superclass's parameter order, while the root LinearLayout stays
 * private in mboundView0. There are no variables or observed fields, so invalidateAll,
 * requestRebind and executeBindings only set and clear a dirty flag and never touch the views.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutMiniPlayerBindingImpl extends LayoutMiniPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twenty-one child views fill slots 1 to 21. The root LinearLayout is slot 0, hence the count
        // of 22 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297183, 1);
        sViewsWithIds.put(2131297185, 2);
        sViewsWithIds.put(2131297181, 3);
        sViewsWithIds.put(2131297182, 4);
        sViewsWithIds.put(2131297363, 5);
        sViewsWithIds.put(2131297280, 6);
        sViewsWithIds.put(2131297858, 7);
        sViewsWithIds.put(2131297406, 8);
        sViewsWithIds.put(2131296619, 9);
        sViewsWithIds.put(2131297458, 10);
        sViewsWithIds.put(2131297184, 11);
        sViewsWithIds.put(2131297189, 12);
        sViewsWithIds.put(2131297700, 13);
        sViewsWithIds.put(2131297188, 14);
        sViewsWithIds.put(2131297309, 15);
        // These last six entries use named ids. If the inflated layout has no view with one of
        // them, mapBindings leaves that slot null and the matching superclass field is null.
        sViewsWithIds.put(R.id.mini_linear_panel, 16);
        sViewsWithIds.put(R.id.mini_overlay_frame, 17);
        sViewsWithIds.put(R.id.expand_button, 18);
        sViewsWithIds.put(R.id.bottom_area, 19);
        sViewsWithIds.put(R.id.rewind_button, 20);
        sViewsWithIds.put(R.id.forward_button, 21);
    }
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;
    
    public LayoutMiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 22 must equal the highest slot in sViewsWithIds plus one. With a smaller size, storing
        // slot 21 would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LayoutMiniPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass parameters, not slot numbers. For example, previousButton
        // reads slot 9, while playButton and nextButton read slots 3 and 4. A wrong index
        // between two views of the same type passes the cast unnoticed.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[11]
            , (FrameLayout) bindings[2]
            , (ConstraintLayout) bindings[14]
            , (ConstraintLayout) bindings[12]
            , (TextView) bindings[6]
            , (TextView) bindings[15]
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[8]
            , (ProgressBar) bindings[10]
            , (TextView) bindings[13]
            , (TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[21]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag attaches this binding to the root under
        // its own key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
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
        // No layout variables exist, yet this returns true for any id, so the result does not show
        // whether anything was stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the local field count passed
        // to the superclass is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
