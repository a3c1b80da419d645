/*
 * Renders one product's per-episode buttons as a RecyclerView list with two row kinds. Items
 * without the playing flag become tappable button rows, and the item whose playing flag is set
 * becomes a non-clickable label. getItemViewType picks the kind from that flag, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the item to the holder of that kind.
 * Taps reach the ButtonClickListener given at construction, carrying the tapped item's episode.
 */
package jp.obnovio.android.feature.seriesepisode.purchased;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ButtonTvodLivePlayingBinding;
import jp.obnovio.android.databinding.ButtonTvodLiveProductBinding;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.Meta;

public class ButtonInfoAdapter extends ListAdapter<TVODLiveProductItem.ButtonInfo, RecyclerView.ViewHolder> {
    /**
     * These are the only view-type codes getItemViewType returns, and onCreateViewHolder throws
     * IllegalStateException for any other value.
     */
    private static final int VIEW_TYPE_BUTTON = 0;
    private static final int VIEW_TYPE_PLAYING = 1;
    private final ButtonClickListener clickListener;

    public ButtonInfoAdapter(ButtonClickListener clickListener) {
        super(new ButtonInfoCallback());
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(final int position) {
        // A playing item always gets the label row, whatever its inDelivery value.
        if (getItem(position).playing) {
            return VIEW_TYPE_PLAYING;
        } else {
            return VIEW_TYPE_BUTTON;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks follow the view type chosen in getItemViewType, and only button
        // rows receive the click listener.
        if (holder instanceof PurchasedItemViewHolder) {
            PurchasedItemViewHolder vh = (PurchasedItemViewHolder) holder;
            vh.bind(getItem(position), clickListener);
        } else if (holder instanceof PlayingItemViewHolder) {
            PlayingItemViewHolder vh = (PlayingItemViewHolder) holder;
            vh.bind(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch(viewType) {
            case VIEW_TYPE_BUTTON:
                return new PurchasedItemViewHolder(inflater.inflate(R.layout.button_tvod_live_product, parent, false));
            case VIEW_TYPE_PLAYING:
                return new PlayingItemViewHolder(inflater.inflate(R.layout.button_tvod_live_playing, parent, false));
            default:
                throw new IllegalStateException("Unhandled viewType: " + viewType);
        }
    }

    public static class PurchasedItemViewHolder extends RecyclerView.ViewHolder {
        private final ButtonTvodLiveProductBinding binding;

        public PurchasedItemViewHolder(View itemView) {
            super(itemView);
            binding = ButtonTvodLiveProductBinding.bind(itemView);
        }

        /**
         * Forwards only the episode of the item bound when the tap happens.
         */
        private static void dispatchClick(ButtonClickListener listener, TVODLiveProductItem.ButtonInfo info, View v) {
            listener.onButtonClick(info.episode);
        }

        public void bind(TVODLiveProductItem.ButtonInfo buttonInfo, ButtonClickListener clickListener) {
            binding.setButtonInfo(buttonInfo);
            // Each bind replaces the previous listener, so a recycled row reports the item it
            // currently shows rather than an earlier one.
            binding.linearLayout.setOnClickListener(v -> dispatchClick(clickListener, buttonInfo, v));
        }
    }

    public static class PlayingItemViewHolder extends RecyclerView.ViewHolder {
        private final ButtonTvodLivePlayingBinding binding;

        public PlayingItemViewHolder(View itemView) {
            super(itemView);
            binding = ButtonTvodLivePlayingBinding.bind(itemView);
        }

        public void bind(final TVODLiveProductItem.ButtonInfo info) {
            Context context = binding.textView.getContext();
            final String textViewText;
            // In Japanese the label is formatted with getButtonText, which is the episode's short
            // name. Other locales use a fixed string with no arguments. The locale is read from
            // the application instance, not from this view's context.
            if (LocaleManager.isJapanese(Application.getInstance())) {
                textViewText = context.getString(R.string.tvod_purchase_is_playing_ja, info.getButtonText());
            } else {
                textViewText = context.getString(R.string.tvod_purchase_is_playing_en);
            }
            binding.textView.setText(textViewText);
            // クリックしても反応しない
            binding.getRoot().setClickable(false);
        }
    }

    /**
     * Receives the episode of a tapped button row. TVODLiveProductItemAdapter supplies its own
     * listener here by method reference.
     */
    public interface ButtonClickListener {
        void onButtonClick(Meta episode);
    }
}
