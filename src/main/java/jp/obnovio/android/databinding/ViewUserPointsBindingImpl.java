/*
 * Binds one UserPoints value onto the texts and visibility of a points layout. The constructor
 * maps the inflated view tree into 15 slots, passes the typed slots to the superclass, clears
 * their tags and calls invalidateAll to queue the first pass. setPoints and invalidateAll set bits
 * in dirtyFlags under the instance lock and request a rebind. executeBindings later takes and
 * clears those bits, reads every value from the model once, then pushes all of them to the views.
 * No field of the model is observed, so a changed UserPoints is only redrawn when it is passed to
 * setPoints again.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.obnovio.android.R;
import jp.obnovio.android.bindingadapter.CustomBindingAdapter;
import jp.obnovio.android.feature.point.UserPoints;

public class ViewUserPointsBindingImpl extends ViewUserPointsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexById;
    static {
        viewIndexById = new SparseIntArray();
        // Views found by ID get the fixed slots 11 to 14 in the array filled by mapBindings, and
        // the constructor casts those slots to their view types; mapBindings assigns the remaining
        // indices from the layout.
        viewIndexById.put(R.id.M4, 11);
        viewIndexById.put(R.id.Q4, 12);
        viewIndexById.put(R.id.d5, 13);
        viewIndexById.put(R.id.H1, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout constraintLayout;
    @NonNull
    private final Group group;

    /**
     * Starting at -1 marks every bit dirty until the constructor's invalidateAll replaces the
     * value with bit 1 alone.
     */
    private long dirtyFlags = -1L;

    public ViewUserPointsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, covering indices 0 through 14 as read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15,
            includedLayouts, viewIndexById));
    }
    private ViewUserPointsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.divider.setTag(null);
        this.expiryText.setTag(null);
        this.constraintLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.group = (androidx.constraintlayout.widget.Group) bindings[8];
        this.group.setTag(null);
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        this.labelText.setTag(null);
        this.balanceText.setTag(null);
        this.footerText.setTag(null);
        // setRootTag stores this binding on the root view, and invalidateAll then queues the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.points is accepted; any other ID leaves state unchanged and returns false, while
        // a non-UserPoints object under BR.points fails the cast.
        boolean variableSet = true;
        if (BR.points == variableId) {
            setPoints((UserPoints) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a setPoints arriving during the pass
        // sets a fresh bit and causes another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults stand when points is null: every text becomes null and every flag false,
        // so pointsActiveGroupVisible ends up true, and dateText and statusText stay shown while
        // the title, subtitle, divider and group are hidden.
        boolean pointsDividerVisible = false;
        boolean pointsInactive = false;
        String pointsGrantedPointExpiryDateText = null;
        UserPoints points = mPoints;
        String pointsLabelText = null;
        boolean pointsActiveGroupVisible = false;
        boolean pointsGroupVisible = false;
        String pointsFooterText = null;
        String pointsBalanceText = null;
        String pointsExpiryText = null;
        String pointsStatusText = null;

        // bit 0: points changed, bit 1: everything invalidated
        if ((dirtyFlags & 3) != 0) {
            if (points != null) {
                pointsGrantedPointExpiryDateText = points.getReservedGrantedPointsText();
                pointsInactive = points.isInactive();
                pointsExpiryText = points.getRecentExpirationPointsText();
                pointsBalanceText = points.getTotalAvailablePointsText();
                pointsStatusText = points.getAvailableGrantedPointsText();
                pointsGroupVisible = points.hasPointsToShow();
                pointsDividerVisible = points.hasRecentExpiration();
                // The footer is the only value that needs a Context, which is taken from the root
                // view.
                pointsFooterText = points.getRecentExpirationText(getRoot().getContext());
                pointsLabelText = points.getPurchasedPointsText();
            }

            // Active views are the inverse of inactive ones: with inactive true the title and
            // subtitle show and dateText and statusText hide, and with false the opposite.
            pointsActiveGroupVisible = !pointsInactive;
        }

        // Same mask as above, so all twelve view updates run together whenever either bit was set.
        if ((dirtyFlags & 3) != 0) {
            CustomBindingAdapter.setVisible(this.titleText, pointsInactive);
            TextViewBindingAdapter.setText(this.subtitleText, pointsGrantedPointExpiryDateText);
            CustomBindingAdapter.setVisible(this.subtitleText, pointsInactive);
            CustomBindingAdapter.setVisible(this.divider, pointsDividerVisible);
            TextViewBindingAdapter.setText(this.expiryText, pointsExpiryText);
            CustomBindingAdapter.setVisible(this.group, pointsGroupVisible);
            CustomBindingAdapter.setVisible(this.dateText, pointsActiveGroupVisible);
            TextViewBindingAdapter.setText(this.statusText, pointsStatusText);
            CustomBindingAdapter.setVisible(this.statusText, pointsActiveGroupVisible);
            TextViewBindingAdapter.setText(this.labelText, pointsLabelText);
            TextViewBindingAdapter.setText(this.balanceText, pointsBalanceText);
            TextViewBindingAdapter.setText(this.footerText, pointsFooterText);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops a pending bit 0, but bit 1 alone still passes the
            // mask of 3, so nothing is skipped.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any invalidateAll or setPoints until executeBindings clears the
            // bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPoints(@Nullable UserPoints Points) {
        // The field is written before the dirty bit is set, so a pass triggered by that bit reads
        // the new value.
        this.mPoints = Points;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.points);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside a UserPoints never trigger a
        // rebind by themselves.
        return false;
    }
}
