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
 * Binding for layout_app_settings_download_capacity.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutAppSettingsDownloadCapacityBinding extends ViewDataBinding {

    protected LayoutAppSettingsDownloadCapacityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LayoutAppSettingsDownloadCapacityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_app_settings_download_capacity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutAppSettingsDownloadCapacityBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_app_settings_download_capacity, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutAppSettingsDownloadCapacityBinding bind(@NonNull View view) {
        return (LayoutAppSettingsDownloadCapacityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_app_settings_download_capacity);
    }
}
