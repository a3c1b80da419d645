/*
 * Abstract base for a header with title, subtitle and description TextViews, stored as final
 * fields in the constructor. A subclass binds a FeatureListHeaderViewModel to them through
 * setViewModel.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.viewmodel.FeatureListHeaderViewModel;

public abstract class ViewFeatureListHeaderBinding extends ViewDataBinding {
    protected FeatureListHeaderViewModel viewModel;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descriptionText;

    protected ViewFeatureListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , TextView subtitleText
        , TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
    }

    /**
     * Implementations store the model and schedule its texts to be bound.
     */
    public abstract void setViewModel(FeatureListHeaderViewModel viewModel);

}
