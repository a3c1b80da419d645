/*
 * Wires layout_payment_info_update_player to a PaymentInfoUpdateActivity through nine view slots,
 * two of them nested header bindings. A dirty-bit word decides what executeBindings must refresh.
 * The static block tells mapBindings which slots are included layouts and which views are found by
 * id. setActivity, invalidateAll and onFieldChange set bits and request a rebind. executeBindings
 * takes a snapshot of the bits and clears them, reapplies button listeners and visibility when the
 * activity or invalidate-all bit is set, then runs each header's own bindings. Invalidation and
 * the lifecycle owner are forwarded to both headers so they stay in step with this binding.
 */
package jp.obnovio.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.BR;
import jp.obnovio.android.R;
import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;

/**
 * Binds layout/layout_payment_info_update_player.xml: slot 0 is the root, slots 1 and 2 the included headers, slots 3 and 4
 * the focus view and the thumbnail, found by id; slots 5 to 8 the buttons, each shown as the activity allows and calling its
 * handler.
 */
public class LayoutPaymentInfoUpdatePlayerBindingImpl extends LayoutPaymentInfoUpdatePlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The size of 9 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both includes hang off slot 0, the root, and land in slots 1 and 2, paired by position
        // with their layout ids.
        sIncludes.setIncludes(0, new String[] {"view_detail_header", "view_realtime_detail_header"},
                new int[] {1, 2}, new int[] {R.layout.view_detail_header, R.layout.view_realtime_detail_header});
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 3 to 8, which must line up with the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.default_focus_view, 3);
        sViewsWithIds.put(R.id.thumbnail_image, 4);
        sViewsWithIds.put(R.id.update_button, 5);
        sViewsWithIds.put(R.id.trial_button, 6);
        sViewsWithIds.put(R.id.resume_button, 7);
        sViewsWithIds.put(R.id.cancel_button, 8);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutPaymentInfoUpdatePlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: 1 root, 2 included headers and 6 views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private LayoutPaymentInfoUpdatePlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: 0 for detailHeader and 1 for realtimeHeader.
        super(bindingComponent, root, 2, (ViewDetailHeaderBinding) bindings[1],
                (ViewRealtimeDetailHeaderBinding) bindings[2], (View) bindings[3],
                (android.widget.ImageView) bindings[4], (android.widget.Button) bindings[5],
                (android.widget.Button) bindings[6], (android.widget.Button) bindings[7],
                (android.widget.Button) bindings[8]);
        // Makes this binding the container of each header, so rebind requests from a header are
        // routed through this binding.
        setContainedBinding(this.detailHeader);
        setContainedBinding(this.realtimeHeader);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidate-all bit. Assigning it clears any 0x1, 0x2 or 0x4 bits already
            // set, which is harmless because 0x8 alone triggers the button work and the headers
            // are invalidated next.
            mDirtyFlags = 0x8L;
        }
        // Each header is invalidated as well, so its own bindings rerun when executeBindingsOn
        // reaches it.
        detailHeader.invalidateAll();
        realtimeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this word is nonzero or either header has pending bindings. For
        // example, with flags at 0 but detailHeader dirty, the result is true.
        return detailHeader.hasPendingBindings() || realtimeHeader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.activity is the only id accepted. A value of another type would fail the cast with
        // ClassCastException.
        if (BR.activity == variableId) {
            setActivity((PaymentInfoUpdateActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable PaymentInfoUpdateActivity activity) {
        // The field is stored before the bit is set. executeBindings reads mActivity only after
        // taking its snapshot, so a pass that sees 0x4 also sees the new value.
        this.mActivity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells any listeners on this binding that the activity property changed.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each header receives the same lifecycle owner as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        detailHeader.setLifecycleOwner(lifecycleOwner);
        realtimeHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0x1 marks detailHeader and 0x2 realtimeHeader; any change of an include rebinds it.
        if ((localFieldId == 0 || localFieldId == 1) && fieldId == BR._all) {
            synchronized (this) {
                // For example, localFieldId 1 sets 0x2. Neither 0x1 nor 0x2 falls in the 0xc mask
                // below, so a header change reruns only that header's bindings, not the buttons.
                mDirtyFlags |= (localFieldId == 0) ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The activity is read once into a local, so one pass uses a single value even if
        // setActivity runs meanwhile.
        PaymentInfoUpdateActivity activity = mActivity;
        // 0x4 is the activity and 0x8 invalidate-all; without an activity the buttons stay hidden.
        if ((dirtyFlags & 0xcL) != 0) {
            // Each listener is a method reference bound to this activity. With null, the listener
            // is removed.
            updateButton.setOnClickListener(activity == null ? null : activity::onUpdateClicked);
            // With an activity whose canUpdateSubscription returns false, the button is set to
            // GONE and gives up its space in the layout.
            updateButton.setVisibility(activity != null && activity.canUpdateSubscription() ? View.VISIBLE : View.GONE);
            trialButton.setOnClickListener(activity == null ? null : activity::onTrialClicked);
            trialButton.setVisibility(activity != null && activity.isTrialAvailable() ? View.VISIBLE : View.GONE);
            resumeButton.setOnClickListener(activity == null ? null : activity::onResumeSubscription);
            resumeButton.setVisibility(activity != null && activity.canResumeSubscription() ? View.VISIBLE : View.GONE);
            // Only the cancel button's listener is set here; its visibility is left as the layout
            // defines it.
            cancelButton.setOnClickListener(activity == null ? null : activity::onCancelClicked);
        }
        // Both headers run their own pending bindings on every pass, whichever bits were set here.
        executeBindingsOn(detailHeader);
        executeBindingsOn(realtimeHeader);
    }

    /**
     * All bits are set at the start, so the binding reports pending work until the first pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
