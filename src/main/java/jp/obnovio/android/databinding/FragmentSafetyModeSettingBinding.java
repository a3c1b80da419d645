/*
 * Declares the safety mode setting layout's views as final fields: three TextViews and two
 * FrameLayouts. Its inflate methods create the layout without a parent. It has no view model or
 * variable, so subclasses only supply the view wiring.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Subclasses pass the views through the constructor; this base only stores them.
 */
public abstract class FragmentSafetyModeSettingBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout frameFirst;

    @NonNull
    public final FrameLayout frameSecond;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView titleText;

    /**
     * Stores each view once. Subclasses must pass the views in this order: title, description,
     * first frame, label, second frame.
     */
    protected FragmentSafetyModeSettingBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView descriptionText, FrameLayout frameFirst, TextView labelText, FrameLayout frameSecond) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.frameFirst = frameFirst;
        this.labelText = labelText;
        this.frameSecond = frameSecond;
    }

    /**
     * Takes no parent or attach flag: the layout is always inflated detached, with a null root and
     * attachToRoot false.
     */
    @NonNull
    public static FragmentSafetyModeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSafetyModeSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentSafetyModeSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_setting,null, false, bindingComponent);
    }
}
