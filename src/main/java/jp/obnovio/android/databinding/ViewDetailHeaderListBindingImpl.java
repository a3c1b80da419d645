/*
 * Binds a header layout that has no variables of its own. It locates twelve views and one included
 * tag layout, hands them to the base constructor, and keeps the included binding in step with
 * itself. Invalidation, pending checks, the lifecycle owner and each binding pass are all
 * forwarded to purchasedTagBinding, so callers can treat the pair as one unit. A change reported
 * by the included binding only sets a dirty bit. The pass itself clears the flags and runs the
 * included binding.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.view.TopRankingView;
import jp.obnovio.android.widget.TagListView;

public class ViewDetailHeaderListBindingImpl extends ViewDetailHeaderListBinding {

    private static final IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // The array has twelve slots: index 0 is the root, 1 is the included layout, and 2 to 11
        // are the views listed in viewIdMap.
        includedLayouts = new IncludedLayouts(12);
        // The root at index 0 includes item_tag_purchased, whose binding is stored in slot 1.
        includedLayouts.setIncludes(
                0
                , new String[] {"item_tag_purchased"}
                , new int[] {1}
                , new int[] {R.layout.item_tag_purchased});
        viewIdMap = new SparseIntArray();
        // Each put sends a view id to the array slot that the private constructor casts. For
        // example, price_text goes to slot 11, which is the last constructor argument.
        viewIdMap.put(R.id.g5, 2);
        viewIdMap.put(R.id.A7, 3);
        viewIdMap.put(R.id.U4, 4);
        viewIdMap.put(R.id.k, 5);
        viewIdMap.put(R.id.T4, 6);
        viewIdMap.put(R.id.A6, 7);
        viewIdMap.put(R.id.P0, 8);
        viewIdMap.put(R.id.R5, 9);
        viewIdMap.put(R.id.price_layout, 10);
        viewIdMap.put(R.id.price_text, 11);
    }
    /**
     * All bits start set, so the binding counts as pending until the constructor's invalidateAll() narrows
     * them.
     */
    private long mDirtyFlags = -1L;

    public ViewDetailHeaderListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    private ViewDetailHeaderListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives slot 0, which onFieldChange uses for the included
        // binding. Each cast must match the index mapBindings filled, or the constructor throws
        // ClassCastException.
        super(bindingComponent, root, 1
                , (ImageView) bindings[5]
                , (TextView) bindings[8]
                , (TextViewEx) bindings[6]
                , (LinearLayout) bindings[4]
                , (TopRankingView) bindings[2]
                , (LinearLayout) bindings[0]
                , (SentencesView) bindings[9]
                , (TagListView) bindings[7]
                , (ItemTagPurchasedBinding) bindings[1]
                , (TextView) bindings[3], (LinearLayout) bindings[10], (TextViewEx) bindings[11]);
        // Resets the root's tag to null, and setRootTag then records this binding on root.
        this.rankingContainer.setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(this.purchasedTagBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit set here and no pass reads it. It only makes
                // hasPendingBindings() true until executeBindings() clears it.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so one call refreshes both.
        this.purchasedTagBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are zero.
        if (purchasedTagBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that both bindings use the same lifecycle owner.
        this.purchasedTagBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemTagPurchased((ItemTagPurchasedBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemTagPurchased(ItemTagPurchasedBinding ItemTagPurchased, int fieldId) {
        // Only field id 0 marks a change. Other ids return false and leave the flags as they are.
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
        synchronized(this) {
            // The flags are cleared under the lock before any work, so a change reported during
            // the pass sets bits for the next pass.
            mDirtyFlags = 0;
        }
        // This binding pushes no values itself. It only runs the included binding's pending pass.
        ViewDataBinding.executeBindingsOn(this.purchasedTagBinding);
    }
}
