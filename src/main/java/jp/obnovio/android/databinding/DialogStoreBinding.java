/*
 * Declares the nine views and the view model slot of a store dialog layout. The constructor only
 * stores the views a subclass extracts from its bindings array, and setViewModel is left to that
 * subclass to implement.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.HuluStoreDialogViewModel;

public abstract class DialogStoreBinding extends ViewDataBinding {


    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Space spacer;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final TextView noteText;

    /**
     * Holds the model most recently passed to setViewModel by an implementation.
     */
    protected HuluStoreDialogViewModel mViewModel;

    protected DialogStoreBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView titleText,
            Space spacer, ConstraintLayout buttonLayout, TextView bodyText, TextView footerText, AppCompatButton positiveButton,
            AppCompatButton negativeButton, TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.spacer = spacer;
        this.buttonLayout = buttonLayout;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.noteText = noteText;
    }

    /**
     * The parameter is annotated nullable, so callers may pass null.
     */
    public abstract void setViewModel(@Nullable HuluStoreDialogViewModel viewModel);
}
