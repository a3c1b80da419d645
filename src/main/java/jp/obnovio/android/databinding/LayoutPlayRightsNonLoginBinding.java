/*
 * Holds the text view and the trial and login buttons of layout_play_rights_non_login as final
 * typed fields. It offers no static factories, so instances come only from a subclass constructor
 * that has already located the views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout_play_rights_non_login.xml, written from its caller (PlayRightsNonLoginItemViewHolder): the views it reaches.
 */
public abstract class LayoutPlayRightsNonLoginBinding extends ViewDataBinding {

    @NonNull
    public final TextView nonLoginTvodText1;
    @NonNull
    public final Button trialButton;
    @NonNull
    public final Button loginButton;

    /**
     * The parameter order must match slots 1 to 3 as the subclass casts them.
     */
    protected LayoutPlayRightsNonLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              TextView nonLoginTvodText1, Button trialButton, Button loginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nonLoginTvodText1 = nonLoginTvodText1;
        this.trialButton = trialButton;
        this.loginButton = loginButton;
    }
}
