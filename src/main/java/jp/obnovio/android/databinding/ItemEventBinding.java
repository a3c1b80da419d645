/*
 * Base binding for an event item, exposing eight views: date, channel, time and description text
 * views, a favorite check box, a thumbnail image, a thumbnail container frame, and the root
 * ConstraintLayout. Every field is final and set once in the constructor. The class declares no
 * variables or bind helpers, so subclasses only supply the views.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemEventBinding extends ViewDataBinding {
  public final TextView dateText;

  public final CheckBox favoriteCheckBox;

  public final TextView channelText;

  public final ImageView thumbnailImage;

  public final FrameLayout thumbnailContainer;

  public final TextView timeText;

  public final TextView descriptionText;

  public final ConstraintLayout rootLayout;

  /**
   * Arguments are stored in the order given, so subclasses must pass views in this parameter
   * order.
   */
  protected ItemEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, CheckBox favoriteCheckBox, TextView channelText, ImageView thumbnailImage,
      FrameLayout thumbnailContainer, TextView timeText, TextView descriptionText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.favoriteCheckBox = favoriteCheckBox;
    this.channelText = channelText;
    this.thumbnailImage = thumbnailImage;
    this.thumbnailContainer = thumbnailContainer;
    this.timeText = timeText;
    this.descriptionText = descriptionText;
    this.rootLayout = rootLayout;
  }

}
