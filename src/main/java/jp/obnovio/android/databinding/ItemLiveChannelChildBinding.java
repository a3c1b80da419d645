/*
 * Declares the view references for the item_live_channel_child layout, plus two bindable
 * variables: an EventMeta and a subtitle string. A subclass implements the setters and decides
 * which views each variable feeds. inflate creates the layout detached, so the caller must attach
 * the returned root.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.model.EventMeta;

public abstract class ItemLiveChannelChildBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final FrameLayout frame;

  /**
   * Both variables may be null; each setter in the subclass marks only its own dirty bit, so
   * updating one does not redraw the views fed by the other.
   */
  @Bindable
  protected EventMeta mEventMeta;

  @Bindable
  protected String mSubtitle;

  /**
   * Takes the seven views in the order the subclass passes them; the container is the layout's top
   * view.
   */
  protected ItemLiveChannelChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView titleText, ImageView thumbImage, TextView timeText,
      ImageView badgeImage, TextView descriptionText, FrameLayout frame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleText = titleText;
    this.thumbImage = thumbImage;
    this.timeText = timeText;
    this.badgeImage = badgeImage;
    this.descriptionText = descriptionText;
    this.frame = frame;
  }

  public abstract void setEventMeta(@Nullable EventMeta eventMeta);

  public abstract void setSubtitle(@Nullable String subtitle);

  @NonNull
  public static ItemLiveChannelChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLiveChannelChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemLiveChannelChildBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_live_channel_child, null, false, component);
  }
}
