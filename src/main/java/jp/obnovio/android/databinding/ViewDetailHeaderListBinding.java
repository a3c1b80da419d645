/*
 * Abstract base binding for a list variant of the detail header. It holds final references to
 * eleven views and one included purchased-tag binding, all assigned once by the constructor from
 * arguments a subclass supplies. It declares no view model field or setter, so this type exposes
 * only the view references.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.ui.view.TopRankingView;
import jp.obnovio.android.widget.TagListView;

public abstract class ViewDetailHeaderListBinding extends ViewDataBinding {

    public final TextViewEx descriptionText;

    public final LinearLayout rankingContainer;

    public final ImageView thumbnail;

    public final TextView durationText;

    public final TextView titleText;

    public final TopRankingView topRankingView;

    public final LinearLayout tagsLayout;

    public final TagListView tagList;

    public final SentencesView sentencesView;

    /**
     * The included purchased-tag layout's binding, held as a binding rather than as a view.
     */
    public final ItemTagPurchasedBinding purchasedTagBinding;

    public final LinearLayout priceLayout;
    public final TextViewEx priceText;
    /**
     * The parameter order differs from the field order, so a subclass must pass the views in this
     * order. _localFieldCount gives the number of observed slots it uses.
     */
    protected ViewDetailHeaderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnail
        , TextView titleText
        , TextViewEx descriptionText
        , LinearLayout tagsLayout
        , TopRankingView topRankingView
        , LinearLayout rankingContainer
        , SentencesView sentencesView
        , TagListView tagList
        , ItemTagPurchasedBinding purchasedTagBinding
        , TextView durationText, LinearLayout priceLayout, TextViewEx priceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.tagsLayout = tagsLayout;
        this.topRankingView = topRankingView;
        this.rankingContainer = rankingContainer;
        this.sentencesView = sentencesView;
        this.tagList = tagList;
        this.purchasedTagBinding = purchasedTagBinding;
        this.durationText = durationText;
        this.priceLayout = priceLayout;
        this.priceText = priceText;
    }

}
