/*
 * Binds the player-error layout, where two header layouts are included inside the ConstraintLayout
 * in slot 1. Construction fills seventeen slots, registers both headers as contained bindings and
 * invalidates everything. A header that reports a change sets its own dirty bit through
 * onFieldChange. Pending checks, invalidation and execution pass through to both headers, and this
 * binding binds no views directly.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

public class ActivityPlayerErrorBindingImpl extends ActivityPlayerErrorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    static {
        // There are seventeen slots. The leading 1 places both includes inside slot 1,
        // headerLayout, not under the root. Their bindings take slots 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[] { "view_realtime_detail_header", "view_detail_header" },
                new int[] { 2, 3 }, new int[] {R.layout.view_realtime_detail_header, R.layout.view_detail_header});
        sViewsWithIds = new SparseIntArray();
        // The id-mapped views take slots 4 to 16, after the root, the host layout and the two
        // includes.
        sViewsWithIds.put(R.id.r7, 4);
        sViewsWithIds.put(R.id.s7, 5);
        sViewsWithIds.put(R.id.h, 6);
        sViewsWithIds.put(R.id.I3, 7);
        sViewsWithIds.put(R.id.g2, 8);
        sViewsWithIds.put(R.id.g4, 9);
        sViewsWithIds.put(R.id.y3, 10);
        sViewsWithIds.put(R.id.h4, 11);
        sViewsWithIds.put(R.id.Z1, 12);
        sViewsWithIds.put(R.id.x3, 13);
        sViewsWithIds.put(R.id.r5, 14);
        sViewsWithIds.put(R.id.C1, 15);
        sViewsWithIds.put(R.id.q5, 16);
    }

    public ActivityPlayerErrorBindingImpl(final DataBindingComponent bindingComponent,
            final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityPlayerErrorBindingImpl(final DataBindingComponent bindingComponent,
            final View root, final Object[] bindings) {
        // Fields are filled by slot number. For example, dividerView comes from slot 6 and
        // headerLayout from slot 1, the host of the includes.
        super(bindingComponent, root, 2, (View) bindings[6], (ConstraintLayout) bindings[1], (TextView) bindings[15],
                (TextView) bindings[12], (Guideline) bindings[8], (TextView) bindings[13],
                (TextView) bindings[10], (TextView) bindings[7], (ConstraintLayout) bindings[9],
                (TextView) bindings[11], (ViewRealtimeDetailHeaderBinding) bindings[2],
                (TextView) bindings[16], (LinearLayout) bindings[14], (FrameLayout) bindings[4],
                (ImageView) bindings[5], (ViewDetailHeaderBinding) bindings[3]);
        // headerLayout and the root are the slots found by tag, not by id, so their tags are
        // cleared once they are resolved.
        this.headerLayout.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of both headers, so their rebind requests go through
        // this binding.
        setContainedBinding(this.realtimeHeader);
        setContainedBinding(this.detailHeader);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onRealtimeHeaderChanged(final ViewRealtimeDetailHeaderBinding realtimeHeader, final int fieldId) {
        // field id 0 stands for a change of all properties
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 marks realtimeHeader as changed, and bit 2 below marks detailHeader. Any
                // field id other than 0 is ignored.
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDetailHeaderChanged(final ViewDetailHeaderBinding detailHeader, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in either header counts as pending here.
        if (this.realtimeHeader.hasPendingBindings()) {
            return true;
        }
        if (this.detailHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is separate from the header bits. Both headers are also invalidated, so their
            // views refresh on the next pass.
            mDirtyFlags = 4L;
        }
        this.realtimeHeader.invalidateAll();
        this.detailHeader.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object variable, final int fieldId) {
        // Local field 0 is realtimeHeader and local field 1 is detailHeader. Any other id is
        // reported as not handled.
        switch (localFieldId) {
            case 0:
                return onRealtimeHeaderChanged((ViewRealtimeDetailHeaderBinding) variable, fieldId);
            case 1:
                return onDetailHeaderChanged((ViewDetailHeaderBinding) variable, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the headers run, so a change reported during their pass is kept for
            // the next pass.
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.realtimeHeader);
        ViewDataBinding.executeBindingsOn(this.detailHeader);
    }
}
