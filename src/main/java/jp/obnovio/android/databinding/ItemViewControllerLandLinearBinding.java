/*
 * Holds final references to the views of a linear controller row: four FrameLayout slots, three
 * icons and the root CustomLinearLayout. The class is abstract with a protected constructor, so
 * instances come from a subclass built on an already inflated root.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.CustomLinearLayout;

public abstract class ItemViewControllerLandLinearBinding extends ViewDataBinding {
    public final FrameLayout centerLayout;
    public final FrameLayout lastLayout;
    public final ImageView leftIcon;
    public final FrameLayout leftLayout;
    public final ImageView rightIcon;
    public final FrameLayout rightLayout;
    public final CustomLinearLayout rootView;
    public final ImageView seekIcon;
    public final FrameLayout seekLayout;

    /**
     * Arguments are stored by position: the second FrameLayout, named centerLayout3, goes into
     * lastLayout. The root CustomLinearLayout arrives last and is itself kept as rootView.
     */
    protected ItemViewControllerLandLinearBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout centerLayout2, FrameLayout centerLayout3, ImageView leftIcon2, FrameLayout leftLayout2, ImageView rightIcon2, FrameLayout rightLayout2, ImageView seekIcon2, FrameLayout seekLayout2, CustomLinearLayout rootView2) {
        super(bindingComponent, root, localFieldCount);
        this.centerLayout = centerLayout2;
        this.lastLayout = centerLayout3;
        this.leftIcon = leftIcon2;
        this.leftLayout = leftLayout2;
        this.rightIcon = rightIcon2;
        this.rightLayout = rightLayout2;
        this.seekIcon = seekIcon2;
        this.seekLayout = seekLayout2;
        this.rootView = rootView2;
    }
}
