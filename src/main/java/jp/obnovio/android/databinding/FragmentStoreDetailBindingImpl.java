/*
 * Fills the views of the store detail binding and keeps its one included layout, the overlay
 * category, in step with it. The include takes slot 1 under the root, and four views found by id
 * take slots 2 to 5. On a full rebind it reads one string resource and passes it to the overlay as
 * its category. Changes coming from the overlay only mark this binding dirty, so that the
 * overlay's own bindings run again.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class FragmentStoreDetailBindingImpl extends FragmentStoreDetailBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: root in 0, overlay include in 1, views found by id in 2 to 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"view_overlay_category"}, new int[] {1}, new int[] {R.layout.view_overlay_category});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obnovio.android.R.id.r2, 2);
        sViewsWithIds.put(jp.obnovio.android.R.id.K3, 3);
        sViewsWithIds.put(jp.obnovio.android.R.id.l8, 4);
        sViewsWithIds.put(jp.obnovio.android.R.id.o1, 5);
    }
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public FragmentStoreDetailBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentStoreDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the overlay binding, which onFieldChange receives as id 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (jp.obnovio.android.databinding.ViewOverlayCategoryBinding) bindings[1]
            , (jp.obnovio.android.ui.view.VerticalIndicatorsView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registering the overlay routes its change notices into onFieldChange and ties it to this
        // binding's rebind passes.
        setContainedBinding(this.overlayCategory);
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
                // 0x4 makes the next pass fetch the category string. The overlay is invalidated as
                // well, so its own values are bound again.
                mDirtyFlags = 0x4L;
        }
        overlayCategory.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the overlay counts as pending here, because this binding runs it in
        // executeBindings.
        if (overlayCategory.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOverlayCategory((jp.obnovio.android.databinding.ViewOverlayCategoryBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 stands for any change of the contained binding
    private boolean onChangeOverlayCategory(jp.obnovio.android.databinding.ViewOverlayCategoryBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is not tested in executeBindings. It only makes the next pass run,
                    // so that executeBindingsOn reaches the overlay.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The overlay observes with the same lifecycle owner as this binding.
        overlayCategory.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable jp.obnovio.android.feature.store.StoreDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed together under the lock, so a concurrent change sets
            // new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String overlayCategoryCategoryJavaLangObjectNullGetRootContextGetStringJpObnovioAndroidRStringHeaderFavorite = null;

        // the category text is fixed, so it is only set on a full rebind
        if ((dirtyFlags & 0x4L) != 0) {
            overlayCategoryCategoryJavaLangObjectNullGetRootContextGetStringJpObnovioAndroidRStringHeaderFavorite = getRoot().getResources().getString(jp.obnovio.android.R.string.f2);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.overlayCategory.setCategory(overlayCategoryCategoryJavaLangObjectNullGetRootContextGetStringJpObnovioAndroidRStringHeaderFavorite);
        }
        // Runs after setCategory, so the overlay binds the new category in the same pass.
        executeBindingsOn(this.overlayCategory);
    }

}
