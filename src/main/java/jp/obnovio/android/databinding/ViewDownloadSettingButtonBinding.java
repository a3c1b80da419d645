/*
 * Declares the typed handle for view_download_setting_button, exposing its label TextView and no
 * variables. The two inflate overloads differ only in whether a parent and an attach flag are
 * given. Both, like bind, go through ViewDataBinding with the default component and this layout
 * id.
 */
package jp.obnovio.android.databinding;

import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;

/**
 * Binding for view_download_setting_button.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class ViewDownloadSettingButtonBinding extends ViewDataBinding {
    public final TextView labelText;

    /**
     * The label has no null annotation; it holds whatever view the subclass passes from its id
     * slot.
     */
    protected ViewDownloadSettingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView labelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
    }

    @NonNull
    public static ViewDownloadSettingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_download_setting_button, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDownloadSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.view_download_setting_button, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDownloadSettingButtonBinding bind(@NonNull View view) {
        return (ViewDownloadSettingButtonBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_download_setting_button);
    }
}
