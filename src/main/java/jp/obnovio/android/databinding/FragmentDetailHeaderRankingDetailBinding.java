/*
 * Declares the typed binding for the fragment_detail_header_ranking_detail layout: two included
 * header bindings, a LinearLayout and a RankingDetailViewModel slot. The static inflate methods
 * create instances through ViewDataBinding.inflateInternal. A subclass implements setViewModel and
 * the binding logic.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.detail.header.ranking.RankingDetailViewModel;

public abstract class FragmentDetailHeaderRankingDetailBinding extends ViewDataBinding {
    public final ItemDetailHeaderBinding primaryHeader;
    public final ItemDetailHeaderBinding secondaryHeader;
    public final LinearLayout rootLayout;
    /**
     * Assigned by the subclass's setViewModel and read in its executeBindings.
     */
    protected RankingDetailViewModel mViewModel;

    /**
     * Each view reference is final and set once here, from views the subclass maps.
     */
    protected FragmentDetailHeaderRankingDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ItemDetailHeaderBinding primaryHeader
            , ItemDetailHeaderBinding secondaryHeader
            , LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryHeader = primaryHeader;
        this.secondaryHeader = secondaryHeader;
        this.rootLayout = rootLayout;
    }

    /**
     * Falls back to DataBindingUtil's default component.
     */
    public static FragmentDetailHeaderRankingDetailBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDetailHeaderRankingDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                   boolean attachToRoot, Object _bindingComponent) {
        // inflateInternal returns a ViewDataBinding for this layout, which is narrowed here to
        // this type.
        return (FragmentDetailHeaderRankingDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_detail_header_ranking_detail, root, attachToRoot, _bindingComponent);
    }

    public abstract void setViewModel(RankingDetailViewModel ViewModel);
}
