/*
 * Base binding type holding four views set once by the constructor: a
 * StreaksAspectRatioFrameLayout, a ConstraintLayout, a SurfaceView and a PlayerControllerView. It
 * declares no variables and no bind or inflate helpers.
 */
package jp.obnovio.android.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.PlayerControllerView;
import jp.melrovio.streaksplayer.widget.StreaksAspectRatioFrameLayout;

public abstract class ConfirmEnabilityFragmentBinding extends ViewDataBinding {
  public final StreaksAspectRatioFrameLayout aspectRatioFrameLayout;

  public final ConstraintLayout constraintLayout;

  public final SurfaceView surfaceView;

  public final PlayerControllerView playerController;

  /**
   * The parameter order puts constraintLayout before surfaceView, so a caller must pass each view
   * to its matching parameter rather than in id-map order.
   */
  protected ConfirmEnabilityFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StreaksAspectRatioFrameLayout aspectRatioFrameLayout,
      ConstraintLayout constraintLayout, SurfaceView surfaceView,
      PlayerControllerView playerController) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aspectRatioFrameLayout = aspectRatioFrameLayout;
    this.constraintLayout = constraintLayout;
    this.surfaceView = surfaceView;
    this.playerController = playerController;
  }
}
