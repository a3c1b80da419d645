/*
 * Declares the holder for the TVOD live episode screen as final public fields, each copied from a
 * constructor argument. The class keeps no other state and adds no binding logic; the component,
 * root and local field count go to ViewDataBinding first. Views from included layouts are exposed
 * as their binding types, covering the same seven include types as the episode screen plus
 * ViewEpisodeTvodLiveMainBinding, so their inner views are reached through those objects.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.LoadingView;
import jp.obnovio.android.ui.view.TouchEventCallbackLayout;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

public abstract class FragmentEpisodeTvodLiveBinding extends ViewDataBinding {
  // tvres: views that TVODLiveEpisodeFragment reads; no layout held them under these names
  public final ImageView tvodThumbnail;
  public final FrameLayout tvodMiniPlayerFrame;
  public final ConstraintLayout tvodConstraintRoot;
  public final ConstraintLayout tvodConstraintBottom;
  /**
   * tvodFrame and tvodFrameA to tvodFrameG are eight consecutive FrameLayout parameters, told
   * apart only by position.
   */
  public final FrameLayout tvodFrame;
  public final FrameLayout tvodFrameA;
  public final FrameLayout tvodFrameB;
  public final FrameLayout tvodFrameC;
  public final FrameLayout tvodFrameD;
  public final FrameLayout tvodFrameE;
  public final FrameLayout tvodFrameF;
  public final FrameLayout tvodFrameG;
  public final LinearLayout beforeDeliveryLayout;
  public final TextView deliveryStartText;
  public final FrameLayout playerOverlay;
  public final FrameLayout castControllerContainer;
  public final FrameLayout castMiniPlayerContainer;
  public final FrameLayout castMiniPlayerLayout;
  public final TextView onAirBadge;
  public final ImageView playButton;
  public final TextView detailButton;
  public final ImageView thumbnailView;
  /**
   * This screen has two progress fields: this one is a plain android.widget.ProgressBar, while
   * progressBar below is a SafetyModeProgressBar.
   */
  public final android.widget.ProgressBar progressView;

  public final LinearLayout bottomBarLayout;

  public final TextView episodeTitleText;

  public final ImageView imageView;

  public final FrameLayout castController;

  public final ImageView backgroundImage;

  public final ConstraintLayout background;

  public final FrameLayout castControllerOverlay;

  /**
   * This castLayout is a LinearLayout, unlike the FrameLayout castLayout of the episode binding,
   * so code shared between the two screens cannot treat them as the same type.
   */
  public final LinearLayout castLayout;

  public final LayoutWatchPartyBinding includeWatchParty;

  /**
   * Holds an ItemViewControllerPortLinearBinding, the type that the episode binding exposes as
   * linearPlayerController.
   */
  public final ItemViewControllerPortLinearBinding castControllerLinear;

  public final LoadingView loadingIndicator;

  /**
   * The one include type that does not appear in the episode binding.
   */
  public final ViewEpisodeTvodLiveMainBinding staticMainPanel;

  public final TouchEventCallbackLayout touchEventCallbackLayout;

  public final LayoutMiniPlayerBinding miniPlayerPanel;

  public final FrameLayout offlineContainer;

  public final LayoutOfflineBinding offlinePanel;

  public final FrameLayout overlayFrame;

  public final FrameLayout playerLayout;

  public final ConstraintLayout rootLayout;

  /**
   * Holds the port video controller binding, which the episode binding exposes as
   * playerController.
   */
  public final ItemViewControllerPortVideoBinding subController;

  public final TouchEventCallbackLayout touchLayoutSecondary;

  public final FrameLayout touchfrag2;

  public final ItemViewControllerPortTopBinding topController;

  public final FrameLayout touchfrag3;

  public final FrameLayout touchfrag4;

  /**
   * The only field typed as plain View.
   */
  public final View bottomLine;

  public final ConstraintLayout transitionMainLayout;

  public final SafetyModeProgressBar progressBar;

  public final ViewDownloadSnackBinding snackBarLayout;

  public final FrameLayout touchfragRoot;

  public final FrameLayout castTransition;

  /**
   * The parameter order differs from the field order. The 31 views from bottomBarLayout to
   * castTransition come first, then the 23 from tvodThumbnail to progressView, although those 23
   * are declared and assigned first. Callers must follow the parameter list, and because many
   * neighbouring parameters share a type, a misplaced argument still compiles.
   */
  protected FragmentEpisodeTvodLiveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomBarLayout, TextView episodeTitleText,
      ImageView imageView, FrameLayout castController, ImageView backgroundImage,
      ConstraintLayout background, FrameLayout castControllerOverlay, LinearLayout castLayout,
      LayoutWatchPartyBinding includeWatchParty,
      ItemViewControllerPortLinearBinding castControllerLinear, LoadingView loadingIndicator,
      ViewEpisodeTvodLiveMainBinding staticMainPanel,
      TouchEventCallbackLayout touchEventCallbackLayout, LayoutMiniPlayerBinding miniPlayerPanel,
      FrameLayout offlineContainer, LayoutOfflineBinding offlinePanel, FrameLayout overlayFrame,
      FrameLayout playerLayout, ConstraintLayout rootLayout, ItemViewControllerPortVideoBinding subController,
      TouchEventCallbackLayout touchLayoutSecondary, FrameLayout touchfrag2,
      ItemViewControllerPortTopBinding topController, FrameLayout touchfrag3,
      FrameLayout touchfrag4, View bottomLine, ConstraintLayout transitionMainLayout,
      SafetyModeProgressBar progressBar, ViewDownloadSnackBinding snackBarLayout,
      FrameLayout touchfragRoot, FrameLayout castTransition, ImageView tvodThumbnail, FrameLayout tvodMiniPlayerFrame, ConstraintLayout tvodConstraintRoot, ConstraintLayout tvodConstraintBottom, FrameLayout tvodFrame, FrameLayout tvodFrameA, FrameLayout tvodFrameB, FrameLayout tvodFrameC, FrameLayout tvodFrameD, FrameLayout tvodFrameE, FrameLayout tvodFrameF, FrameLayout tvodFrameG, LinearLayout beforeDeliveryLayout, TextView deliveryStartText, FrameLayout playerOverlay, FrameLayout castControllerContainer, FrameLayout castMiniPlayerContainer, FrameLayout castMiniPlayerLayout, TextView onAirBadge, ImageView playButton, TextView detailButton, ImageView thumbnailView, android.widget.ProgressBar progressView) {
    // Only these three values reach ViewDataBinding. _localFieldCount is passed through unchanged,
    // so it is whatever the subclass declares.
    super(_bindingComponent, _root, _localFieldCount);
    // The order of assignment has no effect on behaviour, because each final field is written once
    // from its own parameter; only the argument positions matter.
    this.tvodThumbnail = tvodThumbnail;
    this.tvodMiniPlayerFrame = tvodMiniPlayerFrame;
    this.tvodConstraintRoot = tvodConstraintRoot;
    this.tvodConstraintBottom = tvodConstraintBottom;
    this.tvodFrame = tvodFrame;
    this.tvodFrameA = tvodFrameA;
    this.tvodFrameB = tvodFrameB;
    this.tvodFrameC = tvodFrameC;
    this.tvodFrameD = tvodFrameD;
    this.tvodFrameE = tvodFrameE;
    this.tvodFrameF = tvodFrameF;
    this.tvodFrameG = tvodFrameG;
    this.beforeDeliveryLayout = beforeDeliveryLayout;
    this.deliveryStartText = deliveryStartText;
    this.playerOverlay = playerOverlay;
    this.castControllerContainer = castControllerContainer;
    this.castMiniPlayerContainer = castMiniPlayerContainer;
    this.castMiniPlayerLayout = castMiniPlayerLayout;
    this.onAirBadge = onAirBadge;
    this.playButton = playButton;
    this.detailButton = detailButton;
    this.thumbnailView = thumbnailView;
    this.progressView = progressView;
    // From here on, the fields follow the first 31 parameters in their declared order.
    this.bottomBarLayout = bottomBarLayout;
    this.episodeTitleText = episodeTitleText;
    this.imageView = imageView;
    this.castController = castController;
    this.backgroundImage = backgroundImage;
    this.background = background;
    this.castControllerOverlay = castControllerOverlay;
    this.castLayout = castLayout;
    this.includeWatchParty = includeWatchParty;
    this.castControllerLinear = castControllerLinear;
    this.loadingIndicator = loadingIndicator;
    this.staticMainPanel = staticMainPanel;
    this.touchEventCallbackLayout = touchEventCallbackLayout;
    this.miniPlayerPanel = miniPlayerPanel;
    this.offlineContainer = offlineContainer;
    this.offlinePanel = offlinePanel;
    this.overlayFrame = overlayFrame;
    this.playerLayout = playerLayout;
    this.rootLayout = rootLayout;
    this.subController = subController;
    this.touchLayoutSecondary = touchLayoutSecondary;
    this.touchfrag2 = touchfrag2;
    this.topController = topController;
    this.touchfrag3 = touchfrag3;
    this.touchfrag4 = touchfrag4;
    this.bottomLine = bottomLine;
    this.transitionMainLayout = transitionMainLayout;
    this.progressBar = progressBar;
    this.snackBarLayout = snackBarLayout;
    this.touchfragRoot = touchfragRoot;
    this.castTransition = castTransition;
  }
}
