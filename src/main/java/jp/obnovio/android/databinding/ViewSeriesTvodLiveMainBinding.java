/*
 * Holds typed references to the views of one screen layout and to the view model that drives them,
 * for a subclass to fill and bind. Each view field is final and set once in the constructor, so it
 * refers to the same view for the life of the binding. The subclass writes the protected view
 * model field through setViewModel and reads it both when binding values and when a click arrives.
 * purchasedBadge is itself a binding for an included layout rather than a plain view.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.feature.series.tvodlive.TVODLiveSeriesViewModel;
import jp.obnovio.android.ui.view.BannerView;
import jp.obnovio.android.ui.view.DetailFavoriteButton;
import jp.obnovio.android.ui.view.DetailInfoButton;
import jp.obnovio.android.ui.view.DetailShareButton;
import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;
import jp.obnovio.android.ui.view.SentencesView;
import jp.obnovio.android.ui.view.TVODLiveViewingConfirmPlayButton;
import jp.obnovio.android.ui.view.TextViewEx;

public abstract class ViewSeriesTvodLiveMainBinding extends ViewDataBinding {
  /**
   * In the subclass, a click here calls onBackClicked on the view model, if one is set.
   */
  public final ImageView imageView;

  public final ConstraintLayout contentLayout;

  public final LinearLayout buttonsLayout;

  public final TextView titleText;

  /**
   * In the subclass, hasBanner drives its visibility and the view model's banner data fills it,
   * and a click calls onBannerClicked.
   */
  public final BannerView banner;

  public final LinearLayout episodesLayout;

  public final TextView episodeCountText;

  public final LinearLayout playLayout;

  public final TextView priceText;

  public final ImageView iconImage;

  public final TextViewEx descriptionText;

  public final View topDivider;

  public final View bottomDivider;

  public final Group detailGroup;

  public final TextViewEx actionText;

  public final LinearLayout favoriteLayout;

  public final Guideline startGuideline;

  public final DetailFavoriteButton favoriteButton;

  public final DetailInfoButton infoButton;

  public final MediaRouteButtonWrapper castButton;

  public final TextView subtitleText;

  public final LinearLayout notificationLayout;

  /**
   * This is the binding of an included layout, not a view, so use getRoot() to reach its view. The
   * subclass forwards invalidation, the lifecycle owner, pending-binding checks and execution to
   * it.
   */
  public final ViewPurchasedBadgeBinding purchasedBadge;

  public final SentencesView sentencesView;

  /**
   * In the subclass this shows the view model's getTitle() result. The title is read when the
   * model is set or on a full rebind, and is not observed.
   */
  public final TextView statusText;

  public final DetailShareButton shareButton;

  public final Guideline endGuideline;

  public final AppCompatImageView closeImage;

  public final TextView rightsText;

  public final LinearLayout seasonLayout;

  public final RecyclerView episodeList;

  public final RecyclerView relatedList;

  public final TVODLiveViewingConfirmPlayButton confirmPlayButton;

  public final ConstraintLayout bottomLayout;

  public final TextView footerText;

    /**
     * This field and the nine below are located by view id. The subclass's bindings never set
     * their text, visibility or listeners.
     */
    public final ImageView thumbnail;
    public final RecyclerView infoList;
    public final LinearLayout badgeContainer;
    public final TextView castViewAllButton;
    public final TextView badgeText;
    public final TextView viewingPeriodText;
    public final TextView firstCastText;
    public final TextView otherCastText;
    public final LinearLayout comingSoonLayout;
    public final TextView comingSoonText;
  /**
   * Stays null until setViewModel runs. While it is null, the subclass binds every flag as false
   * and ignores clicks.
   */
  protected TVODLiveSeriesViewModel mViewModel;

  /**
   * Stores each view as given. The subclass passes them from its bindings array in exactly this
   * parameter order, so reordering parameters here means reordering the casts there.
   * _localFieldCount is the number of observable slots the base class tracks.
   */
  protected ViewSeriesTvodLiveMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout contentLayout, LinearLayout buttonsLayout,
      TextView titleText, BannerView banner, LinearLayout episodesLayout, TextView episodeCountText,
      LinearLayout playLayout, TextView priceText, ImageView iconImage, TextViewEx descriptionText,
      View topDivider, View bottomDivider, Group detailGroup, TextViewEx actionText,
      LinearLayout favoriteLayout, Guideline startGuideline, DetailFavoriteButton favoriteButton,
      DetailInfoButton infoButton, MediaRouteButtonWrapper castButton, TextView subtitleText,
      LinearLayout notificationLayout, ViewPurchasedBadgeBinding purchasedBadge,
      SentencesView sentencesView, TextView statusText, DetailShareButton shareButton,
      Guideline endGuideline, AppCompatImageView closeImage, TextView rightsText,
      LinearLayout seasonLayout, RecyclerView episodeList, RecyclerView relatedList,
      TVODLiveViewingConfirmPlayButton confirmPlayButton, ConstraintLayout bottomLayout,
      TextView footerText, ImageView thumbnail, RecyclerView infoList, LinearLayout badgeContainer, TextView castViewAllButton, TextView badgeText, TextView viewingPeriodText, TextView firstCastText, TextView otherCastText, LinearLayout comingSoonLayout, TextView comingSoonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.buttonsLayout = buttonsLayout;
    this.titleText = titleText;
    this.banner = banner;
    this.episodesLayout = episodesLayout;
    this.episodeCountText = episodeCountText;
    this.playLayout = playLayout;
    this.priceText = priceText;
    this.iconImage = iconImage;
    this.descriptionText = descriptionText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.detailGroup = detailGroup;
    this.actionText = actionText;
    this.favoriteLayout = favoriteLayout;
    this.startGuideline = startGuideline;
    this.favoriteButton = favoriteButton;
    this.infoButton = infoButton;
    this.castButton = castButton;
    this.subtitleText = subtitleText;
    this.notificationLayout = notificationLayout;
    this.purchasedBadge = purchasedBadge;
    this.sentencesView = sentencesView;
    this.statusText = statusText;
    this.shareButton = shareButton;
    this.endGuideline = endGuideline;
    this.closeImage = closeImage;
    this.rightsText = rightsText;
    this.seasonLayout = seasonLayout;
    this.episodeList = episodeList;
    this.relatedList = relatedList;
    this.confirmPlayButton = confirmPlayButton;
    this.bottomLayout = bottomLayout;
    this.footerText = footerText;
        this.thumbnail = thumbnail;
        this.infoList = infoList;
        this.badgeContainer = badgeContainer;
        this.castViewAllButton = castViewAllButton;
        this.badgeText = badgeText;
        this.viewingPeriodText = viewingPeriodText;
        this.firstCastText = firstCastText;
        this.otherCastText = otherCastText;
        this.comingSoonLayout = comingSoonLayout;
        this.comingSoonText = comingSoonText;
    }

  /**
   * The implementation stores the model, marks every value block dirty and requests a rebind.
   * Passing null is accepted and makes the next pass bind false and null defaults.
   */
  public abstract void setViewModel(TVODLiveSeriesViewModel ViewModel);
}
