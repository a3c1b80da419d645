/*
 * Binds an Event into a card showing channel, name, delivery text, message and artwork, and
 * handles a tap either as a checkbox toggle or as a plain click. On any screen size class except
 * small, the constructor sizes the thumbnail to half the shorter real screen side at a 16:9 ratio.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.adapter.MyListAdapter;
import jp.obnovio.android.databinding.ItemEventBinding;
import jp.obnovio.android.model.Event;
import jp.obnovio.android.utils.LayoutUtils;
import jp.obnovio.android.utils.Utils;

public class EventItemViewHolder extends RecyclerViewBaseViewHolder {

  private final MyListAdapter.OnEventItemSelectedListener selectedListener;
  private final ItemEventBinding binding;

  public EventItemViewHolder(
      View itemView,
      MyListAdapter.OnEventItemSelectedListener listener
  ) {
    super(itemView);
    this.selectedListener = listener;
    binding = (ItemEventBinding) DataBindingUtil.bind(itemView);

    Context context = itemView.getContext();
    if (Utils.getScreenSizeClass(context) != Configuration.SCREENLAYOUT_SIZE_SMALL) {
      ViewGroup.LayoutParams params = binding.thumbnailContainer.getLayoutParams();
      // Adding 0.5 before the cast rounds to the nearest pixel. For example, a shorter side of
      // 1080 gives width 540 and height 540*9/16 = 303.75, which becomes 304.
      params.width = (int) ((LayoutUtils.getRealScreenMinSize(context) * 0.5) + 0.5);
      params.height = (int) ((params.width * 9.0 / 16.0) + 0.5);
      binding.thumbnailContainer.setLayoutParams(params);
    }
  }

  @Override
  public void recycle() {
    Utils.clearImage(binding.thumbnailImage);
  }

  public void bindEvent(Event event, boolean showCheckbox, boolean isChecked) {
    binding.channelText.setText(event.linearChannelMeta.name);
    binding.timeText.setText(event.name);
    binding.dateText.setText(event.getEventDeliveryText());
    binding.descriptionText.setText(event.short_message);

    Utils.loadImage(binding.thumbnailImage, event.getMasterArtUrl());

    if (showCheckbox) {
      binding.favoriteCheckBox.setVisibility(View.VISIBLE);
      binding.favoriteCheckBox.setChecked(isChecked);
    } else {
      binding.favoriteCheckBox.setVisibility(View.GONE);
    }

    // Replaced on every bind so the listener captures this event and this showCheckbox value.
    binding.getRoot().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // In checkbox mode a tap anywhere on the row flips the box first, then reports the new
        // checked value.
        if (showCheckbox) {
          binding.favoriteCheckBox.setChecked(!binding.favoriteCheckBox.isChecked());
          if (selectedListener != null) {
            selectedListener.onEventSelectionChanged(binding.favoriteCheckBox.isChecked(), event);
          }
        } else {
          if (selectedListener != null) {
            selectedListener.onEventItemClicked(event);
          }
        }
      }
    });
  }
}
