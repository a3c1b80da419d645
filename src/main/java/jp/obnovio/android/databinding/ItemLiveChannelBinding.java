/*
 * Declares the view references and the single bindable LinearChannel for the item_live_channel
 * layout. A subclass implements setChannel and writes the channel into the name text and logo
 * image; inflate builds the view tree detached from any parent.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.model.LinearChannel;

public abstract class ItemLiveChannelBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout container;

  /**
   * Held for the subclass's executeBindings; null is allowed and there yields empty text and a
   * null image URL.
   */
  @Bindable
  protected LinearChannel mChannel;

  protected ItemLiveChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ImageView logoImage, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.logoImage = logoImage;
    this.container = container;
  }

  public abstract void setChannel(@Nullable LinearChannel channel);

  @NonNull
  public static ItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component, which can be null when none has been
    // registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemLiveChannelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_live_channel, null, false, component);
  }
}
