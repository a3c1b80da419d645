/*
 * Holds references to the fifteen views of a realtime detail header. They include text views, two
 * divider Views, a TagListView and a RoundedCornerTextView badge. A RealtimeDetailHeaderViewModel
 * variable sits alongside them. The constructor calls the ViewDataBinding constructor and then
 * stores each view it receives. A subclass implements setViewModel, which is the public way the
 * model gets assigned.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.RoundedCornerTextView;
import jp.obnovio.android.ui.viewmodel.realtime.RealtimeDetailHeaderViewModel;
import jp.obnovio.android.widget.TagListView;

public abstract class ViewRealtimeDetailHeaderBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView infoText;
    public final LinearLayout infoLayout;
    public final TextView statusText;
    public final LinearLayout statusLayout;
    public final TextView durationText;
    public final TextView genreText;
    public final TextView castText;
    public final View topDivider;
    public final View bottomDivider;
    public final TagListView tagList;
    public final TextView ratingText;
    public final RoundedCornerTextView badgeText;
    public final LinearLayout badgeLayout;
    /**
     * Protected with no getter here. Writes from outside go through the abstract setViewModel,
     * whose implementation decides which of the views it refreshes.
     */
    protected RealtimeDetailHeaderViewModel viewModel;

    protected ViewRealtimeDetailHeaderBinding(Object bindingComponent, View root, int localFieldCount
            , TextView titleText
            , TextView subtitleText
            , TextView infoText
            , LinearLayout infoLayout
            , TextView statusText
            , LinearLayout statusLayout
            , TextView durationText
            , TextView genreText
            , TextView castText
            , View topDivider
            , View bottomDivider
            , TagListView tagList
            , TextView ratingText
            , RoundedCornerTextView badgeText
            , LinearLayout badgeLayout
    ) {
        // As Java requires, super runs first, so the views are assigned only after the base
        // binding is built with the given localFieldCount.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.infoText = infoText;
        this.infoLayout = infoLayout;
        this.statusText = statusText;
        this.statusLayout = statusLayout;
        this.durationText = durationText;
        this.genreText = genreText;
        this.castText = castText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.tagList = tagList;
        this.ratingText = ratingText;
        this.badgeText = badgeText;
        this.badgeLayout = badgeLayout;
    }

    public abstract void setViewModel(RealtimeDetailHeaderViewModel ViewModel);
}
