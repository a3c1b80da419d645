/*
 * Declares the typed binding for the fragment_detail_header_summary layout. It exposes two
 * LinearLayouts named headerOne and headerTwo, three TextViews, a tags LinearLayout, one included
 * header binding, a ConstraintLayout and a SummaryViewModel slot. Instances come from the static
 * inflate methods through ViewDataBinding.inflateInternal. A subclass provides setViewModel and
 * the binding of values to these views.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.detail.header.summary.SummaryViewModel;

public abstract class FragmentDetailHeaderSummaryBinding extends ViewDataBinding {
    public final LinearLayout headerOne;
    public final LinearLayout headerTwo;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final LinearLayout tagsLayout;
    /**
     * An included layout held as a binding rather than a view, so its views are reached through
     * this object.
     */
    public final ItemDetailHeaderBinding headerBinding;
    public final ConstraintLayout rootLayout;
    /**
     * Protected so the subclass's setViewModel can store the model for its bindings.
     */
    protected SummaryViewModel mViewModel;

    /**
     * Every view reference is final and assigned once here from views the subclass maps; the local
     * field count goes to the base class.
     */
    protected FragmentDetailHeaderSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout headerOne
            , LinearLayout headerTwo
            , TextView firstText
            , TextView secondText
            , TextView thirdText
            , LinearLayout tagsLayout
            , ItemDetailHeaderBinding headerBinding
            , ConstraintLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerOne = headerOne;
        this.headerTwo = headerTwo;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.tagsLayout = tagsLayout;
        this.headerBinding = headerBinding;
        this.rootLayout = rootLayout;
    }

    /**
     * Uses the default DataBindingComponent from DataBindingUtil.
     */
    public static FragmentDetailHeaderSummaryBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDetailHeaderSummaryBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                             boolean attachToRoot, Object _bindingComponent) {
        // inflateInternal returns a ViewDataBinding for this layout, which is narrowed here to
        // this type.
        return (FragmentDetailHeaderSummaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_detail_header_summary, root, attachToRoot, _bindingComponent);
    }

    /**
     * Implemented by the subclass, which stores the model and schedules a rebind.
     */
    public abstract void setViewModel(SummaryViewModel ViewModel);
}
