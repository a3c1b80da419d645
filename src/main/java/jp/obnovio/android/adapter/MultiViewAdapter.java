/*
 * Shows a horizontal row of media cards for one episode and forwards their focus, key and click
 * events to a listener. The media list, episode, preselected media and downward focus target are
 * fixed at construction. Each bind loads the card thumbnail, marks the selected card, and attaches
 * click, key and focus listeners to the card's second layout; those listeners capture the bound
 * position. Focus handling pins left and right at the row's ends and sends DOWN to the configured
 * view.
 */
package jp.obnovio.android.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.PreventMultipleClickListener;
import jp.obnovio.android.databinding.ItemMultiViewBinding;
import jp.obnovio.android.model.EpisodeMeta;
import jp.obnovio.android.model.Media;

public class MultiViewAdapter extends RecyclerView.Adapter<MultiViewAdapter.MultiViewHolder> {
    private final List mediaList;
    private final EpisodeMeta episode;
    private final Media selectedMedia;
    private final OnMultiViewListener listener;
    /**
     * View id that DOWN moves to; View.NO_ID makes each card point DOWN at itself instead.
     */
    private final int nextFocusDown;

    public interface OnMultiViewListener {
        void onMultiViewFocused();
        boolean onMultiViewKey(View view, int keyCode, KeyEvent keyEvent, int position);
        void onMultiViewClicked(View v, Media media, EpisodeMeta episode, boolean selected);
    }

    public MultiViewAdapter(int nextFocusDown, EpisodeMeta episode,
                            Media selectedMedia, List mediaList, OnMultiViewListener listener) {
        this.mediaList = mediaList;
        this.episode = episode;
        this.selectedMedia = selectedMedia;
        this.listener = listener;
        this.nextFocusDown = nextFocusDown;
    }

    @Override
    public MultiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_multi_view, parent, false);

        return new MultiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiViewHolder holder, int position) {
        HuluUtils.loadUrlImage(holder.binding.card, ((Media) mediaList.get(position)).thumbnailUrl);
        holder.binding.setMedia((Media) mediaList.get(position));

        // The click callback receives the bound position and holder and forwards the media at that
        // position.
        holder.binding.secondLayout.setOnClickListener(new PreventMultipleClickListener(v -> onItemClick(position, holder, v)));
        // Marks the card whose mediaId equals the preselected media's mediaId; with no
        // preselection, the first card is marked.
        if (selectedMedia != null) {
            holder.binding.firstLayout.setSelected(
                    ((Media) mediaList.get(position)).mediaId == selectedMedia.mediaId);
        } else {
            holder.binding.firstLayout.setSelected(position == 0);
        }
        holder.binding.secondLayout.setOnKeyListener((v, keyCode, keyEvent) ->
                onItemKey(position, v, keyCode, keyEvent));

        holder.binding.secondLayout.setOnFocusChangeListener(
                (v, hasFocus) -> onItemFocusChange(position, v, hasFocus));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public static class MultiViewHolder extends RecyclerView.ViewHolder {
        ItemMultiViewBinding binding;

        public MultiViewHolder(View view) {
            super(view);
            // Binds to the already inflated item_multi_view layout rather than inflating a new
            // one.
            this.binding = DataBindingUtil.bind(view);
        }

        /**
         * Lets callers move focus onto a card from outside, targeting the same view that carries
         * the listeners.
         */
        public void requestItemFocus() {
            binding.secondLayout.requestFocus();
        }
    }

    /**
     * Reports the thumbnail view's selected state, which is separate from the firstLayout state
     * set during binding.
     */
    private void onItemClick(int position, MultiViewHolder vh, View v) {
        listener.onMultiViewClicked(v, (Media) mediaList.get(position), episode, vh.binding.thumbnail.isSelected());
    }

    private boolean onItemKey(int position, View v, int keyCode, KeyEvent event) {
        return dispatchKey(v, keyCode, event, position);
    }

    /**
     * Edge pins are cleared first because views are reused. Then the first card traps LEFT on
     * itself and the last card traps RIGHT; with five cards, those are positions 0 and 4.
     */
    private void onItemFocusChange(int position, View v, boolean hasFocus) {
        if (hasFocus) {
            if (listener != null) {
                listener.onMultiViewFocused();
            }
            v.setNextFocusLeftId(View.NO_ID);
            v.setNextFocusRightId(View.NO_ID);
            if (position == 0) {
                v.setNextFocusLeftId(v.getId());
            } else if (mediaList.size() > 0 && position == mediaList.size() - 1) {
                v.setNextFocusRightId(v.getId());
            }
            int nextFocus = nextFocusDown == View.NO_ID ? v.getId() : nextFocusDown;
            v.setNextFocusDownId(nextFocus);
        }
    }

    /**
     * Without a listener this returns false, so the key falls through to default handling.
     */
    private boolean dispatchKey(View v, int keyCode, KeyEvent event, int position) {
        if (listener != null) {
            return listener.onMultiViewKey(v, keyCode, event, position);
        }
        return false;
    }
}
