/*
 * Lists genre and artist search results and tracks two things: the focused row and the single
 * clicked, highlighted row. Each bind sets a row's title, an icon for artist groups, a start
 * margin for SUB entries and the highlight state, then wires focus and click listeners that
 * capture the bound position. Focus updates focusedPosition and focusedAttributeId, which
 * handleKeyEvent and outside callers read. Clicks move the highlight and notify the click
 * listener, and D-pad directions are delegated to the next-focus listener.
 */
package jp.obnovio.android.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.GenresArtists;

public class SearchCastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List items;
    /**
     * Holder and position of the highlighted row; both are kept so a click can unhighlight the old
     * row directly.
     */
    private SearchCastViewHolder selectedHolder = null;
    private int selectedPosition = -1;
    /**
     * Public state updated on focus so outside code can read which entry and attribute have focus.
     */
    public int focusedAttributeId;
    public int focusedPosition;
    /**
     * Start margin in pixels applied to the title of SUB entries.
     */
    private final int startMargin;
    public RecyclerView recyclerView;
    private OnItemClickListener clickListener;
    private OnItemNextFocusChangeListener nextFocusListener;

    public SearchCastAdapter(List items, int startMargin) {
        this.items = items;
        this.startMargin = startMargin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.P1, parent, false);
        return new SearchCastViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are never recycled, so a stored selectedHolder keeps showing its own row and
        // per-row settings such as the SUB margin are not carried into other rows.
        holder.setIsRecyclable(false);
        SearchCastViewHolder vh = (SearchCastViewHolder) holder;
        vh.titleView.setText(((GenresArtists) items.get(position)).name);
        // The icon is shown only for entries whose type is "artist_group".
        if (((GenresArtists) items.get(position)).type.equals("artist_group")) {
            vh.iconView.setVisibility(View.VISIBLE);
        } else {
            vh.iconView.setVisibility(View.GONE);
        }
        // Restores the highlight on rebind and re-points selectedHolder at this row's holder.
        if (position == selectedPosition) {
            highlightHolder(vh);
            selectedHolder = vh;
        } else {
            unhighlightHolder(vh);
        }
        if (((GenresArtists) items.get(position)).displayType == GenresArtists.dis_type.SUB) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) vh.titleView.getLayoutParams();
            params.setMarginStart(startMargin);
            vh.titleView.setLayoutParams(params);
        }

        vh.container.setOnFocusChangeListener((view, hasFocus) -> onItemFocusChange(position, view, hasFocus));
        vh.container.setOnClickListener(view -> onItemClick(vh, position, view));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Records the row only when it gains focus; losing focus leaves the last values in place.
     */
    private void onItemFocusChange(int position, View view, boolean hasFocus) {
        if (hasFocus) {
            this.focusedPosition = position;
            this.focusedAttributeId = ((GenresArtists) items.get(position)).attribute_id;
        }
    }

    /**
     * Highlights the new row first and then unhighlights the old one when it differs. Clicking the
     * same row twice leaves it highlighted.
     */
    private void onItemClick(SearchCastViewHolder vh, int position, View view) {
        highlightHolder(vh);
        if (position != selectedPosition && selectedHolder != null) {
            unhighlightHolder(selectedHolder);
        }
        selectedHolder = vh;
        selectedPosition = position;

        // The click listener must be set before any click, because this call does not check for
        // null.
        clickListener.onItemClick((GenresArtists) items.get(position));
    }

    /**
     * Handles both key presses and key releases, because the action is not checked. Needs a
     * next-focus listener for LEFT, RIGHT and non-final DOWN, and all other keys return false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return nextFocusListener.onNextFocusLeft(focusedPosition);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return nextFocusListener.onNextFocusRight(focusedPosition);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (focusedPosition == items.size() - 1) { // final item
                return true;
            } else {
                return nextFocusListener.onNextFocusDown(focusedPosition);
            }
        }
        return false;
    }

    public List getItems() {
        return items;
    }

    /**
     * The highlighted and normal styles differ only in text color and icon image.
     */
    private void highlightHolder(SearchCastViewHolder vh) {
        TextView titleView = vh.titleView;
        ImageView iconView = vh.iconView;

        int textColor = titleView.getContext().getResources().getColor(R.color.G);
        titleView.setTextColor(textColor);
        iconView.setImageResource(R.drawable.G);
    }

    private void unhighlightHolder(SearchCastViewHolder vh) {
        TextView titleView = vh.titleView;
        ImageView iconView = vh.iconView;

        int textColor = titleView.getContext().getResources().getColor(R.color.v);
        titleView.setTextColor(textColor);
        iconView.setImageResource(R.drawable.H);
    }

    static class SearchCastViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        ImageView iconView;

        SearchCastViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.E0);
            titleView = itemView.findViewById(R.id.D6);
            iconView = itemView.findViewById(R.id.z2);
        }
    }

    /**
     * Each method returns whether the key for the given focused position was consumed.
     */
    public interface OnItemNextFocusChangeListener {
        boolean onNextFocusLeft(int position);

        boolean onNextFocusRight(int position);

        boolean onNextFocusDown(int position);
    }

    public void setOnItemNextFocusChangeListener(OnItemNextFocusChangeListener listener) {
        nextFocusListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(GenresArtists genresArtists);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
