/*
 * Declares a binding that exposes an ImageView and a TextView, sortIcon and sortLabel, as final
 * fields assigned once in the constructor; it declares no inflate helpers and no variables.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewSortButtonBinding extends ViewDataBinding {

    protected ViewSortButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView sortIcon, TextView sortLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sortIcon = sortIcon;
        this.sortLabel = sortLabel;
    }
    public final ImageView sortIcon;
    public final TextView sortLabel;
}
