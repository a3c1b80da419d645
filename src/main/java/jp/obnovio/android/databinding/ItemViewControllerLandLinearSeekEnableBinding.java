/*
 * Holds final references to a seek-enabled controller row: forward and rewind buttons, their
 * icons, four FrameLayout slots and the root CustomLinearLayout. The fields are set once in the
 * protected constructor, which a subclass calls with views it has already found.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerLandLinearSeekEnableBinding extends ViewDataBinding {
    public final ForwardButton forwardButton;
    public final FrameLayout forwardLayout;
    public final ImageView forwardIcon;
    public final FrameLayout lastLayout;
    public final CustomLinearLayout rootView;
    public final FrameLayout rewindLayout;
    public final ImageView rewindIcon;
    public final RewindButton rewindButton;
    public final FrameLayout seekLayout;

    /**
     * Arguments map to fields by position, not by name. forwardLayout3 becomes lastLayout and
     * rewindButton3, a FrameLayout, becomes seekLayout, while rootView2 is the root
     * CustomLinearLayout.
     */
    protected ItemViewControllerLandLinearSeekEnableBinding(Object bindingComponent, View root, int localFieldCount, ForwardButton forwardButton2, FrameLayout forwardLayout2, ImageView forwardIcon2, FrameLayout forwardLayout3, ImageView rewindIcon2, RewindButton rewindButton2, FrameLayout rewindButton3, FrameLayout rewindLayout2, CustomLinearLayout rootView2) {
        super(bindingComponent, root, localFieldCount);
        this.forwardButton = forwardButton2;
        this.forwardLayout = forwardLayout2;
        this.forwardIcon = forwardIcon2;
        this.lastLayout = forwardLayout3;
        this.rewindIcon = rewindIcon2;
        this.rewindButton = rewindButton2;
        this.seekLayout = rewindButton3;
        this.rewindLayout = rewindLayout2;
        this.rootView = rootView2;
    }
}
