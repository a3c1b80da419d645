/*
 * Holds the view handles and view-model field for the fragment_point_purchase layout. A subclass
 * passes the views into the constructor and does all the binding work. The inflate methods create
 * that binding from the layout.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.feature.point.purchase.PointPurchaseViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentPointPurchaseBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView buttonFirst;
    @NonNull
    public final android.widget.TextView textSecond;
    @NonNull
    public final android.view.View viewOne;
    @NonNull
    public final android.view.View viewTwo;
    @NonNull
    public final android.widget.TextView buttonThird;
    @NonNull
    public final VerticalGridView gridView;
    @NonNull
    public final android.widget.TextView buttonFourth;
    @NonNull
    public final android.widget.LinearLayout layoutContainer;
    /**
     * A binding for an included layout rather than a view; the subclass forwards invalidation, the
     * lifecycle owner and the points value to it.
     */
    @NonNull
    public final ViewUserPointsBinding userPointsBinding;
    @NonNull
    public final VerticalIndicatorsView indicatorsView;
    @Bindable
    protected PointPurchaseViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers with the base
     * class.
     */
    protected FragmentPointPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView buttonFirst
        , android.widget.TextView textSecond
        , android.view.View viewOne
        , android.view.View viewTwo
        , android.widget.TextView buttonThird
        , VerticalGridView gridView
        , android.widget.TextView buttonFourth
        , android.widget.LinearLayout layoutContainer
        , ViewUserPointsBinding userPointsBinding
        , VerticalIndicatorsView indicatorsView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonFirst = buttonFirst;
        this.textSecond = textSecond;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.buttonThird = buttonThird;
        this.gridView = gridView;
        this.buttonFourth = buttonFourth;
        this.layoutContainer = layoutContainer;
        this.userPointsBinding = userPointsBinding;
        this.indicatorsView = indicatorsView;



    }
    /**
     * The two overloads take PointPurchaseViewModel types from different packages. A call picks
     * one by the argument's static type, so a bare null literal is ambiguous and needs a cast.
     */
    public abstract void setViewModel(@Nullable PointPurchaseViewModel viewModel);

    /**
     * The phone purchase page binds its own view model: the three links open its documents.
     */
    public abstract void setViewModel(@Nullable jp.obnovio.android.feature.point.PointPurchaseViewModel viewModel);

    /**
     * Falls back to whatever default DataBindingComponent DataBindingUtil holds.
     */
    @NonNull
    public static FragmentPointPurchaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates fragment_point_purchase and returns the binding tied to that
     * layout; the cast holds because that binding extends this class.
     */
    @NonNull
    public static FragmentPointPurchaseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentPointPurchaseBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_point_purchase, root, attachToRoot, component);
    }
}
