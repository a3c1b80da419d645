/*
 * Declares the safety mode time setting layout's views as final fields, including an included
 * drumroll layout binding, plus the view model field that a subclass fills through setViewModel.
 * The inflate methods always create the layout detached, with no parent, and cast the resulting
 * binding to this type.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.viewmodel.safety.SafetyModeTimeSettingViewModel;

/**
 * Abstract; setViewModel and the binding passes are left to a subclass.
 */
public abstract class FragmentSafetyModeTimeSettingBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Holds the binding of an included layout rather than a plain view.
     */
    @NonNull
    public final ViewDrumrollLayoutBinding drumrollLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * Null until a subclass's setViewModel stores a value.
     */
    protected SafetyModeTimeSettingViewModel mViewModel;

    /**
     * Stores the views once. Subclasses must pass them in this order: title, subtitle, drumroll
     * binding, value, content layout, footer.
     */
    protected FragmentSafetyModeTimeSettingBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText, ViewDrumrollLayoutBinding drumrollLayout, TextView valueText, LinearLayout contentLayout, TextView footerText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.drumrollLayout = drumrollLayout;
        this.valueText = valueText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    public abstract void setViewModel(@Nullable SafetyModeTimeSettingViewModel viewModel);

    /**
     * Inflates detached with the default binding component; the two-argument form accepts a custom
     * component instead.
     */
    @NonNull
    public static FragmentSafetyModeTimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSafetyModeTimeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentSafetyModeTimeSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_time_setting,null, false, bindingComponent);
    }
}
