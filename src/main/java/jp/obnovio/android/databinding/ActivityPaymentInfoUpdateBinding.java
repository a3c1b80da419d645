/*
 * Exposes the payment-update screen's two included sub-layout bindings, a container, a progress
 * bar, and an activity reference that callers set through bindActivity.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.activity.PaymentInfoUpdateActivity;

public abstract class ActivityPaymentInfoUpdateBinding extends ViewDataBinding {
    /**
     * These are child bindings for included layouts. Their views are reached through these fields,
     * not through this class.
     */
    public final LayoutPaymentInfoUpdateBasicBinding basicBinding;
    public final LayoutPaymentInfoUpdatePlayerBinding playerBinding;
    public final FrameLayout container;
    public final ProgressBar progressBar;
    /**
     * Set only by bindActivity. No binding pass in the subclass reads it.
     */
    protected PaymentInfoUpdateActivity activity;

    protected ActivityPaymentInfoUpdateBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final LayoutPaymentInfoUpdateBasicBinding basicBinding,
            final LayoutPaymentInfoUpdatePlayerBinding playerBinding,
            final FrameLayout container, final ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.basicBinding = basicBinding;
        this.playerBinding = playerBinding;
        this.container = container;
        this.progressBar = progressBar;
    }

    /**
     * Stores the reference without scheduling a rebind.
     */
    public abstract void bindActivity(final PaymentInfoUpdateActivity pic);
}
