/*
 * Binds the purchased-episode list layout. Apart from holding views, its only work is giving the
 * included simple button a fixed string resource as its text. The constructor maps four slots,
 * registers the button binding and invalidates everything. The first executeBindings then sets the
 * text and runs the button's own bindings. A change handled through onFieldChange sets only bit
 * 0x1, which reruns the child without setting the text again.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentPurchasedEpisodeListBindingImpl extends FragmentPurchasedEpisodeListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The button layout is included inside slot 1, the LinearLayout container, and takes slot
        // 2. Slot 3 is the RecyclerView, found by id.
        sIncludes.setIncludes(1, 
            new String[] {"layout_simple_button"},
            new int[] {2},
            new int[] {R.layout.layout_simple_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296808, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentPurchasedEpisodeListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentPurchasedEpisodeListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the simple button, as local field 0.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[3]
            , (LinearLayout) bindings[1]
            , (LayoutSimpleButtonBinding) bindings[2]
            );
        // noValueContainer and mboundView0 held binding tags used by mapBindings, and clearing
        // them frees those tag slots.
        this.noValueContainer.setTag(null);
        setContainedBinding(this.simpleButton);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
                // It is the full-rebind bit 0x2 that makes executeBindings set the button text.
                mDirtyFlags = 0x2L;
        }
        simpleButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (simpleButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSimpleButton((LayoutSimpleButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSimpleButton(LayoutSimpleButtonBinding SimpleButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // This runs only on a full rebind. Example: invalidateAll leaves 0x2, so the text is
            // set. A child change leaves 0x1, and 0x1 & 0x2 is 0, so it is skipped.
            this.simpleButton.setText(getRoot().getResources().getString(2131821666));
        }
        // Runs after setText, so the child's pass sees the text given above. It runs on every
        // pass, whichever bit was set.
        executeBindingsOn(simpleButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): simpleButton
        flag 1 (0x2L): null
    flag mapping end*/
}
