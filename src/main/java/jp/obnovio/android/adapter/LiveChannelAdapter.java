/*
 * Shows a vertical list of live channels and tracks two positions: the row that has focus and the
 * channel last picked. focusedPosition follows focus changes, and pendingFocusPosition marks the
 * picked channel, whose name is coloured with R.color.G while other rows use R.color.v. A click
 * re-colours the old and new picks, records the new one and reports the channel to the listener.
 * dispatchKeyEvent holds the D-pad at the first and last rows and passes RIGHT to the listener.
 */
package jp.obnovio.android.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemLiveChannelBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.model.LinearChannel;

public class LiveChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FragmentKeyDispatcher {

    /**
     * Raw list whose entries are cast to LinearChannel when clicked.
     */
    private final ArrayList channels;
    private final LiveChannelAdapterListener listener;
    private RecyclerView recyclerView;
    /**
     * One-shot flag, so the initial focus request happens on only one bind.
     */
    private boolean initialFocusPending = true;
    private int focusedPosition = 0;
    /**
     * Both positions start at 0, so the first row is focused and picked by default.
     */
    private int pendingFocusPosition = 0;

    public interface LiveChannelAdapterListener {
        void onChannelSelected(LinearChannel channel);
        boolean onRightEdge();
    }
    public LiveChannelAdapter(ArrayList channels, LiveChannelAdapterListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    /**
     * To focus another row at start, set this and setFocusedPosition to the same value before the
     * rows are bound.
     */
    public void setPendingFocusPosition(int position) {
        this.pendingFocusPosition = position;
    }

    public void setFocusedPosition(int position) {
        this.focusedPosition = position;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    private void highlightItem(View view) {
        clearPreviousHighlight();
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(view.getContext().getResources().getColor(R.color.G));
        }
    }

    private void clearPreviousHighlight() {
        if (recyclerView != null) {
            // At this point pendingFocusPosition still holds the previous pick. Its colour is
            // reset only if that row is currently laid out.
            RecyclerView.ViewHolder previousViewHolder = recyclerView.findViewHolderForAdapterPosition(pendingFocusPosition);
            if (previousViewHolder instanceof LiveChannelViewHolder) {
                LiveChannelViewHolder viewHolder = (LiveChannelViewHolder) previousViewHolder;
                TextView textView = viewHolder.binding.nameText;
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.v));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key code is checked, so both the press and the release of RIGHT reach the
        // listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return listener.onRightEdge();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Consuming UP on the first row keeps focus inside the list. Example: with
            // focusedPosition 0, the press is swallowed.
            if (this.focusedPosition == 0) {
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Consuming DOWN on the last row keeps focus in the list. Example: with 8 channels,
            // DOWN at position 7 is swallowed.
            if (focusedPosition == channels.size() - 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveChannelViewHolder(ItemLiveChannelBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveChannelViewHolder) {
            LiveChannelViewHolder viewHolder = (LiveChannelViewHolder) holder;
            TextView nameText = viewHolder.binding.nameText;
            // Sets the colour on every bind, because a recycled row may still carry the picked
            // colour.
            nameText.setTextColor(nameText.getContext().getResources().getColor(position == pendingFocusPosition ? R.color.G : R.color.v));
            // Initial focus needs both positions to equal this row. Example: after
            // setPendingFocusPosition(3) and setFocusedPosition(3), row 3 takes focus when it is
            // bound.
            if (initialFocusPending && position == pendingFocusPosition && position == focusedPosition) {
                initialFocusPending = false;
                highlightItem(viewHolder.binding.nameText);
                viewHolder.binding.container.requestFocus();
            }

            if (channels.get(position) instanceof LinearChannel) {

                LinearChannel channel = (LinearChannel) channels.get(position);
                viewHolder.binding.setChannel(channel);
            }

            viewHolder.binding.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                    }
                }
            });

            viewHolder.binding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // highlightItem runs before pendingFocusPosition changes, so the previous
                        // pick is reset before the new position is stored.
                        highlightItem(viewHolder.binding.nameText);
                        pendingFocusPosition = position;
                        // The reported channel is the one at focusedPosition, which the focus
                        // listener set when this container gained focus.
                        listener.onChannelSelected((LinearChannel) channels.get(focusedPosition));
                    }
                }
            });

            // Only the last row gets the extra bottom padding; others are reset to 0 because
            // holders are recycled.
            if (position == channels.size() - 1) {
                int bottomPadding = (int) viewHolder.binding.getRoot().getResources().getDimension(R.dimen.n);
                viewHolder.binding.getRoot().setPadding(0, 0, 0, bottomPadding);
            } else {
                viewHolder.binding.getRoot().setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    static class LiveChannelViewHolder extends RecyclerView.ViewHolder {
        ItemLiveChannelBinding binding;

        LiveChannelViewHolder(ItemLiveChannelBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
