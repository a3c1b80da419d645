/*
 * Feeds a vertical RecyclerView of event rows and date header rows and steers D-pad focus through
 * it. setItems copies a mixed list of EventMeta and Header objects, recomputes lastPosition and
 * redraws every row. Each bind wires an event row's focus and click callbacks back into the
 * adapter, which records currentPosition and reports focus, clicks and the final row to the
 * listener. dispatchKeyEvent then reads currentPosition, initialPosition and lastPosition to
 * decide which D-pad presses to swallow, so focus tracking must run before key handling can work.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemLiveChannelChildBinding;
import jp.obnovio.android.databinding.ItemLiveChannelChildHeaderBinding;
import jp.obnovio.android.interfaces.FragmentKeyDispatcher;
import jp.obnovio.android.manager.LocaleManager;
import jp.obnovio.android.model.EventMeta;

public class LiveChannelItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FragmentKeyDispatcher {
    /**
     * Called without a null check on the focus and key paths, so it must be non-null there; only
     * the click path checks it.
     */
    private final LiveChannelItemAdapterListener listener;
    /**
     * Position of the first event row ever bound; an UP press while focus is still on that row
     * scrolls the list back to the top.
     */
    private int initialPosition;
    /**
     * Last row that gained focus. Click and key handling read this value rather than the position
     * of the view that fired.
     */
    private int currentPosition = 0;
    /**
     * Row whose down focus is pinned to itself; refreshed by setItems through findLastPosition.
     */
    private int lastPosition;

    public LiveChannelItemAdapter(LiveChannelItemAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Event rows are type 0. Any other object, such as a Header, is type 1 and gets the header
     * layout in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof EventMeta) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ItemViewHolder(ItemLiveChannelChildBinding.inflate(LayoutInflater.from(parent.getContext())));
        } else {
            return new ItemHeaderViewHolder(ItemLiveChannelChildHeaderBinding.inflate(LayoutInflater.from(parent.getContext())));
        }
    }

    /**
     * Held only while attached, for the smooth scroll in dispatchKeyEvent; cleared on detach.
     */
    private RecyclerView recyclerView;
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Runs once for the first event row bound, which may not be row 0 when a header sits
            // there.
            if(firstBind) {
                firstBind = false;
                initialPosition = position;
                currentPosition = position;
            }
            // Row 0 points its up focus at itself so UP cannot leave the top of the list; other
            // rows clear that pin, because recycled holders may still carry it from an earlier
            // bind.
            if(position == 0) {
                itemViewHolder.binding.frame.setNextFocusUpId(itemViewHolder.binding.frame.getId());
            } else {
                itemViewHolder.binding.frame.setNextFocusUpId(View.NO_ID);
            }
            // Both listeners are replaced on each bind because the focus lambda captures this
            // bind's position.
            itemViewHolder.binding.frame.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(holder, position, v, hasFocus));
            itemViewHolder.binding.frame.setOnClickListener(this::onItemClick);

            if(items.get(position) instanceof EventMeta) {
                EventMeta eventMeta = (EventMeta) items.get(position);
                // Dummy rows become INVISIBLE rather than GONE, so they keep their height but show
                // nothing.
                if(!eventMeta.isDummy) {
                    itemViewHolder.binding.container.setVisibility(View.VISIBLE);
                    itemViewHolder.binding.setEventMeta(eventMeta);
                    itemViewHolder.binding.thumbImage.setVisibility(eventMeta.isOnAir() ? View.VISIBLE : View.GONE);
                    // Example: a start of 21:00 and an end of 22:30 give the subtitle
                    // "21:00-22:30".
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.JAPAN);
                    String timeTitle = format.format(eventMeta.startDate) + "-" + format.format(eventMeta.endDate);
                    itemViewHolder.binding.setSubtitle(timeTitle);
                } else {
                    itemViewHolder.binding.container.setVisibility(View.INVISIBLE);
                }
            }

            // Mirrors the row 0 rule: only lastPosition traps DOWN on itself, and every other row
            // clears any old pin.
            if(lastPosition == position) {
                itemViewHolder.binding.frame.setNextFocusDownId(itemViewHolder.binding.frame.getId());
            } else {
                itemViewHolder.binding.frame.setNextFocusDownId(View.NO_ID);
            }
        } else if(holder instanceof ItemHeaderViewHolder) {
            ItemHeaderViewHolder headerbuView = (ItemHeaderViewHolder) holder;

            Object object = items.get(position);
            if(object instanceof Header) {
                headerbuView.binding.setHeader((Header) object);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Set back to true by nothing, including setItems, so initialPosition is captured only once
     * per adapter.
     */
    private boolean firstBind = true;
    /**
     * goingNext compares the old currentPosition before it is overwritten: moving focus from row 3
     * to row 4 reports true, and from 4 to 3 reports false. Focus also swaps the row's background
     * drawable, and the final row additionally triggers onLastItemFocused.
     */
    private void onItemFocusChange(RecyclerView.ViewHolder holder, int position, View itemView, boolean hasFocus) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Resources res = itemViewHolder.binding.getRoot().getResources();
        if (hasFocus) {
            listener.onItemFocused(position, (EventMeta) items.get(position), currentPosition < position);
            currentPosition = position;
            itemViewHolder.binding.frame.setBackground(ResourcesCompat.getDrawable(res, R.drawable.c, null));
            if(position == getItemCount() - 1) {
                listener.onLastItemFocused();
            }
        } else {
            itemViewHolder.binding.frame.setBackground(ResourcesCompat.getDrawable(res, R.drawable.G0, null));
        }
    }

    /**
     * Uses currentPosition instead of the clicked view, so it relies on the clicked row being the
     * one that last took focus.
     */
    private void onItemClick(View view) {
        if (listener != null) {
            Object object = items.get(currentPosition);
            listener.onItemClicked(object);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returning true consumes the event; returning false lets normal focus search run. Held keys
     * act only on repeat counts 0, 2, 4 and so on, which halves the repeat rate; odd repeats are
     * swallowed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if(event.getRepeatCount() == 0 || event.getRepeatCount() % 2 == 0) {
            // RIGHT is always consumed, so focus never moves sideways out of this list.
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // The UP release is consumed. A press while focus is still on initialPosition
                // scrolls to row 0, for example to reveal a header, and still returns false so
                // focus moves as usual.
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                if(initialPosition == currentPosition) {
                    recyclerView.smoothScrollToPosition(0);
                    return false;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN is consumed only on the final index: with 10 items, only at position 9.
                return currentPosition == items.size() - 1;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT is decided entirely by the listener's return value.
                return listener.onLeftKey();
            }
        } else {
            return true;
        }

        return false;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ItemLiveChannelChildBinding binding;
        public ItemViewHolder(ItemLiveChannelChildBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class ItemHeaderViewHolder extends RecyclerView.ViewHolder {
        ItemLiveChannelChildHeaderBinding binding;
        public ItemHeaderViewHolder(ItemLiveChannelChildHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Mixed raw list of EventMeta and Header objects, owned by the adapter and filled only through
     * setItems.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Copies the caller's elements into the adapter's own list, so later changes to the caller's
     * list do not reach the adapter until setItems is called again.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        lastPosition = findLastPosition();
        notifyDataSetChanged();
    }

    /**
     * Counts items up to the first dummy event and returns the index just before it. Example:
     * [Header, event, event, dummy] reaches i = 3 at the dummy and returns 2.
     */
    public int findLastPosition() {
        int i = 0;
        for(Object item : items) {
            if (item instanceof EventMeta && ((EventMeta) item).isDummy) {
                return --i;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * The argument is an index into items. The method returns that event's position among the
     * non-dummy events only, with headers skipped, or -1. Example: for [Header, A, B, Header, C]
     * and index 4, the list is [A, B, C] and the result is 2 if isSameEvent matches C.
     */
    public int findEventIndex(int currentEventId) {
        if(items.size() > currentEventId) {
            Object currentEvent = items.get(currentEventId);
            if (currentEvent instanceof EventMeta) {
                List<EventMeta> events = new ArrayList<>();
                for (Object item : items) {
                    if (item instanceof EventMeta && !((EventMeta) item).isDummy) {
                        events.add((EventMeta) item);
                    }
                }
                for (int i = 0; i < events.size(); i++) {
                    EventMeta eventMeta = (EventMeta) currentEvent;
                    if (eventMeta.isSameEvent(events.get(i))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Date label for a header row, such as "05/03（Sat）", with the day-of-week name chosen by
     * LocaleManager's Japanese check.
     */
    public static class Header {
        SimpleDateFormat japaneseDateFormat = new SimpleDateFormat("MM/dd（E）", Locale.JAPAN);
        SimpleDateFormat englishDateFormat = new SimpleDateFormat("MM/dd（E）", Locale.ENGLISH);

        public String label;
        public Header(Date date, Context context) {
            if(LocaleManager.isJapanese(context)) {
                label = japaneseDateFormat.format(date.getTime());
            } else {
                label = englishDateFormat.format(date.getTime());
            }
        }
    }
    /**
     * goingNext is true when focus moved to a higher position than the previous one.
     */
    public interface LiveChannelItemAdapterListener {
        void onItemFocused(int id, EventMeta eventMeta, boolean goingNext);
        boolean onLeftKey();
        void onItemClicked(Object eventMeta);
        void onLastItemFocused();
    }
}
