/*
 * Declares the typed view references and bindable variables for the
 * item_header_meta_season_episode layout, and leaves the binding logic to a concrete subclass.
 * Callers get an instance from inflate, which inflates the layout detached and casts the result.
 * They then pass a context, header, position and episode meta through the abstract setters. The
 * subclass decides how these values reach the six exposed views.
 */
package jp.obnovio.android.databinding;

import android.content.Context;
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
import jp.obnovio.android.adapter.SeasonEpisodeMetaItemAdapter;
import jp.obnovio.android.model.EpisodeMeta;

public abstract class ItemHeaderMetaSeasonEpisodeBinding extends ViewDataBinding {
  @NonNull
  public final View headerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout metaLayout;

  @NonNull
  public final TextView countText;

  @Bindable
  protected Context mContext;

  @Bindable
  protected SeasonEpisodeMetaItemAdapter.Header mHeader;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected EpisodeMeta mEpisodeMeta;

  /**
   * Stores the views that the subclass found; _localFieldCount tells ViewDataBinding how many
   * observable fields it must track.
   */
  protected ItemHeaderMetaSeasonEpisodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View headerView, TextView titleText, TextView subtitleText, RelativeLayout headerLayout,
      LinearLayout metaLayout, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.headerLayout = headerLayout;
    this.metaLayout = metaLayout;
    this.countText = countText;
  }

  public abstract void setContext(@Nullable Context context);

  public abstract void setHeader(@Nullable SeasonEpisodeMetaItemAdapter.Header header);

  public abstract void setPosition(@Nullable Integer position);

  public abstract void setEpisodeMeta(@Nullable EpisodeMeta episodeMeta);

  @NonNull
  public static ItemHeaderMetaSeasonEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component, which can be null when none has been
    // registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHeaderMetaSeasonEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag leave the root without parent layout params, so the
    // caller must add it to a container.
    return (ItemHeaderMetaSeasonEpisodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_header_meta_season_episode, null, false, component);
  }
}
