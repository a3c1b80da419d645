/*
 * Declares the view references and the bindable LiveChannelItemAdapter.Header for the
 * item_live_channel_child_header layout. The subclass turns the header's label into the title text
 * and controls the title's visibility; inflate builds the layout detached from any parent.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.LiveChannelItemAdapter;

public abstract class ItemLiveChannelChildHeaderBinding extends ViewDataBinding {
  /**
   * The layout's top view, typed as RelativeLayout; the subclass maps it from slot 0, the same
   * view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * May be null; the subclass then treats the label as empty and hides the title.
   */
  @Bindable
  protected LiveChannelItemAdapter.Header mHeader;

  protected ItemLiveChannelChildHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout root, TextView titleText, View divider,
      LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleText = titleText;
    this.divider = divider;
    this.contentLayout = contentLayout;
  }

  public abstract void setHeader(@Nullable LiveChannelItemAdapter.Header header);

  @NonNull
  public static ItemLiveChannelChildHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLiveChannelChildHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the caller must add the returned root to a
    // container.
    return (ItemLiveChannelChildHeaderBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_live_channel_child_header, null, false, component);
  }
}
