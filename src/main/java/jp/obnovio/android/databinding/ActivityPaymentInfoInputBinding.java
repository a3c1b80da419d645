/*
 * Declares the view references for a layout with two frame containers and a progress bar and no
 * bindable variables; a concrete subclass finds these views in the inflated hierarchy and passes
 * them in.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityPaymentInfoInputBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final FrameLayout overlay;
    public final ProgressBar progressBar;

    /**
     * The views arrive already resolved and are stored as they are; localFieldCount tells the base
     * class how many local fields it observes.
     */
    protected ActivityPaymentInfoInputBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final FrameLayout container, final FrameLayout overlay,
            final ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.overlay = overlay;
        this.progressBar = progressBar;
    }
}
