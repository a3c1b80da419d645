/*
 * Typed binding for a banner layout with one background view and one BannerAdvertising variable.
 * Callers set the variable through setBanner or the generic setVariable. The subclass stores the
 * value, marks the binding dirty and notifies listeners. getBanner reads the stored value back.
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
 * Binding for layout_banner.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class LayoutBannerBinding extends ViewDataBinding {

    /**
     * Filled from slot 1 by the subclass.
     */
    @NonNull
    public final android.view.View bannerBackground;

    /**
     * Holds the last value passed to setBanner. It is null until then, and null is accepted.
     */
    @Nullable
    protected jp.obnovio.android.model.BannerAdvertising mBanner;

    /**
     * Only the view is passed in; the banner starts unset.
     */
    protected LayoutBannerBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View bannerBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerBackground = bannerBackground;
    }

    /**
     * Implemented by the subclass, which also flags a rebind and fires a property change. Writing
     * mBanner directly would skip both steps.
     */
    public abstract void setBanner(@Nullable jp.obnovio.android.model.BannerAdvertising banner);

    @Nullable
    public jp.obnovio.android.model.BannerAdvertising getBanner() {
        // Returns the stored value as is, without scheduling a rebind.
        return mBanner;
    }

    @NonNull
    public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates against root; the tree is attached only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_banner, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_banner, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutBannerBinding bind(@NonNull View view) {
        // Casts the binding for an existing banner view to this type.
        return (LayoutBannerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_banner);
    }
}
