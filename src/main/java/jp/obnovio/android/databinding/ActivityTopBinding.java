/*
 * Abstract data binding base for a layout that exposes a FrameLayout and an included progress
 * dialog binding; the generated subclass supplies both through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityTopBinding extends ViewDataBinding {


    public final FrameLayout frameLayout;

    public final LayoutProgressDialogBinding progressDialogBinding;

    protected ActivityTopBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout, LayoutProgressDialogBinding progressDialogBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.progressDialogBinding = progressDialogBinding;
    }

}
