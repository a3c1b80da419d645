/*
 * Builds the my-list row binding from a 27-slot array that includes one nested layout, the
 * purchased badge, and keeps the two bindings in step. Pending checks, invalidation and execution
 * are all passed on to the child binding. A whole-object change reported by the child sets dirty
 * bit 0x1. The row itself binds no variables, so executeBindings does nothing beyond clearing
 * flags and running the child.
 */
package jp.obnovio.android.databinding;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.repro.android.R;

import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.widgets.RankingView;

public class ItemMyListBindingImpl extends ItemMyListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 27 slots as mapBindings, so the include host index (1) and the child
        // binding index (2) both fall inside it.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // the purchased badge layout is included into view 1 as binding 2
        sIncludes.setIncludes(
            1, new String[] {"view_purchased_badge_list"},
            new int[] {2},
            new int[] {R.layout.view_purchased_badge_list});
        // Id entries fill slots 3 to 26. Slot 0 is the root, and slots 1 and 2 come from the
        // include table above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296396, 3);
        sViewsWithIds.put(2131297538, 4);
        sViewsWithIds.put(2131297062, 5);
        sViewsWithIds.put(2131296876, 6);
        sViewsWithIds.put(2131296592, 7);
        sViewsWithIds.put(2131297884, 8);
        sViewsWithIds.put(2131297842, 9);
        sViewsWithIds.put(2131297840, 10);
        sViewsWithIds.put(2131297409, 11);
        sViewsWithIds.put(2131297481, 12);
        sViewsWithIds.put(2131297995, 13);
        sViewsWithIds.put(2131296402, 14);
        sViewsWithIds.put(2131297794, 15);
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(2131297447, 17);
        sViewsWithIds.put(2131297446, 18);
        sViewsWithIds.put(2131297448, 19);
        sViewsWithIds.put(2131297858, 20);
        sViewsWithIds.put(2131296836, 21);
        sViewsWithIds.put(2131297628, 22);
        sViewsWithIds.put(2131296684, 23);
        sViewsWithIds.put(2131296683, 24);
        sViewsWithIds.put(2131297466, 25);
        sViewsWithIds.put(2131297890, 26);
    }
    private final RelativeLayout rootLayout;

    public ItemMyListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 27 slots: the root, the include host, the child binding and 24 id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ItemMyListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because onFieldChange treats local field 0 as the purchased
        // badge. Slot numbers here must match sViewsWithIds: titleText comes from slot 14 and
        // progressBar from slot 13.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[3]
            , (TextView) bindings[14]
            , (CheckBox) bindings[7]
            , (TextView) bindings[24]
            , (LinearLayout) bindings[23]
            , (ImageView) bindings[21]
            , (ConstraintLayout) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[11]
            , (ImageView) bindings[18]
            , (LinearLayout) bindings[17]
            , (TextView) bindings[19]
            , (View) bindings[25]
            , (ViewPurchasedBadgeListBinding) bindings[2]
            , (RankingView) bindings[12]
            , (TextView) bindings[4]
            , (SentencesView) bindings[22]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[15]
            , (ImageView) bindings[10]
            , (FrameLayout) bindings[9]
            , (TextView) bindings[20]
            , (TextView) bindings[16]
            , (ConstraintLayout) bindings[8]
            , (View) bindings[26]
            , (ProgressBar) bindings[13]
            );
        // The RelativeLayout root has no public field, so it is kept privately.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers the purchased badge as contained in this binding, so the child's rebind
        // requests are routed through this one.
        setContainedBinding(this.purchasedBadge);
        this.detailLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Bit 0x1 marks a change reported by the badge, and bit 0x2 is set by invalidateAll. The
     * initial -1 marks everything pending until the constructor invalidates.
     */
    private long dirtyFlags = -1;
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
        }
        // A row with clear flags still reports pending when the badge has queued work, so callers
        // waiting on pending bindings also wait for the child.
        if (purchasedBadge.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Uses 0x2 rather than 0x1, which is reserved for badge changes. The child is
                // invalidated too, so both bindings redo their work on the next pass.
                dirtyFlags = 0x2L;
        }
        purchasedBadge.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other id returns false and leaves the flags
        // unchanged.
        switch (localFieldId) {
        case 0 :
            return onChangePurchased_badge((ViewPurchasedBadgeListBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePurchased_badge(ViewPurchasedBadgeListBinding Purchased_badge, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which asks for a rebind. Any other
        // property id of the badge returns false without marking anything dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before any work, so a change that arrives during the
        // pass sets fresh bits and is not lost.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // The row writes no views of its own; the child's pending bindings are the only work this
        // pass performs.
        ViewDataBinding.executeBindingsOn(purchasedBadge);
    }
}
