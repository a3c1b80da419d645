/*
 * Abstract view binding for a play-rights product item that exposes eleven views. They are the
 * name, the rental button, the notes, the rental and viewable period texts, and the price texts,
 * plus two frame layouts. The factories inflate or bind the layout through ViewDataBinding with
 * the default component. The subclass passes the views in constructor order.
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
 * Binding for adapter_list_play_rights_product.xml, written from its callers: the views they reach and the variables they set.
 */
public abstract class AdapterListPlayRightsProductBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView productName;

    @NonNull
    public final android.widget.TextView rentalButton;

    @NonNull
    public final android.widget.TextView notes;

    @NonNull
    public final android.widget.FrameLayout periodLayout;

    @NonNull
    public final android.widget.TextView rentalPeriodDays;

    @NonNull
    public final android.widget.TextView viewablePeriodDays;

    @NonNull
    public final android.widget.TextView viewablePeriodDate;

    @NonNull
    public final android.widget.FrameLayout discountPriceLayout;

    @NonNull
    public final android.widget.TextView price;

    @NonNull
    public final android.widget.TextView beforeDiscountPrice;

    @NonNull
    public final android.widget.TextView discountPrice;

    /**
     * Parameter order must match the slot order the subclass reads, 1 to 11. Swapping two views of
     * the same type would still compile but would bind the wrong view.
     */
    protected AdapterListPlayRightsProductBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView productName, android.widget.TextView rentalButton, android.widget.TextView notes, android.widget.FrameLayout periodLayout, android.widget.TextView rentalPeriodDays, android.widget.TextView viewablePeriodDays, android.widget.TextView viewablePeriodDate, android.widget.FrameLayout discountPriceLayout, android.widget.TextView price, android.widget.TextView beforeDiscountPrice, android.widget.TextView discountPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productName = productName;
        this.rentalButton = rentalButton;
        this.notes = notes;
        this.periodLayout = periodLayout;
        this.rentalPeriodDays = rentalPeriodDays;
        this.viewablePeriodDays = viewablePeriodDays;
        this.viewablePeriodDate = viewablePeriodDate;
        this.discountPriceLayout = discountPriceLayout;
        this.price = price;
        this.beforeDiscountPrice = beforeDiscountPrice;
        this.discountPrice = discountPrice;
    }

    @NonNull
    public static AdapterListPlayRightsProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_list_play_rights_product, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterListPlayRightsProductBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.adapter_list_play_rights_product, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from this layout, without creating any new views.
     */
    public static AdapterListPlayRightsProductBinding bind(@NonNull View view) {
        return (AdapterListPlayRightsProductBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.adapter_list_play_rights_product);
    }
}
