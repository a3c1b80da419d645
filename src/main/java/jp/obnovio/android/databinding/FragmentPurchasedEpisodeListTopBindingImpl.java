/*
 * Binds the purchased-episode list header layout, which has no variables, no included layouts and
 * no expressions, so the binding only locates views. mapBindings fills nine slots: slot 0 is the
 * LinearLayout root and slots 1 to 8 are views found through sViewsWithIds. The constructor casts
 * each slot into the matching superclass field. The dirty-flag cycle still runs, but
 * executeBindings only clears the bits.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public class FragmentPurchasedEpisodeListTopBindingImpl extends FragmentPurchasedEpisodeListTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each put ties a view id to a slot. The slot number, not the order of these lines,
        // decides which constructor argument the view becomes; for example, slot 3 becomes
        // synopsisTitle and slot 4 becomes mCastButtonWrapper.
        sViewsWithIds.put(2131297874, 1);
        sViewsWithIds.put(2131296394, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(2131297171, 4);
        sViewsWithIds.put(2131297718, 5);
        sViewsWithIds.put(2131297601, 6);
        sViewsWithIds.put(2131297711, 7);
        sViewsWithIds.put(2131296808, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentPurchasedEpisodeListTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentPurchasedEpisodeListTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which matches the empty onFieldChange.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[8]
            , (MediaRouteButtonWrapper) bindings[4]
            , (Spinner) bindings[6]
            , (Spinner) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[3]
            , (ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so every id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. Setting it makes hasPendingBindings report true until the
                // next pass clears it.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views depend on the bits, so the pass just clears them.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
