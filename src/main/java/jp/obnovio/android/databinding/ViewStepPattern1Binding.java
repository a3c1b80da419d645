/*
 * Declares a binding that exposes three views (icon, label, subtitle) and holds a StepViewModel.
 * ViewStepPattern1BindingImpl implements the setter to observe the model and refresh those views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.StepViewModel;

public abstract class ViewStepPattern1Binding extends ViewDataBinding {

    protected ViewStepPattern1Binding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView icon, TextView label, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
        this.subtitle = subtitle;
    }
    public final AppCompatImageView icon;
    public final TextView label;
    public final TextView subtitle;
    /**
     * Assigned only through setViewModel and read once at the start of each binding pass.
     */
    protected StepViewModel mViewModel;

    public abstract void setViewModel(StepViewModel viewModel);
}
