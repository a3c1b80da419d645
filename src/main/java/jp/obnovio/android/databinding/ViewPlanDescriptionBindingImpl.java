/*
 * Applies two TextViewEx parameter sets and an icon visibility flag to the plan description views.
 * Each setter stores its value, ORs its own dirty bit (0x4 title, 0x2 description, 0x1 icon) and
 * schedules a rebind; invalidateAll sets 0x8 instead. executeBindings takes a snapshot of the bits
 * and clears them. It then calls TextViewEx.applyParams or the visibility adapter only for targets
 * whose mask overlaps the snapshot, so views whose input is unchanged are left alone.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.ui.view.TextViewEx;

public class ViewPlanDescriptionBindingImpl extends ViewPlanDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only plan_icon is id-only, in slot 3. The title and description carry binding tags, which
     * the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.plan_icon, 3);
    }
    // Dirty bits: 0x1 showIcon, 0x2 descriptionParams, 0x4 titleParams, 0x8 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public ViewPlanDescriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 title, 2 description, 3 icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewPlanDescriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            ,(TextViewEx) bindings[1]
            ,(ImageView) bindings[3]
            ,(TextViewEx) bindings[2]
        );
        this.title.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.description.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts the three declared ids and returns false for any other. A value of the wrong
        // type fails its cast.
        if (BR.titleParams == variableId) {
            setTitleParams((TextViewEx.TextParams) variable);
        }
        else if (BR.showIcon == variableId) {
            setShowIcon((Boolean) variable);
        }
        else if (BR.descriptionParams == variableId) {
            setDescriptionParams((TextViewEx.TextParams) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x8 replaces pending single bits, but 0x8 is in all three masks, so
                // every view is still written.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
            return false;
    }

    @Override
    public void setTitleParams(@Nullable TextViewEx.TextParams TitleParams) {
        this.titleParams = TitleParams;
        synchronized(this) {
            // Title bit 0x4 is tested by mask 0xc in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.titleParams);
        super.requestRebind();
    }
    @Override
    public void setShowIcon(@Nullable Boolean ShowIcon) {
        this.showIcon = ShowIcon;
        synchronized(this) {
            // Icon bit 0x1 is tested by mask 0x9 in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showIcon);
        super.requestRebind();
    }
    @Override
    public void setDescriptionParams(@Nullable TextViewEx.TextParams DescriptionParams) {
        this.descriptionParams = DescriptionParams;
        synchronized(this) {
            // Description bit 0x2 is tested by mask 0xa in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.descriptionParams);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reset under the lock before the fields are read. A setter running during binding
            // marks its bit again for the next pass.
            mDirtyFlags = 0L; // Reset to 0 as soon as rebinding is executed
        }
        Boolean showIcon1 = showIcon;
        TextViewEx.TextParams descriptionParamsValue = descriptionParams;
        TextViewEx.TextParams titleParamsValue = titleParams;
        long showIconDirty = dirtyFlags & 0x9L;
        // A null showIcon unboxes to false. When the mask is clear this value goes unused, because
        // the icon write below is guarded by the same mask.
        boolean showIconValue = showIconDirty != 0L ? ViewDataBinding.safeUnbox(showIcon1) : false;
        long descriptionParamsDirty = dirtyFlags & 0xaL;

        // Mask 0xc selects titleParams (0x4) or a full rebind. Example: after only
        // setDescriptionParams the snapshot is 0x2. 0x2 & 0xc = 0, so the title is skipped, while
        // 0x2 & 0xa = 0x2, so the description is applied.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewEx.applyParams(this.title, titleParamsValue);
        }
        if (descriptionParamsDirty != 0) {
            TextViewEx.applyParams(this.description, descriptionParamsValue);
        }
        if (showIconDirty != 0) {
            CustomBindingAdapter.setVisible(this.icon, showIconValue);
        }
    }
}
