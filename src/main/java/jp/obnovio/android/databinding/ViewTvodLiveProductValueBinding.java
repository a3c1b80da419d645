/*
 * Declares a binding that exposes a link text view and a value TextView and holds a String value.
 * ViewTvodLiveProductValueBindingImpl implements the setter to write that string into valueText.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.AbbreviatedLinkTextView;

public abstract class ViewTvodLiveProductValueBinding extends ViewDataBinding {

    protected ViewTvodLiveProductValueBinding(Object _bindingComponent, View _root, int _localFieldCount, AbbreviatedLinkTextView linkText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linkText = linkText;
        this.valueText = valueText;
    }
    public final AbbreviatedLinkTextView linkText;
    public final TextView valueText;
    /**
     * Written only through setValue.
     */
    protected String mValue;

    public abstract void setValue(String value);

}
