/*
 * Maps twelve slots, the LinearLayout root in slot 0 and eleven views found by id in slots 1 to
 * 11, and hands those eleven to the superclass. There are no variables, includes or local fields.
 * dirtyFlags is therefore only the invalidateAll bit 0x1, and executeBindings only clears it.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public class FragmentGoogleIabSubscriptionRestartBindingImpl extends FragmentGoogleIabSubscriptionRestartBinding {

    /**
     * Null tells mapBindings that the layout has no include bindings to place.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131297874, 1);
        viewsWithIds.put(2131296394, 2);
        viewsWithIds.put(2131297877, 3);
        viewsWithIds.put(2131297524, 4);
        viewsWithIds.put(2131297522, 5);
        viewsWithIds.put(2131297523, 6);
        viewsWithIds.put(2131297521, 7);
        viewsWithIds.put(2131297733, 8);
        viewsWithIds.put(2131297527, 9);
        viewsWithIds.put(2131297526, 10);
        viewsWithIds.put(2131297525, 11);
    }
    private final android.widget.LinearLayout rootLayout;

    public FragmentGoogleIabSubscriptionRestartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }
    private FragmentGoogleIabSubscriptionRestartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: icon takes slot 2, titleText slot 7,
        // contentLayout slot 1 and footerText slot 3. The slot numbers in viewsWithIds therefore
        // decide which view id ends up in which field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 stays here because the superclass has no parameter for it; its tag is cleared
        // once mapBindings has matched it.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // With no local fields, 0x1 is the only bit this binding ever sets.
                this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
