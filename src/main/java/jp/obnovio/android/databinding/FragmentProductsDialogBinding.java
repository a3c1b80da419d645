/*
 * Declares the bound views of a products dialog layout, including an included ViewPointUseBinding
 * for the point-use row, and a ProductsViewModel slot that a concrete subclass fills through
 * setViewModel. The subclass passes the located views to the constructor, which stores them in
 * public final fields.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.feature.product_purchase.ProductsViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentProductsDialogBinding extends ViewDataBinding {
    public final View firstDivider;
    public final ViewPointUseBinding pointUseView;
    public final VerticalGridView productsGrid;
    public final ProgressBar progressBar;
    public final View secondDivider;
    public final TextView subtitleView;
    public final View thirdDivider;
    public final TextView titleView;
    public final VerticalIndicatorsView indicatorsView;
    protected ProductsViewModel viewModel;

    /**
     * The parameter order differs from the field order, so subclasses must match this signature
     * exactly when passing views.
     */
    protected FragmentProductsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView subtitleView, View firstDivider, View secondDivider, View thirdDivider, ViewPointUseBinding pointUseView, VerticalGridView productsGrid, ProgressBar progressBar, VerticalIndicatorsView indicatorsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.pointUseView = pointUseView;
        this.productsGrid = productsGrid;
        this.progressBar = progressBar;
        this.indicatorsView = indicatorsView;
    }

    /**
     * The concrete binding stores the model, sets its dirty bit and schedules a rebind.
     */
    public abstract void setViewModel(ProductsViewModel productsViewModel);
}
