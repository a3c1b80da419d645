/*
 * Lists season or episode rows as focusable items and tracks which one is checked as the current
 * choice. Each row holder forwards key events and clicks back to the adapter through KeyListener
 * and ClickListener lambdas created in onCreateViewHolder. A click checks the chosen item, rebinds
 * all rows and reports its HierarchyType to the Listener. Focus changes update focusedPosition and
 * show the row's language label. The focusRequested flag, shared by the adapter and its inner
 * holder, makes the checked row request focus once after each selection.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.model.HierarchyType;
import jp.obnovio.android.model.LanguageSupportType;

public class SeasonEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List items;
    private final Listener listener;

    /**
     * Set by the first bind of a checked row and cleared by onItemSelected, so later rebinds do
     * not pull focus back.
     */
    private boolean focusRequested;

    private int focusedPosition;

    public interface Listener {
        boolean isBusy();
        boolean canMoveRight();
        void onEpisodeSelected(HierarchyType hierarchyType, boolean isFocusOnly);
    }

    public SeasonEpisodeAdapter(List items, Listener l) {
        this.items = items;
        listener = l;
    }

    private boolean onItemKey(KeyEvent event, int position) {
        // While the listener reports busy, every key on a row, press or release, is consumed,
        // which freezes navigation.
        if (listener.isBusy()) {
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The RIGHT release is always swallowed; the press is consumed whenever
                // canMoveRight returns true.
                return true;
            }

            return listener.canMoveRight();

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Decides by focusedPosition rather than the position argument, blocking UP on the
            // first row and DOWN on the last.
            return focusedPosition != 0 ? false : true;

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return focusedPosition != items.size() - 1 ? false : true;
        }

        return false;
    }

    private void onItemSelected(SeasonEpisodeTitleItem item) {
        focusRequested = false;

        final Iterator friendsIter = items.iterator();
        while (friendsIter.hasNext()) {
            SeasonEpisodeTitleItem tmpItem = (SeasonEpisodeTitleItem) friendsIter.next();
            // Leaves only items equal to the selected one checked and clears all others.
            tmpItem.checked = tmpItem.equals(item);
        }

        // A full rebind restyles every row, and with focusRequested cleared above, the newly
        // checked row requests focus when it is bound.
        notifyDataSetChanged();
        // This is the only call here, and it passes false for isFocusOnly.
        listener.onEpisodeSelected(item.hierarchyType, false);
    }

    public int getFocusedPosition() {
        return focusedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SeasonEpisodeViewHolder) {
            SeasonEpisodeViewHolder viewHolder = (SeasonEpisodeViewHolder) holder;
            SeasonEpisodeTitleItem item = (SeasonEpisodeTitleItem) items.get(position);
            viewHolder.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.O1, parent, false);

        return new SeasonEpisodeViewHolder(view, (event, position) -> onItemKey(event, position), item -> onItemSelected(item));
    }

    /**
     * Non-static so its listeners can write the adapter's focusedPosition and focusRequested.
     */
    private class SeasonEpisodeViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final TextView titleView;
        private final TextView languageView;
        private final KeyListener keyHandler;
        private final ClickListener clickHandler;

        SeasonEpisodeViewHolder(View itemView, KeyListener keyHandler, ClickListener clickHandler) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.M5);
            languageView = (TextView) itemView.findViewById(R.id.Z2);
            this.keyHandler = keyHandler;
            this.clickHandler = clickHandler;
        }

        void bind(SeasonEpisodeTitleItem item) {

            // Rebound on every bind so the lambdas capture the item this recycled holder now
            // shows.
            rootView.setOnFocusChangeListener((v, hasFocus) -> {
                SeasonEpisodeViewHolder.this.onFocusChanged(item, v, hasFocus);
            });
            rootView.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
            rootView.setOnClickListener(v -> onClicked(item, v));
            Context c = rootView.getContext();

            if (item.checked && !focusRequested) {
                rootView.requestFocus();
                focusRequested = true;
            }

            // Checked rows get colour G and others v; it is set on every bind so recycled holders
            // lose old styling.
            int textColor = item.checked ? c.getResources().getColor(R.color.G) : c.getResources().getColor(R.color.v);

            titleView.setText(item.hierarchyType.name);
            titleView.setTextColor(textColor);
        }

        private void onFocusChanged(SeasonEpisodeTitleItem item, View view, boolean hasFocus) {
            if (hasFocus) {
                // Read at focus time rather than bind time, so it reflects the row's current place
                // in the list.
                focusedPosition = getAdapterPosition();
                showLanguage(item.languageSupportType);
            } else {
                languageView.setVisibility(View.GONE);
            }
        }

        private boolean onKey(View v, int keyCode, KeyEvent event) {
            // Passes the current adapter position, though onItemKey decides by focusedPosition.
            return keyHandler.onKey(event, getAdapterPosition());
        }

        private void onClicked(SeasonEpisodeTitleItem item, View v) {
            clickHandler.onClick(item);
        }

        private void showLanguage(LanguageSupportType type) {
            // NONE hides the label instead of showing any text.
            if (type == LanguageSupportType.NONE) {
                languageView.setVisibility(View.GONE);
                return;
            }

            languageView.setText(getLanguageStringRes(type));
            languageView.setVisibility(View.VISIBLE);
        }

        /**
         * Maps each subtitle or dub type to its label string resource; any other type falls to the
         * default case.
         */
        private int getLanguageStringRes(LanguageSupportType type) {
           switch (type) {
               case SUB:
                   return R.string.w1;
               case DUB_EN_CAPTION:
                   return R.string.v1;
               case DUB:
                   return R.string.u1;
               case SUB_DUB:
                   return R.string.x1;
               case EN_CAPTION:
                   return R.string.s7;
               case CLOSED_CAPTION:
                   return R.string.r7;
               default:
                   return 0;
           }
        }
    }

    private interface KeyListener {
        boolean onKey(KeyEvent event, int position);
    }

    private interface ClickListener {
        void onClick(SeasonEpisodeTitleItem item);
    }
}
