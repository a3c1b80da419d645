/*
 * Declares the view references and two bound variables, an EpisodeMeta and a
 * SeasonEpisodeViewModel, for the season episode screen, and creates the binding by inflating
 * R.layout.fragment_season_episode. The constructor only stores the views and included bindings it
 * receives. The subclass decides which mapped view fills each field and how many local fields it
 * observes. Callers inflate, then pass data through the two abstract setters.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.ui.fragment.SeasonEpisodeViewModel;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentSeasonEpisodeBinding extends ViewDataBinding {
    /**
     * Fields of a binding type hold the child bindings of included layouts; the rest are plain
     * view references fixed at construction.
     */
    public final ViewSortButtonBinding sortButtonBinding;
    public final RecyclerView recyclerView;
    public final FrameLayout frameLayout;
    public final Guideline guideline;
    public final ViewDetailHeaderBinding detailHeaderBinding;
    public final ItemHeaderMetaSeasonEpisodeBinding headerMetaBinding;
    public final ViewOverlayCategoryBinding overlayCategoryBinding;
    public final ConstraintLayout constraintLayout;
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerViewB;
    public final RecyclerView recyclerViewC;
    public final ConstraintLayout constraintLayoutB;
    public final VerticalIndicatorsView indicatorsView;
    /**
     * Bound variables: each stays null until its setter is called, and only subclasses can write
     * them.
     */
    protected EpisodeMeta mEpisodeMeta;
    protected SeasonEpisodeViewModel mViewModel;
    /**
     * Argument order decides which view lands in which field; the two ConstraintLayouts and the
     * three RecyclerViews could be swapped without any type error.
     */
    protected FragmentSeasonEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewSortButtonBinding sortButtonBinding, RecyclerView recyclerView, FrameLayout frameLayout
        , Guideline guideline, ViewDetailHeaderBinding detailHeaderBinding
        , ItemHeaderMetaSeasonEpisodeBinding headerMetaBinding, ViewOverlayCategoryBinding overlayCategoryBinding, ConstraintLayout constraintLayout
        , LinearLayout linearLayout, RecyclerView recyclerViewB, RecyclerView recyclerViewC
        , ConstraintLayout constraintLayoutB, VerticalIndicatorsView indicatorsView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sortButtonBinding = sortButtonBinding;
        this.recyclerView = recyclerView;
        this.frameLayout = frameLayout;
        this.guideline = guideline;
        this.detailHeaderBinding = detailHeaderBinding;
        this.headerMetaBinding = headerMetaBinding;
        this.overlayCategoryBinding = overlayCategoryBinding;
        this.constraintLayout = constraintLayout;
        this.linearLayout = linearLayout;
        this.recyclerViewB = recyclerViewB;
        this.recyclerViewC = recyclerViewC;
        this.constraintLayoutB = constraintLayoutB;
        this.indicatorsView = indicatorsView;
    }
    /**
     * Both setters are abstract, so the concrete binding returned by inflate defines how each
     * value reaches the views.
     */
    public abstract void setEpisodeMeta(jp.obnovio.android.model.EpisodeMeta episodeMeta);

    public abstract void setViewModel(jp.obnovio.android.ui.fragment.SeasonEpisodeViewModel viewModel);

    public static FragmentSeasonEpisodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the globally set default binding component, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSeasonEpisodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes that layout R.layout.fragment_season_episode yields a FragmentSeasonEpisodeBinding.
        return (FragmentSeasonEpisodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_season_episode, root, attachToRoot, bindingComponent);
    }
}
