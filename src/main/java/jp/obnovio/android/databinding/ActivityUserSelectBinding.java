/*
 * Exposes a frame and the binding of an included layout as final fields, set once by a subclass
 * constructor. Callers can drive the included binding through its field like any other binding.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityUserSelectBinding extends ViewDataBinding {
    public final FrameLayout frameLayout;
    public final LayoutProgressDialogBinding layoutProgressDialog;

    protected ActivityUserSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        FrameLayout frameLayout,
                                        LayoutProgressDialogBinding layoutProgressDialog) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.layoutProgressDialog = layoutProgressDialog;
    }

}
