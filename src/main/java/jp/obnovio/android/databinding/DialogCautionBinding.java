/*
 * Declares the view references and the view model slot for the caution dialog layout, and inflates
 * that layout into a concrete binding. The constructor only stores the views that a subclass pulls
 * out of its bindings array. Both inflate overloads end in inflateInternal with
 * R.layout.dialog_caution; the three-argument form supplies the default DataBindingComponent.
 * Callers then hand a CautionDialogViewModel to setViewModel, which subclasses implement.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.fragment.CautionDialogViewModel;

public abstract class DialogCautionBinding extends ViewDataBinding {


    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Space spacer;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatButton positiveButton;

    @NonNull
    public final AppCompatButton negativeButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView messageText;

    /**
     * Holds the model most recently passed to setViewModel; the implementation reads it when
     * binding views.
     */
    protected CautionDialogViewModel mViewModel;

    protected DialogCautionBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout contentLayout, Space spacer,
            ConstraintLayout buttonLayout, TextView titleText, AppCompatButton positiveButton, AppCompatButton negativeButton, ScrollView scrollView,
            TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.spacer = spacer;
        this.buttonLayout = buttonLayout;
        this.titleText = titleText;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.scrollView = scrollView;
        this.messageText = messageText;
    }

    /**
     * Implementations store the model and schedule a rebind rather than updating views at once.
     */
    public abstract void setViewModel(@Nullable CautionDialogViewModel viewModel);

    @NonNull
    public static DialogCautionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // DataBindingUtil's default component is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCautionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: true adds the inflated tree to root, while false
        // only uses root for layout parameters.
        return ViewDataBinding.<DialogCautionBinding>inflateInternal(inflater, R.layout.dialog_caution, root, attachToRoot, component);
    }
}
