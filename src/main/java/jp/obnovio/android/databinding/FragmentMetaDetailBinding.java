/*
 * Declares the typed binding for the meta detail layout. Besides views such as two guidelines, a
 * poster image and a leanback VerticalGridView, it holds a header and an overlay category binding.
 * The concrete subclass keeps these in step with this binding. A protected viewModel field and an
 * abstract setter complete the type. Both inflate factories end in ViewDataBinding.inflateInternal
 * with R.layout.fragment_meta_detail, and the short one uses DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import jp.obnovio.android.R;
import jp.obnovio.android.feature.metadetail.MetaDetailViewModel;

/**
 * Abstract binding for layout R.layout.fragment_meta_detail. headerBinding and overlayBinding are child bindings of
 * included layouts, not views.
 */
public abstract class FragmentMetaDetailBinding extends ViewDataBinding {


    /**
     * The subclass maps this include inside frameLayout.
     */
    public final ViewDetailHeaderBinding headerBinding;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final FrameLayout frameLayout;
    public final ImageView posterImage;
    public final FrameLayout detailFrame;
    public final VerticalGridView gridView;
    /**
     * The subclass maps this include inside contentLayout.
     */
    public final ViewOverlayCategoryBinding overlayBinding;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout rootLayout;
    // variables
    protected MetaDetailViewModel viewModel;
    protected FragmentMetaDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
         , ViewDetailHeaderBinding headerBinding
        , Guideline startGuideline
        , Guideline endGuideline
        , FrameLayout frameLayout
        , ImageView posterImage
        , FrameLayout detailFrame
        , VerticalGridView gridView
        , ViewOverlayCategoryBinding overlayBinding
        , ConstraintLayout contentLayout
        , ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.frameLayout = frameLayout;
        this.posterImage = posterImage;
        this.detailFrame = detailFrame;
        this.gridView = gridView;
        this.overlayBinding = overlayBinding;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
    }
    //setters
    public abstract void setViewModel(MetaDetailViewModel viewModel);
    public static FragmentMetaDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMetaDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (FragmentMetaDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_meta_detail, root, attachToRoot, bindingComponent);
    }
}
