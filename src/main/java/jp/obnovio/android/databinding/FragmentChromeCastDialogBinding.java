/*
 * Abstract binding that holds the cast dialog's route button, three text views and icon, each set
 * once by a subclass through the constructor.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

public abstract class FragmentChromeCastDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImageView;
    @NonNull
    public final MediaRouteButton castButton;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Parameter order (button, title, subtitle, status, icon) differs from field order, and the
     * three TextView parameters share a type, so swapped arguments would still compile.
     */
    protected FragmentChromeCastDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MediaRouteButton castButton
        , TextView titleText
        , TextView subtitleText
        , TextView statusText
        , ImageView iconImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.castButton = castButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.iconImageView = iconImageView;
    }

}
