/*
 * Abstract data binding base for a layout that exposes one FrameLayout, which the generated
 * subclass supplies through the protected constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityGoogleIabSubscriptionRestartBinding extends ViewDataBinding {


    public final FrameLayout frameLayout;

    protected ActivityGoogleIabSubscriptionRestartBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
    }

}
