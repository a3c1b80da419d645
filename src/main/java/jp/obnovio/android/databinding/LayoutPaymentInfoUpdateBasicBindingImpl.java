/*
 * Drives the basic payment-info update layout from a PaymentInfoUpdateActivity. The activity's
 * subscription, account and update flags choose which sections and buttons are visible, its status
 * message id sets two texts, and its cancel and update handlers are wired through cached listener
 * objects. There are two dirty bits, one for the activity and one for invalidate all; either bit
 * triggers the activity-driven writes, but only invalidate all applies the terms view setup.
 * setActivity marks its bit and requests a rebind, and executeBindings takes and clears the flags
 * under the lock before writing views.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.BR;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;
import jp.obnovio.android.ui.view.ContactUsView;
import jp.obnovio.android.ui.view.TermsAgreementView;

public class LayoutPaymentInfoUpdateBasicBindingImpl extends LayoutPaymentInfoUpdateBasicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views found by id: notice text (slot 9), contact view (10), terms frame (11) and
        // progress bar (12); slots 0 to 8 hold the other views.
        sViewsWithIds.put(R.id.A7, 9);
        sViewsWithIds.put(R.id.C0, 10);
        sViewsWithIds.put(R.id.h3, 11);
        sViewsWithIds.put(R.id.W4, 12);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final FrameLayout noSubscriptionLayout;
    @NonNull
    private final TextView statusMessageText;
    @NonNull
    private final ConstraintLayout subscriptionLayout;
    @NonNull
    private final TextView svodActiveText;
    // cached click listeners
    @Nullable
    private OnClickListenerImpl mActivityOnCancelClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mActivityOnUpdateClickedAndroidViewViewOnClickListener;

    public LayoutPaymentInfoUpdateBasicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots in all, 0 to 12, each cast to its view type by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutPaymentInfoUpdateBasicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields: nothing observable is watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (ContactUsView) bindings[10]
            , (FrameLayout) bindings[11]
            , (TextView) bindings[4]
            , (ProgressBar) bindings[12]
            , (TermsAgreementView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            );
        // Clears the tag that mapBindings used to find each of these views.
        this.cancelButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noSubscriptionLayout = (FrameLayout) bindings[1];
        this.noSubscriptionLayout.setTag(null);
        this.statusMessageText = (TextView) bindings[2];
        this.statusMessageText.setTag(null);
        this.subscriptionLayout = (ConstraintLayout) bindings[3];
        this.subscriptionLayout.setTag(null);
        this.svodActiveText = (TextView) bindings[5];
        this.svodActiveText.setTag(null);
        this.submitLabel.setTag(null);
        this.termsAgreementView.setTag(null);
        this.updateButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((PaymentInfoUpdateActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit 0x2. It passes mask 0x3, so the first pass also
                // writes the activity-driven views, using the defaults when no activity is set
                // yet.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable PaymentInfoUpdateActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Example: flags become 0x1. Since 0x1 & 0x3 is nonzero, visibility, texts and
            // listeners refresh; since 0x1 & 0x2 is zero, applyStore is skipped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int activityAccountStatusMessageId = 0;
        boolean activityIsSvodAccountActive = false;
        boolean activityHasSubscription = false;
        boolean activityCanUpdateSubscription = false;
        PaymentInfoUpdateActivity activity = this.activity;
        View.OnClickListener activityOnCancelClickedAndroidViewViewOnClickListener = null;
        View.OnClickListener activityOnUpdateClickedAndroidViewViewOnClickListener = null;

        int activityHasSubscriptionViewVISIBLEViewGONE = 0;
        int activityHasSubscriptionViewGONEViewVISIBLE = 0;
        int activityIsSvodAccountActiveViewVISIBLEViewGONE = 0;
        int activityCanUpdateSubscriptionViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null activity every flag stays false and the listeners stay null, so the
                // no-subscription section shows while the subscription section and update button
                // are hidden.
                if (activity != null) {
                    activityHasSubscription = activity.hasSubscription();
                    activityIsSvodAccountActive = activity.isSvodAccountActive();
                    activityAccountStatusMessageId = activity.getAccountStatusMessageId();
                    activityCanUpdateSubscription = activity.canUpdateSubscription();
                }
            // the higher bits only record which branch of each condition was taken
            if((dirtyFlags & 0x3L) != 0) {
                if(activityHasSubscription) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                }
            }
            // The two subscription sections are complementary: exactly one is VISIBLE and the
            // other is GONE.
            activityHasSubscriptionViewVISIBLEViewGONE = ((activityHasSubscription) ? (View.VISIBLE) : (View.GONE));
            activityHasSubscriptionViewGONEViewVISIBLE = ((activityHasSubscription) ? (View.GONE) : (View.VISIBLE));
            if((dirtyFlags & 0x3L) != 0) {
                if(activityIsSvodAccountActive) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            activityIsSvodAccountActiveViewVISIBLEViewGONE = ((activityIsSvodAccountActive) ? (View.VISIBLE) : (View.GONE));
            if((dirtyFlags & 0x3L) != 0) {
                if(activityCanUpdateSubscription) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            activityCanUpdateSubscriptionViewVISIBLEViewGONE = ((activityCanUpdateSubscription) ? (View.VISIBLE) : (View.GONE));
        if ((dirtyFlags & 0x3L) != 0) {
            if (activity != null) {
                // Each listener object is created on first use and then reused; setValue points it
                // at the current activity.
                activityOnCancelClickedAndroidViewViewOnClickListener = (((mActivityOnCancelClickedAndroidViewViewOnClickListener == null) ? (mActivityOnCancelClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnCancelClickedAndroidViewViewOnClickListener).setValue(activity));
                activityOnUpdateClickedAndroidViewViewOnClickListener = (((mActivityOnUpdateClickedAndroidViewViewOnClickListener == null) ? (mActivityOnUpdateClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mActivityOnUpdateClickedAndroidViewViewOnClickListener).setValue(activity));
            }
        }
        }
        // Example: hasSubscription true, isSvodAccountActive false and canUpdateSubscription true
        // give subscriptionLayout VISIBLE, noSubscriptionLayout GONE, svodActiveText GONE and
        // updateButton VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.cancelButton.setOnClickListener(activityOnCancelClickedAndroidViewViewOnClickListener);
            this.noSubscriptionLayout.setVisibility(activityHasSubscriptionViewGONEViewVISIBLE);
            // The status text and the submit label both take the same string resource id from the
            // activity.
            this.statusMessageText.setText(activityAccountStatusMessageId);
            this.subscriptionLayout.setVisibility(activityHasSubscriptionViewVISIBLEViewGONE);
            this.svodActiveText.setVisibility(activityIsSvodAccountActiveViewVISIBLEViewGONE);
            this.submitLabel.setText(activityAccountStatusMessageId);
            this.updateButton.setOnClickListener(activityOnUpdateClickedAndroidViewViewOnClickListener);
            this.updateButton.setVisibility(activityCanUpdateSubscriptionViewVISIBLEViewGONE);
        }
        // Applied only on invalidate all, never when just the activity changes.
        if ((dirtyFlags & 0x2L) != 0) {
            TermsAgreementView.applyStore(this.termsAgreementView, false);
        }
    }

    /**
     * Forwards clicks to the activity's onCancelClicked; setValue stores that activity.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private PaymentInfoUpdateActivity value;
        public OnClickListenerImpl setValue(PaymentInfoUpdateActivity value) {
            this.value = value;
            // Returns null for a null activity, so no listener would be installed; a non-null
            // activity returns this same cached object.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Assumes setValue received a non-null activity before the listener was installed.
            this.value.onCancelClicked(view);
        }
    }
    /**
     * Uses the same pattern for onUpdateClicked, which the update button calls.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private PaymentInfoUpdateActivity value;
        public OnClickListenerImpl1 setValue(PaymentInfoUpdateActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onUpdateClicked(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
