/*
 * Base binding for a meta item built around an EpgProgramLayout. It exposes a divider, a channel
 * icon, the program layout, a wide thumbnail, and time and title text views. All six are final and
 * set once by the constructor. The class adds no variables, so subclasses only map views into
 * these fields.
 */
package jp.obnovio.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.ui.view.EpgProgramLayout;
import jp.obnovio.android.ui.view.WideSizeImageView;

public abstract class ItemEpgMetaBinding extends ViewDataBinding {
  public final View divider;

  public final ImageView channelIcon;

  public final EpgProgramLayout programLayout;

  public final WideSizeImageView thumbnailImage;

  public final TextView timeText;

  public final TextView titleText;

  protected ItemEpgMetaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView channelIcon, EpgProgramLayout programLayout,
      WideSizeImageView thumbnailImage, TextView timeText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.channelIcon = channelIcon;
    this.programLayout = programLayout;
    this.thumbnailImage = thumbnailImage;
    this.timeText = timeText;
    this.titleText = titleText;
  }
}
