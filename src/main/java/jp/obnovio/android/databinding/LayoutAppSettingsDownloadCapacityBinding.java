/*
 * Typed binding for the download capacity panel in app settings. It exposes three bar views and
 * three size texts that callers fill in themselves, since the layout declares no variables. The
 * subclass resolves these views by resource id into slots 1 to 6. The inflate overloads and bind
 * all use the same layout resource and the default component.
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
 * Binding for layout_app_settings_download_capacity.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutAppSettingsDownloadCapacityBinding extends ViewDataBinding {
    /**
     * A plain View used as a bar, filled from slot 1.
     */
    public final View usedBar;
    /**
     * Filled from slot 2.
     */
    public final View videoBar;
    /**
     * Filled from slot 3, the last of the three bars.
     */
    public final View availableBar;
    /**
     * The first text, filled from slot 4; the three texts follow the bars' order.
     */
    public final TextView usedSizeText;
    /**
     * Filled from slot 5.
     */
    public final TextView videoSizeText;
    /**
     * Filled from slot 6, the highest slot.
     */
    public final TextView availableSizeText;

    /**
     * The parameter order is bars, then texts. The subclass passes slots 1 to 6 in exactly this
     * order, so reordering here without reordering there would swap views or fail the TextView
     * casts.
     */
    protected LayoutAppSettingsDownloadCapacityBinding(Object _bindingComponent, View _root, int _localFieldCount, View usedBar, View videoBar, View availableBar, TextView usedSizeText, TextView videoSizeText, TextView availableSizeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.usedBar = usedBar;
        this.videoBar = videoBar;
        this.availableBar = availableBar;
        this.usedSizeText = usedSizeText;
        this.videoSizeText = videoSizeText;
        this.availableSizeText = availableSizeText;
    }

    /**
     * Inflates against root's layout params; the tree is attached only when attachToRoot is true.
     */
    @NonNull
    public static LayoutAppSettingsDownloadCapacityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_app_settings_download_capacity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attaching.
     */
    @NonNull
    public static LayoutAppSettingsDownloadCapacityBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_app_settings_download_capacity, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Casts the binding for an existing view of this layout to this type.
     */
    public static LayoutAppSettingsDownloadCapacityBinding bind(@NonNull View view) {
        return (LayoutAppSettingsDownloadCapacityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_app_settings_download_capacity);
    }
}
