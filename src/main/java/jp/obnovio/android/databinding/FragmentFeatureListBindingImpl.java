/*
 * Fills the feature list views from the mapBindings array and drives the included header binding
 * as its only child. No variables exist, so setVariable() always returns false. The dirty flag
 * holds 0x1 when the header reports a change and 0x2 after invalidateAll(). Each pass clears the
 * flag and then runs the header's bindings.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.widget.WideSizeImageView;

public class FragmentFeatureListBindingImpl extends FragmentFeatureListBinding {
    /**
     * Eight slots; the view in slot 0 includes view_feature_list_header, whose binding goes to
     * slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"view_feature_list_header"}, new int[]{1},
                new int[]{R.layout.view_feature_list_header});
        sViewsWithIds = new SparseIntArray();
        // Ids for the remaining views fill slots 2 to 7, with the header cover at slot 7.
        sViewsWithIds.put(R.id.X1, 2);
        sViewsWithIds.put(R.id.B2, 3);
        sViewsWithIds.put(R.id.C2, 4);
        sViewsWithIds.put(R.id.S1, 5);
        sViewsWithIds.put(R.id.R1, 6);
        sViewsWithIds.put(R.id.header_cover, 7);
    }

    // change status
    private long mDirtyFlag = -1L;
    // views
    private final ConstraintLayout mboundView0;

    public FragmentFeatureListBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentFeatureListBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] views) {
        // Slot 6 becomes categorySection, slot 5 becomes contentSection and slot 2 becomes
        // programSection, so the slots follow the id table above rather than the parameter order.
        super(bindingComponent, root, 1, (FrameLayout) views[6], (LinearLayout) views[5],
                (FrameLayout) views[2], (ViewFeatureListHeaderBinding) views[1],
                (WideSizeImageView) views[3], (FrameLayout) views[4], (View) views[7]);
        // Links the header binding to this one as its parent, so the header's rebind requests go
        // through here.
        setContainedBinding(this.viewfeatureHeader);
        this.mboundView0 = (ConstraintLayout) views[0];
        this.mboundView0.setTag(null);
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
            if (mDirtyFlag != 0) {
                return true;
            }
        }
        if (viewfeatureHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlag = 0x2L;
        }
        // The header is invalidated too, so one call refreshes both layouts.
        viewfeatureHeader.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewfeatureHeader((ViewFeatureListHeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewfeatureHeader(ViewFeatureListHeaderBinding viewfeatureHeader, int fieldId) {
        // A whole-object change on the header (id 0) sets 0x1 so that a pass runs; other ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlag |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlag = 0L;
        }
        ViewDataBinding.executeBindingsOn(viewfeatureHeader);
    }
}
