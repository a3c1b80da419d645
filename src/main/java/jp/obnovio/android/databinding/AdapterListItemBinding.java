/*
 * Holds the views of a list item row in public final fields that the constructor fills once; the
 * subclass finds the views and passes them in. Callers read the views directly. textViewRivate is
 * the binding of an included badge layout rather than a view, so it is driven through its own
 * binding methods. No variables or bind helpers are declared here.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.CircleProgressView;
import jp.obnovio.android.ui.view.SentencesView;

public abstract class AdapterListItemBinding extends ViewDataBinding {
  public final FrameLayout btnAlbumMultiChoice;

  public final ImageView btnCheckAlbum;

  public final ImageView btnCheckEpisode;

  public final CircleProgressView circleProgress;

  public final TextView detailAlbumTitle;

  public final ImageView detailFavoriteIcon;

  public final FrameLayout detailFrame;

  public final ImageView detailShareIcon;

  public final ImageView downloadIcon;

  public final ImageView ivNotify;

  public final ImageView ivRestart;

  public final TextView mediaDuration;

  public final ImageView mediaPlayIcon;

  public final View separate;

  public final RelativeLayout subtitleBox;

  public final TextView subtitleText;

  public final ImageView textBtnCheck;

  public final FrameLayout textFrame;

  public final LinearLayout textIconsLayout;

  public final TextView textPrecaution;

  public final View textSeparate;

  public final ImageView textSvodLogo;

  public final ImageView textViewAdultLevel;

  public final LinearLayout textViewInfoBox;

  public final TextView textViewPublished;

  /**
   * A nested binding, not a view. The subclass registers it as a contained binding, so executing
   * this row also runs the badge's pending bindings.
   */
  public final ViewPurchasedBadgeListBinding textViewRivate;

  public final CheckBox textViewSelect;

  public final TextView textViewTrailerMark;

  /**
   * The row's root view: the subclass fills it from slot 0, the root of the mapped tree.
   */
  public final RelativeLayout textWithFlagLayout;

  public final SentencesView textWithFlagText;

  public final TextView textWithFlagTitle;

  public final TextView textWithPrecaution;

  public final TextView textWithoutPrecaution;

  public final ProgressBar thumbProgress;

  /**
   * Parameters are matched by position, not by name. Many share a type (ImageView, TextView,
   * FrameLayout, LinearLayout), so swapping two compiles but points fields at the wrong views. The
   * subclass passes each one from a fixed slot of its bindings array.
   */
  protected AdapterListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnAlbumMultiChoice, ImageView btnCheckAlbum, ImageView btnCheckEpisode,
      CircleProgressView circleProgress, TextView detailAlbumTitle, ImageView detailFavoriteIcon,
      FrameLayout detailFrame, ImageView detailShareIcon, ImageView downloadIcon,
      ImageView ivNotify, ImageView ivRestart, TextView mediaDuration, ImageView mediaPlayIcon,
      View separate, RelativeLayout subtitleBox, TextView subtitleText, ImageView textBtnCheck,
      FrameLayout textFrame, LinearLayout textIconsLayout, TextView textPrecaution,
      View textSeparate, ImageView textSvodLogo, ImageView textViewAdultLevel,
      LinearLayout textViewInfoBox, TextView textViewPublished,
      ViewPurchasedBadgeListBinding textViewRivate, CheckBox textViewSelect,
      TextView textViewTrailerMark, RelativeLayout textWithFlagLayout,
      SentencesView textWithFlagText, TextView textWithFlagTitle, TextView textWithPrecaution,
      TextView textWithoutPrecaution, ProgressBar thumbProgress) {
    // _localFieldCount sizes the superclass's table of observed objects; the subclass passes 1,
    // for the badge include.
    super(_bindingComponent, _root, _localFieldCount);
    // Because every field is final, these assignments are the only place the references are set,
    // and leaving one out fails to compile.
    this.btnAlbumMultiChoice = btnAlbumMultiChoice;
    this.btnCheckAlbum = btnCheckAlbum;
    this.btnCheckEpisode = btnCheckEpisode;
    this.circleProgress = circleProgress;
    this.detailAlbumTitle = detailAlbumTitle;
    this.detailFavoriteIcon = detailFavoriteIcon;
    this.detailFrame = detailFrame;
    this.detailShareIcon = detailShareIcon;
    this.downloadIcon = downloadIcon;
    this.ivNotify = ivNotify;
    this.ivRestart = ivRestart;
    this.mediaDuration = mediaDuration;
    this.mediaPlayIcon = mediaPlayIcon;
    this.separate = separate;
    this.subtitleBox = subtitleBox;
    this.subtitleText = subtitleText;
    this.textBtnCheck = textBtnCheck;
    this.textFrame = textFrame;
    this.textIconsLayout = textIconsLayout;
    this.textPrecaution = textPrecaution;
    this.textSeparate = textSeparate;
    this.textSvodLogo = textSvodLogo;
    this.textViewAdultLevel = textViewAdultLevel;
    this.textViewInfoBox = textViewInfoBox;
    this.textViewPublished = textViewPublished;
    this.textViewRivate = textViewRivate;
    this.textViewSelect = textViewSelect;
    this.textViewTrailerMark = textViewTrailerMark;
    this.textWithFlagLayout = textWithFlagLayout;
    this.textWithFlagText = textWithFlagText;
    this.textWithFlagTitle = textWithFlagTitle;
    this.textWithPrecaution = textWithPrecaution;
    this.textWithoutPrecaution = textWithoutPrecaution;
    this.thumbProgress = thumbProgress;
  }
}
