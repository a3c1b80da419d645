/*
 * Declares the view and included-binding references for the episode header item and inflates that
 * layout through data binding. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * the episode header layout resource. That call yields the concrete binding whose construction
 * runs this constructor. The constructor only stores each argument in the field of the same name.
 * Fields whose type ends in Binding belong to included layouts, whose views are reached through
 * them; the other fields are plain views.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.MultiAngleLayout;
import jp.obnovio.android.ui.view.TextViewEx;

public abstract class AdapterEpisodeHeaderItemBinding extends ViewDataBinding {
  public final TextView titleText;

  public final HorizontalScrollView scrollView;

  public final TextView descriptionText;

  public final ConstraintLayout headerLayout;

  public final TextViewEx synopsisText;

  public final LinearLayout actionLayout;

  public final View divider;

  public final Guideline guideline;

  /**
   * Binding of an included layout rather than a single view; its own views and bindings are
   * reached through it.
   */
  public final DownloadIconLayoutBinding downloadIcon;

  public final ConstraintLayout contentLayout;

  public final View separator;

  public final PrecautionIconLayoutBinding precautionIcon;

  public final LinearLayout buttonLayout;

  public final TextView seasonText;

  public final MultiAngleLayout multiAngleLayout;

  public final FavoriteIconLayoutBinding favoriteIcon;

  public final LayoutNextEpisodePortalBinding nextEpisodePortal;

  public final TextView episodeTitleText;

  public final TextView episodeNumberText;

  public final Spinner seasonSpinner;

  public final View topDivider;

  public final View middleDivider;

  public final ConstraintLayout infoLayout;

  public final ShareIconLayoutBinding shareIcon;

  public final Spinner languageSpinner;

  public final ConstraintLayout playerLayout;

  public final Guideline secondGuideline;

  public final TextView durationText;

  public final View bottomSeparator;

  public final ConstraintLayout castLayout;

  public final LinearLayout genreLayout;

  public final TextView ratingText;

  public final TextView releaseText;

  public final TextView castText;

  public final ImageView arrowIcon;

  public final LinearLayout extraLayout;

  public final ConstraintLayout footerLayout;

  /**
   * This and the next field hold bindings of two included layouts, one plain and one variant.
   */
  public final LayoutUnplayableBinding unplayableLayout;

  public final LayoutUnplayableFireOsBinding unplayableFireOsLayout;

  public final TextView errorText;

  public final WatchPartyIconLayoutBinding watchPartyIcon;

  /**
   * Each argument is copied to the field of the same name, so a subclass must supply them in
   * exactly this parameter order. Swapping two arguments of the same type would not fail to
   * compile; it would silently point the fields at the wrong views.
   */
  protected AdapterEpisodeHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText,
      HorizontalScrollView scrollView, TextView descriptionText, ConstraintLayout headerLayout,
      TextViewEx synopsisText, LinearLayout actionLayout, View divider, Guideline guideline,
      DownloadIconLayoutBinding downloadIcon, ConstraintLayout contentLayout, View separator,
      PrecautionIconLayoutBinding precautionIcon, LinearLayout buttonLayout, TextView seasonText,
      MultiAngleLayout multiAngleLayout, FavoriteIconLayoutBinding favoriteIcon,
      LayoutNextEpisodePortalBinding nextEpisodePortal, TextView episodeTitleText, TextView episodeNumberText,
      Spinner seasonSpinner, View topDivider, View middleDivider, ConstraintLayout infoLayout, ShareIconLayoutBinding shareIcon,
      Spinner languageSpinner, ConstraintLayout playerLayout, Guideline secondGuideline, TextView durationText,
      View bottomSeparator, ConstraintLayout castLayout, LinearLayout genreLayout, TextView ratingText, TextView releaseText,
      TextView castText, ImageView arrowIcon, LinearLayout extraLayout, ConstraintLayout footerLayout,
      LayoutUnplayableBinding unplayableLayout, LayoutUnplayableFireOsBinding unplayableFireOsLayout, TextView errorText,
      WatchPartyIconLayoutBinding watchPartyIcon) {
    // The local field count goes to the base class unchanged and sets how many fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);

    this.titleText = titleText;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.headerLayout = headerLayout;
    this.synopsisText = synopsisText;
    this.actionLayout = actionLayout;
    this.divider = divider;
    this.guideline = guideline;
    this.downloadIcon = downloadIcon;
    this.contentLayout = contentLayout;
    this.separator = separator;
    this.precautionIcon = precautionIcon;
    this.buttonLayout = buttonLayout;
    this.seasonText = seasonText;
    this.multiAngleLayout = multiAngleLayout;
    this.favoriteIcon = favoriteIcon;
    this.nextEpisodePortal = nextEpisodePortal;
    this.episodeTitleText = episodeTitleText;
    this.episodeNumberText = episodeNumberText;
    this.seasonSpinner = seasonSpinner;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.infoLayout = infoLayout;
    this.shareIcon = shareIcon;
    this.languageSpinner = languageSpinner;
    this.playerLayout = playerLayout;
    this.secondGuideline = secondGuideline;
    this.durationText = durationText;
    this.bottomSeparator = bottomSeparator;
    this.castLayout = castLayout;
    this.genreLayout = genreLayout;
    this.ratingText = ratingText;
    this.releaseText = releaseText;
    this.castText = castText;
    this.arrowIcon = arrowIcon;
    this.extraLayout = extraLayout;
    this.footerLayout = footerLayout;
    this.unplayableLayout = unplayableLayout;
    this.unplayableFireOsLayout = unplayableFireOsLayout;
    this.errorText = errorText;
    this.watchPartyIcon = watchPartyIcon;
  }
  /**
   * Uses whatever DataBindingUtil currently holds as the default component.
   */
  public static AdapterEpisodeHeaderItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates with no parent and attachToRoot false, so the root of the returned binding is
   * detached and the caller must add it to a container. The cast assumes the layout resource
   * produces a binding of this type; otherwise it throws ClassCastException.
   */
  public static AdapterEpisodeHeaderItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return (AdapterEpisodeHeaderItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_episode_header_item, null, false, component);
  }
}
