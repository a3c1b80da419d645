/*
 * Holds the views of the purchased-episode list header: a back image, a cast button wrapper and
 * its container, a title, two spinners and two ConstraintLayouts. The subclass locates each view
 * and passes it to the constructor, which stores it in a final public field. mCastButtonWrapper is
 * filled from the castButtonWrapper parameter.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.MediaRouteButtonWrapper;

public abstract class FragmentPurchasedEpisodeListTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final FrameLayout castContainer;

  @NonNull
  public final MediaRouteButtonWrapper mCastButtonWrapper;

  @NonNull
  public final Spinner synopsisSpinner;

  @NonNull
  public final Spinner synopsisSpring;

  @NonNull
  public final ConstraintLayout synopsisSpringBody;

  @NonNull
  public final TextView synopsisTitle;

  @NonNull
  public final ConstraintLayout synopsisTop;

  /**
   * Parameters are positional. synopsisSpinner and synopsisSpring share the Spinner type, so
   * swapping them would still compile but bind the wrong views.
   */
  protected FragmentPurchasedEpisodeListTopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backImage, FrameLayout castContainer,
      MediaRouteButtonWrapper castButtonWrapper, Spinner synopsisSpinner, Spinner synopsisSpring,
      ConstraintLayout synopsisSpringBody, TextView synopsisTitle, ConstraintLayout synopsisTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.castContainer = castContainer;
    this.mCastButtonWrapper = castButtonWrapper;
    this.synopsisSpinner = synopsisSpinner;
    this.synopsisSpring = synopsisSpring;
    this.synopsisSpringBody = synopsisSpringBody;
    this.synopsisTitle = synopsisTitle;
    this.synopsisTop = synopsisTop;
  }
}
