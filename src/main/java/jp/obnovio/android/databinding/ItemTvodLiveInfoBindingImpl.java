/*
 * Fills the two text views of one TVOD live info row from a single bound value. The views come
 * from mapBindings and are stored by the base class. setInfo or invalidateAll sets a bit in
 * mDirtyFlags and asks for a rebind. The scheduled executeBindings takes the bits and clears them
 * under the object's lock, then writes the title and description only when the value is a
 * TVODLiveInfo. Because the constructor ends with invalidateAll, one pass is always due after
 * construction, even if no value is ever set.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;

/**
 * Binds layout/item_tvod_live_info.xml: slot 0 is the root, slots 1 to 3 are its children in field order.
 */
public class ItemTvodLiveInfoBindingImpl extends ItemTvodLiveInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemTvodLiveInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 4 covers the root and the three views that the private constructor casts
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemTvodLiveInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.LinearLayout) bindings[3]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings has already located the views, so their tags are cleared. setRootTag then
        // stores this binding on the root view, and invalidateAll queues the first pass; it must
        // come last because it reads the state set just above.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.infoLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 0x2 rather than ORing it. executeBindings tests the mask 0x3, so this
            // bit alone is enough to reapply both texts from whatever mInfo holds.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from any setInfo or invalidateAll until the next executeBindings resets
            // the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.info is accepted. Any other id leaves the binding untouched and returns false,
        // which tells the caller that this layout has no such variable.
        if (BR.info == variableId) {
            setInfo((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInfo(@Nullable java.lang.Object info) {
        this.mInfo = info;
        synchronized (this) {
            // Bit 0x1 marks a new value, and ORing keeps a pending 0x2. For example, flags are 0x2
            // after construction, setInfo makes them 0x3, and the next pass reads 0x3 and leaves
            // 0.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about BR.info right away, but the view texts change only
        // later, when the scheduled pass runs.
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so there is no observed field whose
        // change could be reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Because the flags are read and cleared under one lock, a setInfo that runs during
            // this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The entry's title and description, resolved with this row's context.
        if ((dirtyFlags & 0x3L) != 0 && mInfo instanceof jp.obnovio.android.feature.series.tvodlive.TVODLiveInfo) {
            // Execution gets here only with a dirty bit set and a TVODLiveInfo in mInfo. A null or
            // other value fails the instanceof test, and both texts keep what they showed before.
            jp.obnovio.android.feature.series.tvodlive.TVODLiveInfo info = (jp.obnovio.android.feature.series.tvodlive.TVODLiveInfo) mInfo;
            // Both getters receive the root view's Context, and the title is written before the
            // description.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, info.getTitle(getRoot().getContext()));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, info.getDescription(getRoot().getContext()));
        }
    }

    /**
     * This initializer runs after the super constructor returns and before the constructor body.
     * invalidateAll in that body then replaces all-ones with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
