/*
 * Holds the icon, root LinearLayout, title, subtitle and message views of an empty search result
 * layout for its binding subclass. It declares no bindable variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewSearchEmptyBinding extends ViewDataBinding {

    public final ImageView icon;

    public final LinearLayout root;

    public final TextView title;

    public final TextView subtitle;

    public final TextView message;

    protected ViewSearchEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , LinearLayout root
        , TextView title
        , TextView subtitle
        , TextView message
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
    }

}
