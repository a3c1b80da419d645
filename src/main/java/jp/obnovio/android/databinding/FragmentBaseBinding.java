/*
 * Abstract base class for the binding of a layout with no variables; it passes the host object,
 * the root view and the observed-field count up to ViewDataBinding.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentBaseBinding extends ViewDataBinding {
    protected FragmentBaseBinding(Object obj, View view, int localFieldCount
) {
        super(obj, view, localFieldCount
);
    }
}
