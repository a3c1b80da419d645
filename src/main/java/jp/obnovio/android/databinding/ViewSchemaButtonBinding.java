/*
 * Holds the icon and label views of a schema button layout for its binding subclass. It declares
 * no bindable variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewSchemaButtonBinding extends ViewDataBinding {

    public final ImageView icon;

    public final TextView label;

    protected ViewSchemaButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

}
