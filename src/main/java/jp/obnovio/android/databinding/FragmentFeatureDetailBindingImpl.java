/*
 * Binds the Boolean selected value into the text of textView and drives an included overlay
 * binding as a child. The child is registered as observed field 0. The parent's
 * hasPendingBindings(), invalidateAll() and executeBindings() each forward to the child, so both
 * refresh together. Dirty bits are 0x1 for a child change, 0x2 for selected being set and 0x4 for
 * full invalidation. executeBindings() rewrites the text only when 0x2 or 0x4 is present.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public class FragmentFeatureDetailBindingImpl extends FragmentFeatureDetailBinding {
    /**
     * Seven view slots; the view in slot 0 includes view_overlay_category, whose binding lands in
     * slot 2.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"view_overlay_category"}, new int[]{2},
                new int[]{R.layout.view_overlay_category});
        sViewsWithIds = new SparseIntArray();
        // Ids for views without expressions fill slots 3 to 6; slot 1, the text view, is found by
        // its tag.
        sViewsWithIds.put(R.id.Q1, 3);
        sViewsWithIds.put(R.id.R1, 4);
        sViewsWithIds.put(R.id.o1, 5);
        sViewsWithIds.put(R.id.l8, 6);
    }

    // change status
    private long mDirtyFlag = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public FragmentFeatureDetailBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentFeatureDetailBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] views) {
        // The 1 reserves the observable slot that holds the included binding.
        super(bindingComponent, root, 1, (AppCompatImageView) views[5], (TextView) views[1],
                (FrameLayout) views[3], (FrameLayout) views[4], (ViewOverlayCategoryBinding) views[2],
                (VerticalIndicatorsView) views[6]
        );
        this.mboundView0 = (ConstraintLayout) views[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        // Makes this binding the include's parent, so the child's rebind requests go through here.
        setContainedBinding(this.viewfeatureOverlayCategory);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlag != 0) {
                return true;
            }
        }
        if (viewfeatureOverlayCategory.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlag = 0x4L;
        }
        viewfeatureOverlayCategory.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewfeatureOverlayCategory((ViewOverlayCategoryBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewfeatureOverlayCategory(ViewOverlayCategoryBinding viewfeatureOverlayCategory, int fieldId) {
        // Field id 0 means the included binding changed as a whole. 0x1 lies outside the 0x6 text
        // mask, so it only triggers a pass in which the child's own bindings run.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlag |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSelected(Boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlag |= 0x2L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String androidxDatabindingViewDataBindingSafeUnboxSelectedViewTextViewText = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlag;
            mDirtyFlag = 0L;
        }
        final Boolean Selected = selected;

        if (((dirtyFlags & 0x6L) != 0L)) {
            boolean androidxDatabindingViewDataBindingSafeUnboxSelected = ViewDataBinding.safeUnbox(Selected);
            if (((dirtyFlags & 0x6L) != 0L)) {
                dirtyFlags |= androidxDatabindingViewDataBindingSafeUnboxSelected ? 0x10L : 0x8L;
            }
            androidxDatabindingViewDataBindingSafeUnboxSelectedViewTextViewText = textView.getResources().getString(
                    androidxDatabindingViewDataBindingSafeUnboxSelected ? R.string.i2 : R.string.C);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textView, androidxDatabindingViewDataBindingSafeUnboxSelectedViewTextViewText);
        }
        ViewDataBinding.executeBindingsOn(viewfeatureOverlayCategory);
    }
}
