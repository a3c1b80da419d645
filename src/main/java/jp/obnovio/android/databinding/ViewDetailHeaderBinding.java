/*
 * Abstract base binding for the detail header. It holds final references to the header's views,
 * one nested binding for an included purchased-tag layout, and a view model that a subclass sets
 * through setViewModel. A subclass such as ViewDetailHeaderBindingImpl finds the views and passes
 * them into the constructor once. From then on it reads the view model's data into a subset of
 * those views when it rebinds, while the references themselves never change.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.view.TopRankingView;
import jp.obnovio.android.ui.viewmodel.DetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

public abstract class ViewDetailHeaderBinding extends ViewDataBinding {

    public final TextViewEx descriptionText;

    public final LinearLayout contentLayout;

    public final ConstraintLayout headerLayout;

    public final TextView genreText;

    public final LinearLayout rankingContainer;

    public final TextView titleText;

    public final ImageView thumbnail;

    public final TopRankingView topRankingView;

    public final TagListView tagList;

    /**
     * Null until setViewModel runs. It is protected so the subclass can read it during a rebind;
     * ViewDetailHeaderBindingImpl assigns it without any null check and binds defaults when it is
     * null.
     */
    protected DetailHeaderViewModel viewModel;

    public final TextView ratingText;

    public final TextView synopsisText;

    public final TextView castText;

    public final View dividerTop;

    public final View dividerBottom;

    public final TextView staffText;

    public final SentencesView sentencesView;

    public final TextView durationText;

    public final TextView badgeText;

    /**
     * Held as a binding rather than a view; the subclass passes invalidation, the lifecycle owner
     * and pending-binding checks on to it along with its own.
     */
    public final ItemTagPurchasedBinding purchasedTagBinding;

    public final TextViewEx contentFrame;
    /**
     * Stores each argument unchanged. The parameter order differs from the field order, so callers
     * must pass the views in this parameter order. _localFieldCount tells the base class how many
     * observed slots the subclass uses.
     */
    protected ViewDetailHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnail
        , LinearLayout contentLayout
        , TextViewEx descriptionText
        , TextView titleText
        , ConstraintLayout headerLayout
        , TextView ratingText
        , TextView genreText
        , TextView synopsisText
        , View dividerTop
        , View dividerBottom
        , TextView castText
        , TextView staffText
        , LinearLayout rankingContainer
        , TopRankingView topRankingView
        , SentencesView sentencesView
        , TextView durationText
        , TagListView tagList
        , ItemTagPurchasedBinding purchasedTagBinding
        , TextView badgeText, TextViewEx contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.contentLayout = contentLayout;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.ratingText = ratingText;
        this.genreText = genreText;
        this.synopsisText = synopsisText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.castText = castText;
        this.staffText = staffText;
        this.rankingContainer = rankingContainer;
        this.topRankingView = topRankingView;
        this.sentencesView = sentencesView;
        this.durationText = durationText;
        this.tagList = tagList;
        this.purchasedTagBinding = purchasedTagBinding;
        this.badgeText = badgeText;
        this.contentFrame = contentFrame;
    }

    public abstract void setViewModel(DetailHeaderViewModel viewModel);

}
