/*
 * Fills the list item row's fields from a 35-slot array built by mapBindings and keeps one
 * included badge layout as a child binding. The row binds no data itself. Dirty bit 0 follows
 * changes reported for the badge, and bit 1 is the full-rebind mark set by invalidateAll.
 * executeBindings clears both bits and runs the badge's pending bindings.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdapterListItemBindingImpl extends AdapterListItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 35 slots: 0 is the root RelativeLayout, 1 the LinearLayout that holds the include, 2 the
        // badge binding, and 3 to 34 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        // The view in slot 1 contains one include, whose binding is stored in slot 2.
        sIncludes.setIncludes(1
            , new String[] {"view_purchased_badge_list"}
            , new int[] {2}
            , new int[] {R.layout.view_purchased_badge_list});
        // Each id must map to a distinct slot between 3 and 34, because the constructor reads
        // exactly those slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296396, 3);
        sViewsWithIds.put(2131297538, 4);
        sViewsWithIds.put(2131297062, 5);
        sViewsWithIds.put(2131296876, 6);
        sViewsWithIds.put(2131297515, 7);
        sViewsWithIds.put(2131297039, 8);
        sViewsWithIds.put(2131296950, 9);
        sViewsWithIds.put(2131296949, 10);
        sViewsWithIds.put(2131297409, 11);
        sViewsWithIds.put(2131296404, 12);
        sViewsWithIds.put(2131296403, 13);
        sViewsWithIds.put(2131296871, 14);
        sViewsWithIds.put(2131297995, 15);
        sViewsWithIds.put(2131296805, 16);
        sViewsWithIds.put(2131297818, 17);
        sViewsWithIds.put(2131297447, 18);
        sViewsWithIds.put(2131297446, 19);
        sViewsWithIds.put(2131297448, 20);
        sViewsWithIds.put(2131297817, 21);
        sViewsWithIds.put(2131297816, 22);
        sViewsWithIds.put(2131296747, 23);
        sViewsWithIds.put(2131296746, 24);
        sViewsWithIds.put(2131296748, 25);
        sViewsWithIds.put(2131296606, 26);
        sViewsWithIds.put(2131296765, 27);
        sViewsWithIds.put(2131296749, 28);
        sViewsWithIds.put(2131296753, 29);
        sViewsWithIds.put(2131296913, 30);
        sViewsWithIds.put(2131296834, 31);
        sViewsWithIds.put(2131297628, 32);
        sViewsWithIds.put(2131296683, 33);
        sViewsWithIds.put(2131297143, 34);
    }
    // views
    private final LinearLayout rootLayout;

    public AdapterListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the tree once, and the private constructor unpacks its result.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private AdapterListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives one observable slot, the badge binding handled as case 0 in
        // onFieldChange. The arguments are positional against the superclass parameter list, so
        // slot numbers and parameter order must agree.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (jp.obnovio.android.ui.view.CircleProgressView) bindings[26]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[31]
            , (android.view.View) bindings[14]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[34]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (jp.obnovio.android.databinding.ViewPurchasedBadgeListBinding) bindings[2]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (jp.obnovio.android.ui.view.SentencesView) bindings[32]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[15]
            );
        // Slot 1 has no superclass field, so it is held here and only has its marker tag cleared.
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Makes the badge a child binding, so its rebind requests are forwarded to this row.
        setContainedBinding(this.textViewRivate);
        // textWithFlagLayout is slot 0, the root; its marker tag is cleared before setRootTag
        // stores this binding on root.
        this.textWithFlagLayout.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass; the badge field must already be
        // set because invalidateAll invalidates it too.
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 0 and asks for a rebind; other fieldIds return false and schedule
     * nothing.
     */
    private boolean onPurchasedBadgeChanged(jp.obnovio.android.databinding.ViewPurchasedBadgeListBinding PurchasedBadge, int fieldId) {
        switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No layout variables exist, so any id yields false.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending if either of this row's bits is set or the badge has pending work of its
        // own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (textViewRivate.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: bit 1 alone means a full rebind and covers bit 0.
                mDirtyFlags = 0x2l;
        }
        textViewRivate.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onPurchasedBadgeChanged((jp.obnovio.android.databinding.ViewPurchasedBadgeListBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first, so a badge change raised while it runs sets bit 0 again instead of
            // being wiped.
            mDirtyFlags = 0;
        }
        // Runs the badge's pending bindings immediately rather than scheduling them.
        ViewDataBinding.executeBindingsOn(textViewRivate);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textViewRivate
        flag 1 (null)
    flag mapping end*/
}
