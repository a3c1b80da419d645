/*
 * Holds final references to a multi-control linear row: forward and rewind buttons, four icons,
 * three FrameLayout slots and the root CustomLinearLayout. The fields are assigned once in the
 * protected constructor, which a subclass calls with views found in an inflated root.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerMultiLinearBinding extends ViewDataBinding {
    public final ImageView centerIcon;
    public final ForwardButton forwardButton;
    public final FrameLayout forwardLayout;
    public final ImageView forwardIcon;
    public final ImageView rewindIcon;
    public final RewindButton rewindButton;
    public final FrameLayout rewindLayout;
    public final CustomLinearLayout rootView;
    public final ImageView seekIcon;
    public final FrameLayout seekLayout;

    /**
     * Parameters follow their own order, not the field order: the forward button, icon and layout
     * come first, then centerIcon, the rewind group, the seek group and finally the root.
     * Subclasses must match this signature.
     */
    protected ItemViewControllerMultiLinearBinding(Object bindingComponent, View root, int localFieldCount, ForwardButton forwardButton2, ImageView forwardIcon2, FrameLayout forwardLayout2, ImageView centerIcon2, RewindButton rewindButton2, ImageView rewindIcon2, FrameLayout rewindLayout2, ImageView seekIcon2, FrameLayout seekLayout2, CustomLinearLayout rootView2) {
        super(bindingComponent, root, localFieldCount);
        this.forwardButton = forwardButton2;
        this.forwardIcon = forwardIcon2;
        this.forwardLayout = forwardLayout2;
        this.centerIcon = centerIcon2;
        this.rewindButton = rewindButton2;
        this.rewindIcon = rewindIcon2;
        this.rewindLayout = rewindLayout2;
        this.seekIcon = seekIcon2;
        this.seekLayout = seekLayout2;
        this.rootView = rootView2;
    }
}
