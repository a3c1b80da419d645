/*
 * Declares the seven views and the view model slot of a custom dialog layout. The constructor only
 * stores the views that a subclass extracts from its bindings array, and setViewModel is left to
 * that subclass.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.HuluDialogViewModel;

public abstract class DialogCustomBinding extends ViewDataBinding {


    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Space spacer;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView footerText;

    /**
     * Holds the model passed to setViewModel; the implementation also registers it for change
     * callbacks.
     */
    protected HuluDialogViewModel mViewModel;

    protected DialogCustomBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, Space spacer,
            ConstraintLayout contentLayout, TextView titleText, TextView bodyText, TextView actionText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.spacer = spacer;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.actionText = actionText;
        this.footerText = footerText;
    }

    public abstract void setViewModel(@Nullable HuluDialogViewModel viewModel);
}
