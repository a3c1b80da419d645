/*
 * Abstract binding for a layout that exposes a single FrameLayout. The constructor passes the
 * binding component, the root and the observed-field count to ViewDataBinding, then stores the
 * frame once.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityEditAccountBinding extends ViewDataBinding {

    public final FrameLayout accountFrame;

    protected ActivityEditAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout accountFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountFrame = accountFrame;
    }
}
