/*
 * Holds the description text and login button of the non-login download layout, each set once by
 * the protected constructor from views that a generated implementation finds.
 */
package jp.obnovio.android.databinding;

import android.widget.Button;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutNonLoginDownloadBinding extends ViewDataBinding {
    public final AppCompatTextView descriptionText;

    public final Button loginButton;
    /**
     * Parameter order is the description text, then the button.
     */
    protected LayoutNonLoginDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView descriptionText, Button loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descriptionText = descriptionText;
        this.loginButton = loginButton;
    }

}
