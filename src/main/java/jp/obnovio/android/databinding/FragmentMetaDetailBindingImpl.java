/*
 * Concrete binding for the meta detail layout that owns two child bindings from included layouts
 * and passes the binding lifecycle on to them. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each act on this binding and then on the header and
 * overlay children, so callers only deal with the parent. Changes reported for local field 0 or 1
 * set dirty bit 0x1 or 0x2, and invalidateAll sets 0x8. No expressions of its own are bound, so
 * executeBindings only clears the flags and runs the children's pending bindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.MetaDetailViewModel;

public class FragmentMetaDetailBindingImpl extends FragmentMetaDetailBinding  {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseViews;
    static {
        // 10 is the slot count. The include inside slot 1 puts the view_detail_header child
        // binding in slot 3, and the include inside slot 2 puts the view_overlay_category child in
        // slot 4.
        includedLayouts =  new IncludedLayouts(10);
        includedLayouts.setIncludes(1
            , new String[] {"view_detail_header"}
            , new int[] {3}
            , new int[] {R.layout.view_detail_header});
        includedLayouts.setIncludes(2
            , new String[] {"view_overlay_category"}
            , new int[] {4}
            , new int[] {R.layout.view_overlay_category});
        sparseViews = new SparseIntArray();
        // Slots 5 to 9 are views found by id, so their tags are not cleared.
        sparseViews.put(R.id.j2, 5);
        sparseViews.put(R.id.i2, 6);
        sparseViews.put(R.id.D2, 7);
        sparseViews.put(R.id.B2, 8);
        sparseViews.put(R.id.J3, 9);
    }

    private long dirtyFlags = -1L;

    public FragmentMetaDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedLayouts, sparseViews));
    }

    private FragmentMetaDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: field 0 is the overlay binding and field 1 the header binding, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ViewDetailHeaderBinding) bindings[3]
            , (Guideline) bindings[6]
            , (Guideline) bindings[5]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[8]
            , (FrameLayout) bindings[7]
            , (VerticalGridView) bindings[9]
            , (ViewOverlayCategoryBinding) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
        );
        // Registers the header as a child of this binding, so a rebind it requests is routed
        // through this binding.
        this.setContainedBinding(headerBinding);
        this.frameLayout.setTag(null);
        this.setContainedBinding(overlayBinding);
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked after this binding's own flags, so a pending change in an
        // included layout also counts.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (overlayBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x8 is kept apart from the child bits 0x1 and 0x2. Both children are
                // invalidated too, so a full rebind also refreshes the included layouts.
                dirtyFlags = 8;
        }
        headerBinding.invalidateAll();
        overlayBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other local field id returns false without marking anything dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeOverlayBinding((ViewOverlayCategoryBinding) object, fieldId);
            case 1 :
                return onChangeHeaderBinding((ViewDetailHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOverlayBinding(ViewOverlayCategoryBinding OverlayBinding, int fieldId) {
        // Only field id 0 counts; any other id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderBinding(ViewDetailHeaderBinding HeaderBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner, so their bindings follow the same lifecycle as this
        // one.
        headerBinding.setLifecycleOwner(lifecycleOwner);
        overlayBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(MetaDetailViewModel ViewModel) {
        // Only stores the value: no bit is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions read the flags, so they are just reset before the children run.
            this.dirtyFlags = 0;
        }
        // Runs each child's pending bindings in the same pass, the header first and then the
        // overlay.
        ViewDataBinding.executeBindingsOn(headerBinding);
        ViewDataBinding.executeBindingsOn(overlayBinding);
    }
}
