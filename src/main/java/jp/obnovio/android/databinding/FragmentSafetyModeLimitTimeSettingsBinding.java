/*
 * Abstract binding for the safety-mode time-limit settings layout, exposing a unit label, a
 * FrameLayout container, two NumberPickers and a HighlightTextView. It declares no variables, so
 * code using it drives the views directly. The concrete subclass passes the views to the
 * constructor, and the static methods inflate or bind fragment_safety_mode_limit_time_settings
 * through the default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for fragment_safety_mode_limit_time_settings.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class FragmentSafetyModeLimitTimeSettingsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView unitText;

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    /**
     * A NumberPicker keeps its value between its own minimum and maximum; this class sets neither
     * range nor value.
     */
    @NonNull
    public final android.widget.NumberPicker hourPicker;

    /**
     * Same type as hourPicker, so only the subclass's slot order tells the two pickers apart.
     */
    @NonNull
    public final android.widget.NumberPicker minutePicker;

    /**
     * HighlightTextView comes from jp.obnovio.android.widgets; its behaviour is defined there.
     */
    @NonNull
    public final jp.obnovio.android.widgets.HighlightTextView descriptionText;

    /**
     * Views are stored in parameter order, which the subclass fills from mapped slots 1 to 5.
     */
    protected FragmentSafetyModeLimitTimeSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView unitText, android.widget.FrameLayout frameContainer, android.widget.NumberPicker hourPicker, android.widget.NumberPicker minutePicker, jp.obnovio.android.widgets.HighlightTextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unitText = unitText;
        this.frameContainer = frameContainer;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static FragmentSafetyModeLimitTimeSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated root
        // stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_limit_time_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSafetyModeLimitTimeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not resolved against a
        // container.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_safety_mode_limit_time_settings, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSafetyModeLimitTimeSettingsBinding bind(@NonNull View view) {
        // Binds the layout to an already inflated view and casts the result to this type.
        return (FragmentSafetyModeLimitTimeSettingsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_safety_mode_limit_time_settings);
    }
}
