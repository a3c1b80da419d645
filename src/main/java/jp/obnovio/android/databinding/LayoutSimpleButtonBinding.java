/*
 * Declares a binding that carries one text variable, held in mText and changed only through the
 * abstract setText.
 */
package jp.obnovio.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutSimpleButtonBinding extends ViewDataBinding {

    /**
     * Null until setText is called, and getText returns it as is.
     */
    protected String mText;

    protected LayoutSimpleButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setText(String Text);

    public String getText() {
        return mText;
    }
}
