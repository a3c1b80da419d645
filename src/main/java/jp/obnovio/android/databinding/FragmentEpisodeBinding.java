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
 * layoutOffline, layoutMiniPlayer and others), so their inner views are reached through those
 * objects.
 */
public abstract class FragmentEpisodeBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;

  public final TextView title;

  public final View view;

  public final View secondView;

  public final ImageView backgroundImage;

  public final FrameLayout videoLayout;

  public final TouchEventCallbackLayout touchEventCallbackLayout;

  public final ImageView clearButton;

  public final ConstraintLayout controllerLayout;

  public final FrameLayout topLayout;

  public final RecyclerView recyclerView;

  public final FrameLayout castController;

  public final LinearLayout secondLinearLayout;

  public final LayoutWatchPartyBinding layoutWatchParty;

  public final CustomRecyclerView customRecyclerView;

  public final ItemViewControllerPortLinearBinding itemViewControllerPortLinear;

  public final LoadingView loadingView;

  public final AppBarLayout appBarLayout;

  public final CollapsingToolbarLayout collapsingToolbarLayout;

  public final CoordinatorLayout coordinatorLayout;

  public final Toolbar toolbar;

  public final LayoutMiniPlayerBinding layoutMiniPlayer;

  public final FrameLayout miniPlayerLayout;

  public final LayoutOfflineBinding layoutOffline;

  public final FrameLayout castControllerOverlay;

  public final FrameLayout castLayout;

  public final ConstraintLayout constraintLayout;

  public final ItemViewControllerPortVideoBinding itemViewControllerPortVideo;

  public final TouchEventCallbackLayout touchfrag2;

  public final FrameLayout castController1;

  public final ItemViewControllerPortTopBinding itemViewControllerPortTop;

  public final FrameLayout frameLayout;

  public final FrameLayout secondFrameLayout;

  public final View thirdView;

  public final ConstraintLayout rootLayout;

  public final SafetyModeProgressBar progressBar;

  public final ViewDownloadSnackBinding viewDownloadSnack;

  public final FrameLayout thirdFrameLayout;

  public final FrameLayout watchPartyLayout;

  /**
   * Arguments are matched by position, and many share a type (eleven FrameLayouts, three Views),
   * so a swapped pair still compiles and binds the wrong view. Keep this order in step with the
   * subclass call. For example, FragmentEpisodeBindingImpl passes bindings[14] as layoutOffline
   * and bindings[1], the frame hosting that include, as castLayout.
   */
  protected FragmentEpisodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout linearLayout, TextView title, View view,
      View secondView, ImageView backgroundImage, FrameLayout videoLayout,
      TouchEventCallbackLayout touchEventCallbackLayout, ImageView clearButton,
      ConstraintLayout controllerLayout, FrameLayout topLayout, RecyclerView recyclerView,
      FrameLayout castController, LinearLayout secondLinearLayout,
      LayoutWatchPartyBinding layoutWatchParty, CustomRecyclerView customRecyclerView,
      ItemViewControllerPortLinearBinding itemViewControllerPortLinear, LoadingView loadingView,
      AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      CoordinatorLayout coordinatorLayout, Toolbar toolbar,
      LayoutMiniPlayerBinding layoutMiniPlayer, FrameLayout miniPlayerLayout,
      LayoutOfflineBinding layoutOffline, FrameLayout castControllerOverlay,
      FrameLayout castLayout, ConstraintLayout constraintLayout,
      ItemViewControllerPortVideoBinding itemViewControllerPortVideo,
      TouchEventCallbackLayout touchfrag2, FrameLayout castController1,
      ItemViewControllerPortTopBinding itemViewControllerPortTop, FrameLayout frameLayout,
      FrameLayout secondFrameLayout, View thirdView, ConstraintLayout rootLayout,
      SafetyModeProgressBar progressBar, ViewDownloadSnackBinding viewDownloadSnack,
      FrameLayout thirdFrameLayout, FrameLayout watchPartyLayout) {
    // _localFieldCount sizes the table of observed fields that onFieldChange reports on. The Impl
    // passes 7, one per included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.title = title;
    this.view = view;
    this.secondView = secondView;
    this.backgroundImage = backgroundImage;
    this.videoLayout = videoLayout;
    this.touchEventCallbackLayout = touchEventCallbackLayout;
    this.clearButton = clearButton;
    this.controllerLayout = controllerLayout;
    this.topLayout = topLayout;
    this.recyclerView = recyclerView;
    this.castController = castController;
    this.secondLinearLayout = secondLinearLayout;
    this.layoutWatchParty = layoutWatchParty;
    this.customRecyclerView = customRecyclerView;
    this.itemViewControllerPortLinear = itemViewControllerPortLinear;
    this.loadingView = loadingView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.layoutMiniPlayer = layoutMiniPlayer;
    this.miniPlayerLayout = miniPlayerLayout;
    this.layoutOffline = layoutOffline;
    this.castControllerOverlay = castControllerOverlay;
    this.castLayout = castLayout;
    this.constraintLayout = constraintLayout;
    this.itemViewControllerPortVideo = itemViewControllerPortVideo;
    this.touchfrag2 = touchfrag2;
    this.castController1 = castController1;
    this.itemViewControllerPortTop = itemViewControllerPortTop;
    this.frameLayout = frameLayout;
    this.secondFrameLayout = secondFrameLayout;
    this.thirdView = thirdView;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.viewDownloadSnack = viewDownloadSnack;
    this.thirdFrameLayout = thirdFrameLayout;
    this.watchPartyLayout = watchPartyLayout;
  }
}
