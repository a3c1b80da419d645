/*
 * Declares the playback screen's views: two included progress-dialog bindings, a frame container
 * and a SafetyTimeLimitView, with no bindable variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widget.SafetyTimeLimitView;

public abstract class ActivityPlaybackBinding extends ViewDataBinding {
    /**
     * These are child bindings for the included layouts. The subclass drives their invalidation
     * and execution.
     */
    public final LayoutProgressDialogBinding progressDialog;
    public final LayoutProgressDialogRightBinding progressDialogRight;
    public final FrameLayout container;
    public final SafetyTimeLimitView safetyTimeLimitView;

    /**
     * The views are stored unchanged; the subclass resolves them before calling this constructor.
     */
    protected ActivityPlaybackBinding(final Object bindingComponent, final View root, final int localFieldCount,
            final LayoutProgressDialogBinding progressDialog,
            final LayoutProgressDialogRightBinding progressDialogRight, final FrameLayout container,
            final SafetyTimeLimitView safetyTimeLimitView) {
        super(bindingComponent, root, localFieldCount);
        this.progressDialog = progressDialog;
        this.progressDialogRight = progressDialogRight;
        this.container = container;
        this.safetyTimeLimitView = safetyTimeLimitView;
    }
}
