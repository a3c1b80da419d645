/*
 * Shows each TicketItem as six truncated, tappable info values plus its asset buttons, and reports
 * actions to a Listener: playing an episode, opening a title and description pair, and the
 * position of a newly focused asset button. A focus report carries a global asset index across all
 * tickets and pixel bounds relative to the list. It also carries a direction flag, worked out from
 * the button that had focus before. All view holders share state kept on the adapter: the last
 * focused button and whether initial focus has already been requested.
 */
package jp.obnovio.android.feature.metadetail.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemTicketBinding;
import jp.obnovio.android.model.EpisodeMeta;

public class TicketItemAdapter extends ListAdapter<TicketItem, TicketItemAdapter.ViewHolder> {
    private static final String TAG = TicketItemAdapter.class.getSimpleName();

    private final Listener listener;

    /**
     * Shared by all holders, so across the adapter's lifetime only the first bind requests focus.
     */
    private boolean focusRequested;
    /**
     * Last focused button from any row, kept to judge the direction of the next focus move.
     */
    private TicketAssetButton focusedButton;

    public interface Listener {
        void onPlayEpisode(EpisodeMeta episode);
        void onShowDescription(String title, String description);
        void onAssetPositionChanged(int index, int top, int bottom, boolean isDown);
    }

    TicketItemAdapter(Listener listener) {
        super(new TicketItemCallback());
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_ticket, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final private ItemTicketBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemTicketBinding.bind(itemView);
        }

        /**
         * Sums the button counts of items in [start, end). With items holding 2, 3 and 1 buttons,
         * countAssets(0, 2) is 5, so the first button of the third ticket gets global index 5.
         */
        private int countAssets(int start, int end) {
            int count = 0;

            for (int i = start; i < end; i++) {
                TicketItem item = getItem(i);
                count += item.buttonInfos.size();
            }

            return count;
        }

        /**
         * A null previous button counts as moving down. Within one ticket the button higher on
         * screen comes first. Across tickets the lower ticket index comes first, whatever the
         * pixel positions.
         */
        private boolean isBefore(TicketAssetButton before, TicketAssetButton after) {
            if (before == null) return true;

            if (before.getTicketIndex() == after.getTicketIndex()) {
                return before.getTop() < after.getTop();
            } else {
                return before.getTicketIndex() < after.getTicketIndex();
            }
        }

        /**
         * The six handlers differ only by name; each forwards the pair unchanged and ignores the
         * tapped view.
         */
        private void onFirstDescriptionClick(String title, String description, View v) {
            listener.onShowDescription(title, description);
        }

        private void onSecondDescriptionClick(String title, String description, View v) {
            listener.onShowDescription(title, description);
        }

        private void onThirdDescriptionClick(String title, String description, View v) {
            listener.onShowDescription(title, description);
        }

        private void onFourthDescriptionClick(String title, String description, View v) {
            listener.onShowDescription(title, description);
        }

        private void onFifthDescriptionClick(String title, String description, View v) {
            listener.onShowDescription(title, description);
        }

        private void onSixthDescriptionClick(String title, String description, View v) {
            listener.onShowDescription(title, description);
        }

        private void onButtonFocused(TicketAssetButton button) {
            // prevButton is captured before focusedButton is overwritten so isBefore compares the
            // old button with the new one. The global index below sums buttons over the same list
            // the dialog counts indicators from, so it selects the matching indicator.
            TicketAssetButton prevButton = focusedButton;

            focusedButton = button;

            // 現在のチケットアイテムまでのボタン数 + チケットアイテム内の相対 index
            int index = countAssets(0, getBindingAdapterPosition()) + button.getIndex();
            // Adds the button's top within its parent to the row's top in the list. For example, a
            // row top of 400 with button top 120 and bottom 200 gives 520 and 600.
            int top = binding.getRoot().getTop() + button.getTop();
            int bottom = binding.getRoot().getTop() + button.getBottom();
            // Refocusing the same button within one ticket compares equal tops and yields false,
            // so it counts as moving up.
            boolean isDown = isBefore(prevButton, button);

            listener.onAssetPositionChanged(index, top, bottom, isDown);
        }

        private void onButtonClicked(TicketAssetButton button) {
            // Plays the meta of the bound info; a button that was never bound does nothing.
            if (button.getButtonInfo() != null) {
                listener.onPlayEpisode(button.getButtonInfo().meta);
            }
        }

        public void bind(TicketItem ticketItem) {
            new StringBuilder().append("bind:").append(ticketItem);
            binding.setTicketItem(ticketItem);

            Context context = binding.getRoot().getContext();
            // Both spans come from integer resources; the last block uses the second span and
            // every other block the first.
            int firstColumnSpan = context.getResources().getInteger(R.integer.a);
            int secondColumnSpan = context.getResources().getInteger(R.integer.b);

            {
                String title = context.getString(R.string.n5);
                // Each block captures its own title and desc, so a tap reports exactly the strings
                // that were bound for that row.
                String desc = ticketItem.meta.getAudioLabel(context);

                binding.tvodLiveProductValues.secondValueRow.linkText.setTruncatedText(
                        desc,
                        firstColumnSpan,
                        (v) -> onFirstDescriptionClick(title, desc, v)
                );

            }
            {
                String title = context.getString(R.string.p5);
                String desc = ticketItem.meta.getExpiryLabel(context);

                binding.tvodLiveProductValues.sixthValueRow.linkText.setTruncatedText(
                        desc,
                        firstColumnSpan,
                        (v) -> onSecondDescriptionClick(title, desc, v)
                );
            }
            {
                String title = context.getString(R.string.l5);
                String desc = ticketItem.meta.getSubtitleLabel(context);

                binding.tvodLiveProductValues.fourthValueRow.linkText.setTruncatedText(
                        desc,
                        firstColumnSpan,
                        (v) -> onThirdDescriptionClick(title, desc, v)
                );
            }
            {
                String title = context.getString(R.string.o5);
                String desc = ticketItem.meta.getDurationLabel(context);

                binding.tvodLiveProductValues.fifthValueRow.linkText.setTruncatedText(
                        desc,
                        firstColumnSpan,
                        (v) -> onFourthDescriptionClick(title, desc, v)
                );
            }
            {
                String title = context.getString(R.string.m5);
                String desc = ticketItem.meta.getQualityLabel(context);

                binding.tvodLiveProductValues.firstValueRow.linkText.setTruncatedText(
                        desc,
                        firstColumnSpan,
                        (v) -> onFifthDescriptionClick(title, desc, v)
                );
            }
            {
                // Unlike the other rows, both title and text come straight from the item's meta
                // rather than from a string resource.
                String title = ticketItem.meta.getHeaderText();
                String desc = ticketItem.meta.getSubHeaderText();

                binding.tvodLiveProductValues.thirdValueRow.linkText.setTruncatedText(
                        desc,
                        secondColumnSpan,
                        (v) -> onSixthDescriptionClick(title, desc, v)
                );
            }

            // このチケットアイテムの位置をボタンの ticket index として渡す
            binding.assetButtonsLayout.setButtons(getBindingAdapterPosition(), ticketItem.buttonInfos);
            // Listeners are set again on every bind so they point at this holder, whose adapter
            // position feeds onButtonFocused.
            binding.assetButtonsLayout.setOnButtonFocusChangeListener(this::onButtonFocused);
            binding.assetButtonsLayout.setOnButtonClickListener(this::onButtonClicked);

            if (!focusRequested) {
                focusRequested = true;
                // The flag is set before the request, so only one row ever receives this initial
                // focus request.
                binding.assetButtonsLayout.requestFocus();
            }
        }
    }
}
