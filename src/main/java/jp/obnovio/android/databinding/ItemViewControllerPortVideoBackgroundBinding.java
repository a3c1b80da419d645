/*
 * Holds final references to a forward button, a rewind button and a background LinearLayout, set
 * once here. ItemViewControllerPortVideoBackgroundBindingImpl maps the views with mapBindings and
 * passes them in.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerPortVideoBackgroundBinding extends ViewDataBinding {

    /**
     * The ForwardButton.
     */
    public final ForwardButton forwardButton;

    /**
     * The RewindButton.
     */
    public final RewindButton rewindButton;

    /**
     * The LinearLayout.
     */
    public final LinearLayout backgroundLayout;

    /**
     * The Impl passes slot 2 as forwardButton, slot 1 as rewindButton and slot 0, the root, as
     * backgroundLayout, with 0 local fields.
     */
    protected ItemViewControllerPortVideoBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount, ForwardButton forwardButton, RewindButton rewindButton, LinearLayout backgroundLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forwardButton = forwardButton;
        this.rewindButton = rewindButton;
        this.backgroundLayout = backgroundLayout;
    }
}
