/*
 * Holds direct references to the nine views of a box item layout, each fixed at construction, on
 * top of the ViewDataBinding base. Two subclasses fill these fields from differently sized view
 * arrays. Neither subclass binds any variable, so these fields are the whole interface.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.widgets.RankingView;

public abstract class ItemBoxBinding extends ViewDataBinding {
  public final TextView primaryText;

  public final TextView secondaryText;

  public final View divider;

  public final RankingView rankingView;

  public final ConstraintLayout rootLayout;

  public final ImageView thumbnailImage;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Only one subclass supplies a guideline. The other passes null, so code reading this field must
   * allow for null.
   */
  public final Guideline guideline;

  /**
   * Each argument is stored as given, so subclasses must pass views in this exact parameter order.
   */
  protected ItemBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView primaryText, TextView secondaryText, View divider, RankingView rankingView,
      ConstraintLayout rootLayout, ImageView thumbnailImage, TextView titleText,
      TextView subtitleText, Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.divider = divider;
    this.rankingView = rankingView;
    this.rootLayout = rootLayout;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.guideline = guideline;
  }
}
