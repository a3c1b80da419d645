/*
 * Declares the typed view fields of a one-label code input row, made of a label, left and right
 * icons and a FrameLayout container, plus the two bindable variables text and visible.
 * ViewSafetyCodeInputNumber1digBindingImpl fills the fields from mapBindings and implements the
 * setters.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewSafetyCodeInputNumber1digBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView leftIcon;

    public final androidx.appcompat.widget.AppCompatImageView rightIcon;

    public final FrameLayout container;

    public final TextView label;

    /**
     * Hold the last values passed to setText and setVisible for executeBindings to read. Either
     * may be null.
     */
    protected String mText;
    protected Boolean mVisible;

    protected ViewSafetyCodeInputNumber1digBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView leftIcon
        , androidx.appcompat.widget.AppCompatImageView rightIcon
        , FrameLayout container
        , TextView label
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.label = label;
    }

    public abstract void setText(String Text);

    public abstract void setVisible(Boolean Visible);
}
