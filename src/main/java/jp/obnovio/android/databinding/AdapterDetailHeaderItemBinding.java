/*
 * Abstract data binding base for the detail header item. It holds one public final reference for
 * each view and each included binding that the layout exposes. The generated subclass passes every
 * reference through the protected constructor, which copies each argument into the field of the
 * same name. After construction the references never change.
 */
package jp.obnovio.android.databinding;

import jp.obnovio.android.ui.view.DetailItemLayout;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TextViewEx;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public abstract class AdapterDetailHeaderItemBinding extends ViewDataBinding {


    /**
     * The numbered fields (imageView to imageView4, textView1 to textView11, view to view4,
     * linearLayout to linearLayout3, constraintLayout to constraintLayout3) are told apart only by
     * their place in the constructor's argument list, so the subclass call alone decides which
     * view each one holds.
     */
    public final ImageView imageView;

    public final TextView titleText;

    public final ImageView imageView1;

    public final BannerView bannerView;

    public final HorizontalScrollView scrollView;

    public final TextView textView1;

    public final LinearLayout linearLayout;

    /**
     * textView2 to textView5 are adjacent TextView parameters. If their arguments were passed in
     * swapped order the code would still compile, but each field would hold the other's view.
     */
    public final TextView textView2;

    public final TextView textView3;

    public final TextView textView4;

    public final TextView textView5;

    /**
     * Declared as plain View, so only View methods are reachable without a cast; view1 to view4
     * and the divider and shadow fields are the same.
     */
    public final View view;

    public final TextViewEx textViewEx;

    public final LinearLayout linearLayout1;

    /**
     * A ConstraintLayout Guideline held by reference, like guideline1 below; its own setters can
     * shift the guide at run time.
     */
    public final Guideline guideline;

    /**
     * This class sets no adapter or layout manager on the RecyclerView; code that reads the field
     * must attach them.
     */
    public final RecyclerView recyclerView;

    public final ConstraintLayout constraintLayout;

    public final View view1;

    /**
     * The first of the included-layout bindings. This one and the favorite, purchased badge,
     * share, viewing and unplayable fields hold binding objects rather than views, so views inside
     * those layouts are reached through each binding object.
     */
    public final PrecautionIconLayoutBinding precautionIconBinding;

    public final MediaRouteButtonWrapper mediaRouteButton;

    public final FavoriteIconLayoutBinding favoriteIconBinding;

    public final LinearLayout linearLayout2;

    public final TextView textView6;

    public final ViewPurchasedBadgeBinding purchasedBadgeBinding;

    public final ConstraintLayout constraintLayout1;

    public final ImageView imageView2;

    /**
     * textView7 to textView9 are three TextView parameters in a row, where a swap of arguments
     * would also go unnoticed by the compiler.
     */
    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    public final SafetyModeProgressBar progressBar;

    public final ImageView imageView3;

    /**
     * spinner and spinner1 share the Spinner type with seasonSpinner and sortOrderSpinner further
     * down, so the type alone does not tell the four apart.
     */
    public final Spinner spinner;

    public final View view2;

    public final View view3;

    public final SentencesView sentencesView;

    public final TextView textView10;

    public final ShareIconLayoutBinding shareIconBinding;

    public final Spinner spinner1;

    public final ConstraintLayout constraintLayout2;

    public final Guideline guideline1;

    public final View view4;

    public final ConstraintLayout constraintLayout3;

    public final LinearLayout linearLayout3;

    /**
     * Unlike the other image fields, this one is typed as AppCompatImageView, so AppCompat-only
     * methods are reachable here without a cast, and it still fits wherever an ImageView is
     * expected.
     */
    public final AppCompatImageView imageView4;

    public final LayoutViewingTrailerBinding viewingTrailerBinding;

    public final LayoutUnplayableBinding unplayableBinding;

    /**
     * Held next to unplayableBinding but with a different type, so code that takes one of the two
     * cannot be handed the other.
     */
    public final LayoutUnplayableFireOsBinding unplayableFireOsBinding;

    public final LayoutViewingConfirmBinding viewingConfirmBinding;

    public final LayoutViewingEpisodeBinding viewingEpisodeBinding;

    public final TextView textView11;

    /**
     * safetyModeLockButton and the fields after it are assigned last in the constructor, in the
     * order they are declared here.
     */
    public final ImageView safetyModeLockButton;
    public final LinearLayout addInfoItems;
    public final LinearLayout awardArea;
    public final LinearLayout awardList;
    public final TextView badgeText;
    public final View buttonContainerDivider;
    public final LinearLayout castList;
    public final View castStaffDivider;
    public final TextView castTitle;
    public final TextView catchCopyText;
    public final LinearLayout categoryArea;
    public final LinearLayout categoryList;
    /**
     * The only field typed as DetailItemLayout; this class just holds the reference and calls
     * nothing on it.
     */
    public final DetailItemLayout channel;
    public final LinearLayout channelArea;
    public final TextView childrenHeaderText;
    public final LinearLayout closeContainer;
    public final TextView copyright;
    public final TextView deliveryStartAt;
    public final View deliveryStartAtDivider;
    public final View descriptionShadow;
    public final LinearLayout directorList;
    public final TextView directorTitle;
    public final ImageView imageMyList;
    public final LinearLayout infoButton;
    public final LinearLayout myListButton;
    public final LinearLayout originalList;
    public final TextView originalTitle;
    public final TextView partsCastStaffTitle;
    public final LinearLayout producerList;
    public final TextView producerTitle;
    public final TextView publishYear;
    public final LinearLayout publishYearArea;
    public final TextView recommendHeaderText;
    public final TextView relationHeaderText;
    /**
     * seasonSpinner and sortOrderSpinner come near the end of the parameter list, far from spinner
     * and spinner1, so edits to the list must keep the four in their separate places.
     */
    public final Spinner seasonSpinner;
    public final LinearLayout seeMoreContainer;
    public final LinearLayout seeMoreLayout;
    public final View selectBar;
    public final LinearLayout shareButton;
    public final Spinner sortOrderSpinner;
    public final LinearLayout summaryArea;
    public final LinearLayout tagsArea;
    public final TextView textDescription;
    public final TextView textDescriptionShort;
    public final TextView textMyList;
    public final ImageView thumbnail;
    /**
     * Passes the binding component, root and _localFieldCount to ViewDataBinding, then stores
     * every argument in its same-named field. All arguments are positional and many share a type,
     * so the subclass call must list them in exactly this order. The compiler catches a wrong type
     * but not a swap within one type: passing the view meant for textView3 where textView2 is
     * expected leaves each field pointing at the other's view.
     */
    protected AdapterDetailHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, TextView titleText, ImageView imageView1, BannerView bannerView, HorizontalScrollView scrollView, TextView textView1, LinearLayout linearLayout, TextView textView2, TextView textView3, TextView textView4, TextView textView5, View view, TextViewEx textViewEx, LinearLayout linearLayout1, Guideline guideline, RecyclerView recyclerView, ConstraintLayout constraintLayout, View view1, PrecautionIconLayoutBinding precautionIconBinding, MediaRouteButtonWrapper mediaRouteButton, FavoriteIconLayoutBinding favoriteIconBinding, LinearLayout linearLayout2, TextView textView6, ViewPurchasedBadgeBinding purchasedBadgeBinding, ConstraintLayout constraintLayout1, ImageView imageView2, TextView textView7, TextView textView8, TextView textView9, SafetyModeProgressBar progressBar, ImageView imageView3, Spinner spinner, View view2, View view3, SentencesView sentencesView, TextView textView10, ShareIconLayoutBinding shareIconBinding, Spinner spinner1, ConstraintLayout constraintLayout2, Guideline guideline1, View view4, ConstraintLayout constraintLayout3, LinearLayout linearLayout3, AppCompatImageView imageView4, LayoutViewingTrailerBinding viewingTrailerBinding, LayoutUnplayableBinding unplayableBinding, LayoutUnplayableFireOsBinding unplayableFireOsBinding, LayoutViewingConfirmBinding viewingConfirmBinding, LayoutViewingEpisodeBinding viewingEpisodeBinding, TextView textView11, ImageView safetyModeLockButton, LinearLayout addInfoItems, LinearLayout awardArea, LinearLayout awardList, TextView badgeText, View buttonContainerDivider, LinearLayout castList, View castStaffDivider, TextView castTitle, TextView catchCopyText, LinearLayout categoryArea, LinearLayout categoryList, DetailItemLayout channel, LinearLayout channelArea, TextView childrenHeaderText, LinearLayout closeContainer, TextView copyright, TextView deliveryStartAt, View deliveryStartAtDivider, View descriptionShadow, LinearLayout directorList, TextView directorTitle, ImageView imageMyList, LinearLayout infoButton, LinearLayout myListButton, LinearLayout originalList, TextView originalTitle, TextView partsCastStaffTitle, LinearLayout producerList, TextView producerTitle, TextView publishYear, LinearLayout publishYearArea, TextView recommendHeaderText, TextView relationHeaderText, Spinner seasonSpinner, LinearLayout seeMoreContainer, LinearLayout seeMoreLayout, View selectBar, LinearLayout shareButton, Spinner sortOrderSpinner, LinearLayout summaryArea, LinearLayout tagsArea, TextView textDescription, TextView textDescriptionShort, TextView textMyList, ImageView thumbnail) {
        // Runs before any field is set, so everything the superclass constructor does happens
        // while these references are still null.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.imageView1 = imageView1;
        this.bannerView = bannerView;
        this.scrollView = scrollView;
        this.textView1 = textView1;
        this.linearLayout = linearLayout;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.view = view;
        this.textViewEx = textViewEx;
        this.linearLayout1 = linearLayout1;
        this.guideline = guideline;
        this.recyclerView = recyclerView;
        this.constraintLayout = constraintLayout;
        this.view1 = view1;
        // Included bindings are stored as given; this constructor does not link them to this
        // binding as contained ones.
        this.precautionIconBinding = precautionIconBinding;
        this.mediaRouteButton = mediaRouteButton;
        this.favoriteIconBinding = favoriteIconBinding;
        this.linearLayout2 = linearLayout2;
        this.textView6 = textView6;
        this.purchasedBadgeBinding = purchasedBadgeBinding;
        this.constraintLayout1 = constraintLayout1;
        this.imageView2 = imageView2;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.progressBar = progressBar;
        this.imageView3 = imageView3;
        this.spinner = spinner;
        this.view2 = view2;
        this.view3 = view3;
        this.sentencesView = sentencesView;
        this.textView10 = textView10;
        this.shareIconBinding = shareIconBinding;
        this.spinner1 = spinner1;
        this.constraintLayout2 = constraintLayout2;
        this.guideline1 = guideline1;
        this.view4 = view4;
        this.constraintLayout3 = constraintLayout3;
        this.linearLayout3 = linearLayout3;
        this.imageView4 = imageView4;
        this.viewingTrailerBinding = viewingTrailerBinding;
        this.unplayableBinding = unplayableBinding;
        this.unplayableFireOsBinding = unplayableFireOsBinding;
        this.viewingConfirmBinding = viewingConfirmBinding;
        this.viewingEpisodeBinding = viewingEpisodeBinding;
        this.textView11 = textView11;
        // The descriptively named references follow in declaration order, which makes them easy to
        // check against the parameter list.
        this.safetyModeLockButton = safetyModeLockButton;
        this.addInfoItems = addInfoItems;
        this.awardArea = awardArea;
        this.awardList = awardList;
        this.badgeText = badgeText;
        this.buttonContainerDivider = buttonContainerDivider;
        this.castList = castList;
        this.castStaffDivider = castStaffDivider;
        this.castTitle = castTitle;
        this.catchCopyText = catchCopyText;
        this.categoryArea = categoryArea;
        this.categoryList = categoryList;
        this.channel = channel;
        this.channelArea = channelArea;
        this.childrenHeaderText = childrenHeaderText;
        this.closeContainer = closeContainer;
        this.copyright = copyright;
        this.deliveryStartAt = deliveryStartAt;
        this.deliveryStartAtDivider = deliveryStartAtDivider;
        this.descriptionShadow = descriptionShadow;
        this.directorList = directorList;
        this.directorTitle = directorTitle;
        this.imageMyList = imageMyList;
        this.infoButton = infoButton;
        this.myListButton = myListButton;
        this.originalList = originalList;
        this.originalTitle = originalTitle;
        this.partsCastStaffTitle = partsCastStaffTitle;
        this.producerList = producerList;
        this.producerTitle = producerTitle;
        this.publishYear = publishYear;
        this.publishYearArea = publishYearArea;
        this.recommendHeaderText = recommendHeaderText;
        this.relationHeaderText = relationHeaderText;
        this.seasonSpinner = seasonSpinner;
        this.seeMoreContainer = seeMoreContainer;
        this.seeMoreLayout = seeMoreLayout;
        this.selectBar = selectBar;
        this.shareButton = shareButton;
        this.sortOrderSpinner = sortOrderSpinner;
        this.summaryArea = summaryArea;
        this.tagsArea = tagsArea;
        this.textDescription = textDescription;
        this.textDescriptionShort = textDescriptionShort;
        this.textMyList = textMyList;
        // Arguments are stored without null checks, so a null passed here stays null in the field.
        this.thumbnail = thumbnail;
    }

}
