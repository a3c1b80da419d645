/*
 * Holds final references to a video controller row: three FrameLayout slots, an icon, forward and
 * rewind buttons, and the root CustomLinearLayout. A subclass sets them once through the protected
 * constructor from views it has already located.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;
import jp.obnovio.android.widgets.rewind_forward.ForwardButton;
import jp.obnovio.android.widgets.rewind_forward.RewindButton;

public abstract class ItemViewControllerLandVideoBinding extends ViewDataBinding {
    public final FrameLayout centerLayout;
    public final ForwardButton forwardButton;
    public final ImageView iconImage;
    public final FrameLayout leftLayout;
    public final CustomLinearLayout rootView;
    public final FrameLayout rightLayout;
    public final RewindButton rewindButton;

    /**
     * Arguments are taken in this order, which differs from the field list, for example iconImage2
     * comes after leftLayout2. A subclass must follow the signature.
     */
    protected ItemViewControllerLandVideoBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout centerLayout2, ForwardButton forwardButton2, FrameLayout leftLayout2, ImageView iconImage2, FrameLayout rightLayout2, RewindButton rewindButton2, CustomLinearLayout rootView2) {
        super(bindingComponent, root, localFieldCount);
        this.centerLayout = centerLayout2;
        this.forwardButton = forwardButton2;
        this.leftLayout = leftLayout2;
        this.iconImage = iconImage2;
        this.rightLayout = rightLayout2;
        this.rewindButton = rewindButton2;
        this.rootView = rootView2;
    }
}
