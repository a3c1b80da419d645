/*
 * Declares the typed binding for the fragment_detail_header_content_detail layout: two included
 * header bindings, the LinearLayout holding them and a ContentDetailViewModel slot. The static
 * inflate methods create instances through ViewDataBinding.inflateInternal. A subclass supplies
 * setViewModel and the binding logic.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.detail.header.contentdetail.ContentDetailViewModel;

public abstract class FragmentDetailHeaderContentDetailBinding extends ViewDataBinding {
    public final ItemDetailHeaderBinding primaryHeader;
    public final LinearLayout contentLayout;
    public final ItemDetailHeaderBinding secondaryHeader;
    /**
     * Written by the subclass's setViewModel and read during its executeBindings.
     */
    protected ContentDetailViewModel mViewModel;

    /**
     * Each view reference is final and assigned once here, from views the subclass has already
     * mapped.
     */
    protected FragmentDetailHeaderContentDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ItemDetailHeaderBinding primaryHeader
            , LinearLayout contentLayout
            , ItemDetailHeaderBinding secondaryHeader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryHeader = primaryHeader;
        this.contentLayout = contentLayout;
        this.secondaryHeader = secondaryHeader;
    }

    /**
     * Uses the default DataBindingComponent from DataBindingUtil.
     */
    public static FragmentDetailHeaderContentDetailBinding inflate(
            LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDetailHeaderContentDetailBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                                   boolean attachToRoot, Object _bindingComponent) {
        // inflateInternal returns a ViewDataBinding for this layout, which is narrowed here to
        // this type.
        return (FragmentDetailHeaderContentDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_detail_header_content_detail, root, attachToRoot, _bindingComponent);
    }

    public abstract void setViewModel(ContentDetailViewModel ViewModel);
}
