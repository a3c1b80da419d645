/*
 * Declares the typed view fields of a two-label code input row, made of top and bottom labels and
 * left and right icons inside a LinearLayout container. It also declares the abstract setters for
 * bottomText, topText and visible, which ViewSafetyCodeInputNumber2digBindingImpl implements.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewSafetyCodeInputNumber2digBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView leftIcon;

    public final androidx.appcompat.widget.AppCompatImageView rightIcon;

    public final LinearLayout container;

    public final TextView topLabel;

    public final TextView bottomLabel;

    /**
     * Hold the last values passed to the setters for executeBindings to read. Any of them may be
     * null, and a null mVisible is treated as false.
     */
    protected String mBottomText;
    protected String mTopText;
    protected Boolean mVisible;

    protected ViewSafetyCodeInputNumber2digBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView leftIcon
        , androidx.appcompat.widget.AppCompatImageView rightIcon
        , LinearLayout container
        , TextView topLabel
        , TextView bottomLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.container = container;
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
    }

    public abstract void setBottomText(String BottomText);

    public abstract void setTopText(String TopText);

    public abstract void setVisible(Boolean Visible);
}
