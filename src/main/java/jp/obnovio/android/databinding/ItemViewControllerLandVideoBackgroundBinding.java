/*
 * Holds the root LinearLayout of a controller background layout together with its forward and
 * rewind buttons, assigned once by a subclass through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerLandVideoBackgroundBinding extends ViewDataBinding {
    public final LinearLayout containerLayout;
    public final ForwardButton forwardButton;
    public final RewindButton rewindButton;

    /**
     * The parameter order is forward button, rewind button, then the root container.
     */
    protected ItemViewControllerLandVideoBackgroundBinding(Object bindingComponent, View root, int localFieldCount, ForwardButton forwardButton2, RewindButton rewindButton2, LinearLayout containerLayout2) {
        super(bindingComponent, root, localFieldCount);
        this.forwardButton = forwardButton2;
        this.rewindButton = rewindButton2;
        this.containerLayout = containerLayout2;
    }
}
