/*
 * Builds the refine-search menu: one category row per entry of the R.array.a string array, then a
 * checkbox row when Utils.isPlatformSupported allows it. getItemViewType maps each item subclass
 * to view type 1 or 2, and onCreateViewHolder inflates the layout for that number, so the two must
 * change together. Category rows show the chosen value from the shared SelectFilterValue, while
 * the checkbox row keeps its state on its SearchRefineMediaItem. Row clicks and checkbox toggles
 * both reach the one OnItemClickListener; handleKeyEvent uses the focusedPosition kept by row
 * focus listeners to hand UP-from-top and RIGHT moves to OnItemNextFocusChangeListener.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.utils.Utils;
import jp.obnovio.android.model.SelectFilterValue;

public class SearchRefineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled once in the constructor and not changed afterwards, so positions stay stable:
     * categories first, the optional media row last.
     */
    private final List items = new ArrayList();
    /**
     * Used to resolve localized names of the chosen filter values while binding.
     */
    private final Context context;
    /**
     * Its getters are read on every bind, so notifying the adapter after the selection changes
     * refreshes the value texts.
     */
    private final SelectFilterValue filterValues;
    private SearchRefineAdapter.OnItemNextFocusChangeListener nextFocusListener;
    private SearchRefineAdapter.OnItemClickListener itemClickListener;
    /**
     * Last row to gain focus; 0 until any row is focused.
     */
    private int focusedPosition;

    public interface OnItemNextFocusChangeListener {
        void onUpFromFirstItem();
        void onRightFromItem(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, SearchRefineAdapter.SearchRefineItem searchRefineItem);
    }

    public SearchRefineAdapter(Context context, SelectFilterValue filterValues) {
        this.context = context;
        this.filterValues = filterValues;

        String[] categoryTitles = context.getResources().getStringArray(R.array.a);
        for (String title : categoryTitles) {
            items.add(new SearchRefineCategoryItem(title));
        }

        // Appended after the categories, so category indexes stay 0–4 as the value lookup in
        // onBindViewHolder expects.
        if (Utils.isPlatformSupported(context)) {
            items.add(new SearchRefineMediaItem(context.getString(R.string.P5)));
        }
    }

    public boolean handleKeyEvent(KeyEvent event) {
        // 先頭行でのUPと右キーはリスナーに通知して消費する
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Releases pass through; only presses and repeats trigger navigation.
            return false;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (focusedPosition == 0) {
                // nextFocusListener is called without a null check, so
                // setOnItemNextFocusChangeListener must run before UP or RIGHT presses reach this
                // method.
                nextFocusListener.onUpFromFirstItem();
                return true;
            }

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // RIGHT is handed over from any row, passing the focused index.
            nextFocusListener.onRightFromItem(focusedPosition);
            return true;
        }

        // DOWN, LEFT, and UP below the first row are left to the default focus handling.
        return false;
    }

    public void setOnItemNextFocusChangeListener(OnItemNextFocusChangeListener listener) {
        nextFocusListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Any element that is neither subclass throws, so onCreateViewHolder's default case is not
        // reached for items built here.
        SearchRefineItem item = (SearchRefineItem) items.get(position);
        if (item instanceof SearchRefineCategoryItem) {
            return 1;

        } else if (item instanceof SearchRefineMediaItem) {
            return 2;
        } else {
            throw new IllegalArgumentException("Unknown searchRefineItem : " + "position=" + position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchRefineItem item = (SearchRefineItem) items.get(position);
        // False only for the last row: with 5 categories plus the media row (6 items), position 5
        // hides its divider.
        final boolean hasNext = (items.size() - 1) != position;

        if (holder instanceof SearchCategoryRefineViewHolder) {
            final SearchCategoryRefineViewHolder categoryHolder = (SearchCategoryRefineViewHolder) holder;

            // Listeners are reassigned on every bind, because a recycled holder would otherwise
            // report the position and item it was bound to before.
            categoryHolder.itemView.setOnClickListener(v -> onRowClick(position, item, v));
            categoryHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                onRowFocusChanged(position, v, hasFocus);
            });

            categoryHolder.titleView.setText(SearchRefineItem.getLabel(item));

            categoryHolder.dividerView.setVisibility(hasNext ? View.VISIBLE : View.GONE);

            // Only positions 0–4 show a chosen value, in FilterType's order (category, genre, country, age,
            // sub/dub). A null value leaves the value text empty.
            categoryHolder.valueView.setText("");
            if (position == 0) {
                if (filterValues.getCategory() != null) {
                    categoryHolder.valueView.setText(filterValues.getCategory().getLocalizedName(context));
                }
            } else if (position == 1) {
                if (filterValues.getGenres() != null) {
                    categoryHolder.valueView.setText(filterValues.getGenres().getLocalizedName(context));
                }
            } else if (position == 2) {
                if (filterValues.getCountry() != null) {
                    categoryHolder.valueView.setText(filterValues.getCountry().getLocalizedName(context));

                }
            } else if (position == 3) {
                if (filterValues.getAga() != null) {
                    categoryHolder.valueView.setText(filterValues.getAga().getLocalizedName(context));

                }
            } else if (position == 4) {
                if (filterValues.getLanguageSupportTypes() != null) {
                    categoryHolder.valueView.setText(filterValues.getLanguageSupportTypes().getLocalizedName(context));

                }
            }

        } else if (holder instanceof SearchMediaRefineViewHolder) {
            SearchMediaRefineViewHolder mediaHolder = (SearchMediaRefineViewHolder) holder;

            // The checked state comes from the model item rather than the view, so a recycled
            // checkbox shows this row's state.
            SearchMediaRefineViewHolder.getCheckBox(mediaHolder).setChecked(((SearchRefineMediaItem) item).isChecked());
            SearchMediaRefineViewHolder.getCheckBox(mediaHolder)
                    .setOnCheckedChangeListener((buttonView, isChecked) -> onMediaCheckedChanged(item, position, buttonView, isChecked));

            SearchMediaRefineViewHolder.getTitleView(mediaHolder).setText(SearchRefineItem.getLabel(item));
            SearchMediaRefineViewHolder.getDividerView(mediaHolder).setVisibility(hasNext ? View.VISIBLE : View.GONE);
        }
    }

    private void onRowClick(int position, SearchRefineItem item, View view) {
        dispatchItemClick(view, position, item);
    }

    private void onRowFocusChanged(int position, View view, boolean hasFocus) {
        if (hasFocus) {
            focusedPosition = position;
        }
    }

    /**
     * Stores the new state on the item first so later binds restore it, then reports the toggle
     * through the same click listener, passing the CheckBox as the view.
     */
    private void onMediaCheckedChanged(SearchRefineItem item, int position, CompoundButton buttonView, boolean isChecked) {
        ((SearchRefineMediaItem) item).setChecked(isChecked);
        dispatchItemClick(buttonView, position, item);
    }

    private void dispatchItemClick(View view, int position, SearchRefineItem item) {
        // Without a listener, clicks and toggles do nothing beyond updating the media item.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                holder = new SearchCategoryRefineViewHolder(inflater.inflate(R.layout.J1, parent, false));
                break;

            case 2:
                holder = new SearchMediaRefineViewHolder(inflater.inflate(R.layout.K1, parent, false));
                break;

            default:
                throw new IllegalArgumentException("Unknown viewType! : " + viewType);
        }

        return holder;
    }

    /**
     * A category row carries only its label; its displayed value is looked up by position while
     * binding.
     */
    public static class SearchRefineCategoryItem extends SearchRefineItem {
        public SearchRefineCategoryItem(String label) {
            super(label);
        }
    }

    /**
     * The checkbox row, whose checked flag lives here so it survives view recycling.
     */
    public static class SearchRefineMediaItem extends SearchRefineItem {
        private boolean checked;

        public SearchRefineMediaItem(String label) {
            super(label);
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(final boolean checked) {
            this.checked = checked;
        }
    }

    static class SearchCategoryRefineViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerView;
        public TextView valueView;

        SearchCategoryRefineViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.o5);
            dividerView = itemView.findViewById(R.id.X0);
            valueView = (TextView) itemView.findViewById(R.id.M1);
        }
    }

    /**
     * Its fields are reached from the adapter through the static accessors below.
     */
    static class SearchMediaRefineViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final View dividerView;
        private final TextView valueView;
        private final CheckBox checkBox;

        SearchMediaRefineViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.o5);
            dividerView = itemView.findViewById(R.id.X0);
            valueView = (TextView) itemView.findViewById(R.id.M1);
            checkBox = (CheckBox) itemView.findViewById(R.id.n0);
        }

        static CheckBox getCheckBox(SearchMediaRefineViewHolder viewHolder) {
            return viewHolder.checkBox;
        }

        static View getDividerView(SearchMediaRefineViewHolder viewHolder) {
            return viewHolder.dividerView;
        }

        static TextView getTitleView(SearchMediaRefineViewHolder viewHolder) {
            return viewHolder.titleView;
        }
    }

    /**
     * Base holding the row label; getItemViewType recognises only the two subclasses defined in
     * this adapter.
     */
    public static abstract class SearchRefineItem {
        private final String label;

        public SearchRefineItem(String label) {
            this.label = label;
        }

        static String getLabel(SearchRefineItem item) {
            return item.label;
        }
    }
}
