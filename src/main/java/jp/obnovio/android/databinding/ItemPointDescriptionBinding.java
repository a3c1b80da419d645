/*
 * Base binding for a point description row that exposes no views and no variables; it only passes
 * its construction arguments on to ViewDataBinding.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemPointDescriptionBinding extends ViewDataBinding {
    protected ItemPointDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
