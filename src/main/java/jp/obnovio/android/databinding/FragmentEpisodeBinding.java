/*
 * Declares the view holder for the episode screen: one final public field per bound view or
 * included layout, filled by a protected constructor that takes them by position after the binding
 * component, root view and local field count. Those three values go to ViewDataBinding, and the
 * rest are copied into fields in the order they arrive. The class holds no binding logic of its
 * own. FragmentEpisodeBindingImpl pulls each view from its bindings array and passes it here, so
 * the content of a field depends only on which slot that subclass puts in each argument position.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import jp.obnovio.android.ui.view.LoadingView;
import jp.obnovio.android.ui.view.TouchEventCallbackLayout;
import jp.obnovio.android.widgets.CustomRecyclerView;
import jp.obnovio.android.widgets.SafetyModeProgressBar;

/**
 * Base binding for the episode screen. Each public field is set once in the constructor and never
 * reassigned. Included layouts are exposed as their own binding objects (layoutWatchParty,
 * offlineLayout, miniPlayer and others), so their inner views are reached through those
 * objects.
 */
public abstract class FragmentEpisodeBinding extends ViewDataBinding {
  public final LinearLayout beforeDeliverMessage;

  public final TextView beforeDeliverMessageText;

  /**
   * Slots 7 and 8 of the implementation's bindings array fill this field and fullscreenMask. Both
   * are typed as plain View, so only the argument position tells them apart.
   */
  public final View imageEpisodeViewMask;

  public final View fullscreenMask;

  public final ImageView imageEpisodeView;

  public final FrameLayout imageEpisodeViewContainer;

  /**
   * Filled from slot 31. headerLayoutContainer, from slot 37, is the other
   * TouchEventCallbackLayout, so these two can also be exchanged without a compile error.
   */
  public final TouchEventCallbackLayout playerContainer;

  public final ImageView buttonEpisodePlay;

  /**
   * Filled from slot 3, which hosts three included controllers. The implementation places
   * item_view_controller_port_video, item_view_controller_port_linear and
   * item_view_controller_port_top inside it as slots 9, 10 and 11, and those become
   * playerController, linearPlayerController and playerTopController.
   */
  public final ConstraintLayout controllerLayout;

  public final FrameLayout topLayout;

  public final RecyclerView linearChannelRecyclerView;

  /**
   * Filled from slot 26. publicCastMiniController, from slot 39, has the same FrameLayout type and
   * sits much later in the argument list.
   */
  public final FrameLayout privateCastMiniController;

  public final LinearLayout layoutResumePoint;

  /**
   * Included binding from slot 12, nested in watchPartyLayout (slot 4). The implementation
   * invalidates it and runs its bindings together with its own, so code here never needs to rebind
   * it separately.
   */
  public final LayoutWatchPartyBinding layoutWatchParty;

  public final CustomRecyclerView layoutEpisodeRecycler;

  public final ItemViewControllerPortLinearBinding linearPlayerController;

  public final LoadingView loadingView;

  public final AppBarLayout mainAppBar;

  public final CollapsingToolbarLayout collapsingToolbarLayout;

  public final CoordinatorLayout onlineLayout;

  public final Toolbar mainToolbar;

  /**
   * Included binding from slot 15, placed inside miniPlayerLayout (slot 6).
   */
  public final LayoutMiniPlayerBinding miniPlayer;

  public final FrameLayout miniPlayerLayout;

  public final LayoutOfflineBinding offlineLayout;

  public final FrameLayout castControllerOverlay;

  public final FrameLayout castLayout;

  public final ConstraintLayout constraintLayout;

  /**
   * Filled from slot 9, the first of the three includes placed under controllerLayout.
   */
  public final ItemViewControllerPortVideoBinding playerController;

  public final TouchEventCallbackLayout headerLayoutContainer;

  public final FrameLayout publicCastMiniController;

  public final ItemViewControllerPortTopBinding playerTopController;

  public final FrameLayout playerNextEpisodeContainer;

  public final FrameLayout secondFrameLayout;

  public final View thirdView;

  /**
   * Filled from slot 0, which mapBindings fills with the root view of the inflated tree.
   */
  public final ConstraintLayout parent;

  public final SafetyModeProgressBar resumePointProgress;

  /**
   * Included binding from slot 13. Its host is slot 2, a LinearLayout that the implementation
   * keeps privately as mboundView2 and does not expose here.
   */
  public final ViewDownloadSnackBinding snackBar;

