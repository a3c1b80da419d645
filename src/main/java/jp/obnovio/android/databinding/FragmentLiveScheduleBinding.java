/*
 * Abstract base for the live schedule layout binding. It holds final references to two
 * RecyclerViews, the header container, date and time texts, indicators view, root layout and the
 * included channel header binding. It declares no bindable variables. Both inflate methods inflate
 * fragment_live_schedule with no parent and without attaching, and the shorter one uses
 * DataBindingUtil's default component.
 */
package jp.obnovio.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.ui.view.VerticalIndicatorsView;

public abstract class FragmentLiveScheduleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView scheduleList;

  @NonNull
  public final ItemLiveChannelChildHeaderBinding channelHeader;

  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final VerticalIndicatorsView indicatorsView;

  /**
   * The generated subclass supplies the views already found in the layout. This constructor only
   * stores them.
   */
  protected FragmentLiveScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView scheduleList, ItemLiveChannelChildHeaderBinding channelHeader,
      RecyclerView channelList, LinearLayout headerContainer, TextView timeText,
      ConstraintLayout rootLayout, TextView dateText, VerticalIndicatorsView indicatorsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scheduleList = scheduleList;
    this.channelHeader = channelHeader;
    this.channelList = channelList;
    this.headerContainer = headerContainer;
    this.timeText = timeText;
    this.rootLayout = rootLayout;
    this.dateText = dateText;
    this.indicatorsView = indicatorsView;
  }

  @NonNull
  public static FragmentLiveScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLiveScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attaching, so the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.<FragmentLiveScheduleBinding>inflateInternal(inflater, R.layout.fragment_live_schedule, null, false, component);
  }
}
