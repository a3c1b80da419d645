/*
 * Exposes eight views of one layout (a Space, an ImageView and six TextViews) as final fields, set
 * once by a subclass constructor, so callers use them without lookups.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySafetyModeTimeoutBinding extends ViewDataBinding {
    public final Space spacer;
    public final TextView headerText;
    public final TextView bodyText;
    public final TextView actionText;
    public final TextView noteText;
    public final ImageView iconImage;
    public final TextView cancelText;
    public final TextView closeText;

    /**
     * The six TextView parameters share a type, so passing them in another order still compiles
     * but places the wrong view in each field; subclasses must follow this exact order.
     */
    protected ActivitySafetyModeTimeoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              Space spacer,
                                              TextView headerText,
                                              TextView bodyText,
                                              TextView actionText,
                                              TextView noteText,
                                              ImageView iconImage,
                                              TextView cancelText,
                                              TextView closeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.spacer = spacer;
        this.headerText = headerText;
        this.bodyText = bodyText;
        this.actionText = actionText;
        this.noteText = noteText;
        this.iconImage = iconImage;
        this.cancelText = cancelText;
        this.closeText = closeText;
    }

}