  public final FrameLayout thirdFrameLayout;

  /**
   * Filled from slot 4, the frame that hosts layoutWatchParty.
   */
  public final FrameLayout watchPartyLayout;

  /**
   * Arguments are matched by position, and many share a type (eleven FrameLayouts, three Views),
   * so a swapped pair still compiles and binds the wrong view. Keep this order in step with the
   * subclass call. For example, FragmentEpisodeBindingImpl passes bindings[14] as offlineLayout
   * and bindings[1], the frame hosting that include, as castLayout.
   */
  protected FragmentEpisodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout beforeDeliverMessage, TextView beforeDeliverMessageText, View imageEpisodeViewMask,
      View fullscreenMask, ImageView imageEpisodeView, FrameLayout imageEpisodeViewContainer,
      TouchEventCallbackLayout playerContainer, ImageView buttonEpisodePlay,
      ConstraintLayout controllerLayout, FrameLayout topLayout, RecyclerView linearChannelRecyclerView,
      FrameLayout privateCastMiniController, LinearLayout layoutResumePoint,
      LayoutWatchPartyBinding layoutWatchParty, CustomRecyclerView layoutEpisodeRecycler,
      ItemViewControllerPortLinearBinding linearPlayerController, LoadingView loadingView,
      AppBarLayout mainAppBar, CollapsingToolbarLayout collapsingToolbarLayout,
      CoordinatorLayout onlineLayout, Toolbar mainToolbar,
      LayoutMiniPlayerBinding miniPlayer, FrameLayout miniPlayerLayout,
      LayoutOfflineBinding offlineLayout, FrameLayout castControllerOverlay,
      FrameLayout castLayout, ConstraintLayout constraintLayout,
      ItemViewControllerPortVideoBinding playerController,
      TouchEventCallbackLayout headerLayoutContainer, FrameLayout publicCastMiniController,
      ItemViewControllerPortTopBinding playerTopController, FrameLayout playerNextEpisodeContainer,
      FrameLayout secondFrameLayout, View thirdView, ConstraintLayout parent,
      SafetyModeProgressBar resumePointProgress, ViewDownloadSnackBinding snackBar,
      FrameLayout thirdFrameLayout, FrameLayout watchPartyLayout) {
    // Only these three values reach ViewDataBinding. The implementation passes 7 as
    // _localFieldCount, one for each included binding that can report a change.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is written exactly once from its own parameter. Adding a view therefore
    // means adding a field, a parameter and an assignment together, and updating every subclass
    // call to match.
    this.beforeDeliverMessage = beforeDeliverMessage;
    this.beforeDeliverMessageText = beforeDeliverMessageText;
    this.imageEpisodeViewMask = imageEpisodeViewMask;
    this.fullscreenMask = fullscreenMask;
    this.imageEpisodeView = imageEpisodeView;
    this.imageEpisodeViewContainer = imageEpisodeViewContainer;
    this.playerContainer = playerContainer;
    this.buttonEpisodePlay = buttonEpisodePlay;
    this.controllerLayout = controllerLayout;
    this.topLayout = topLayout;
    this.linearChannelRecyclerView = linearChannelRecyclerView;
    this.privateCastMiniController = privateCastMiniController;
    this.layoutResumePoint = layoutResumePoint;
    this.layoutWatchParty = layoutWatchParty;
    this.layoutEpisodeRecycler = layoutEpisodeRecycler;
    this.linearPlayerController = linearPlayerController;
    this.loadingView = loadingView;
    this.mainAppBar = mainAppBar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.onlineLayout = onlineLayout;
    this.mainToolbar = mainToolbar;
    this.miniPlayer = miniPlayer;
    this.miniPlayerLayout = miniPlayerLayout;
    this.offlineLayout = offlineLayout;
    this.castControllerOverlay = castControllerOverlay;
    this.castLayout = castLayout;
    this.constraintLayout = constraintLayout;
    this.playerController = playerController;
    this.headerLayoutContainer = headerLayoutContainer;
    this.publicCastMiniController = publicCastMiniController;
    this.playerTopController = playerTopController;
    this.playerNextEpisodeContainer = playerNextEpisodeContainer;
    this.secondFrameLayout = secondFrameLayout;
    this.thirdView = thirdView;
    this.parent = parent;
    this.resumePointProgress = resumePointProgress;
    this.snackBar = snackBar;
    this.thirdFrameLayout = thirdFrameLayout;
    this.watchPartyLayout = watchPartyLayout;
  }
}
