/*
 * Shows the favorites top screen as a mixed list of category headers, a row for creating a new
 * list, and user collection palette rows. Each item is cast to FavoriteTopItem and mapped to view
 * type 0, 1 or 2 by its concrete class. onCreateViewHolder points each holder's click callback at
 * a private method of this adapter, which forwards it to the single Listener. Those methods check
 * for a listener at click time, so setListener may be called after holders already exist.
 */
package jp.obnovio.android.adapter.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.adapter.favorite.item.FavoriteTopCategoryItem;
import jp.obnovio.android.adapter.favorite.item.FavoriteTopItem;
import jp.obnovio.android.adapter.favorite.item.FavoriteTopNewListItem;
import jp.obnovio.android.adapter.favorite.item.UserCollectionPaletteItem;
import jp.obnovio.android.databinding.ItemFavoriteTopCategoryBinding;
import jp.obnovio.android.databinding.ItemFavoriteTopNewListBinding;
import jp.obnovio.android.databinding.ItemUserCollectionPaletteBinding;

public class FavoriteTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is kept and changed in place by setItems, so the caller's
     * list changes too.
     */
    private final List items;
    private Listener listener;

    public FavoriteTopAdapter(final List items) {
        this.items = items;
    }

    /**
     * The argument must be a different list object from the one held, because the held list is
     * cleared before copying.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    /**
     * Ignores the click when no listener has been set yet.
     */
    private void onPaletteClicked(final UserCollectionPaletteItem item) {
        if (listener != null) {
            listener.onPaletteClick(item);
        }
    }
    /**
     * The unused View parameter lets this method serve as a View.OnClickListener through a method
     * reference.
     */
    private void onNewListClicked(View view) {
        if (listener != null) {
            listener.onNewListClick();
        }
    }

    private void onCategoryClicked(final FavoriteTopCategoryItem item) {
        if (listener != null) {
            listener.onCategoryClick(item);
        }
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Throws ClassCastException if an element is not a FavoriteTopItem, and
        // IllegalStateException for any other FavoriteTopItem subtype.
        final FavoriteTopItem item = (FavoriteTopItem) items.get(position);
        if (item instanceof FavoriteTopCategoryItem) {
            return 0;
        } else if (item instanceof FavoriteTopNewListItem) {
            return 1;
        } else if (item instanceof UserCollectionPaletteItem) {
            return 2;
        }
        throw new IllegalStateException("Unknown favorite top item");

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final FavoriteTopItem item = (FavoriteTopItem) items.get(position);
        // Uses the same type mapping as onCreateViewHolder, so each holder's class matches its
        // case here.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                // The instanceof check skips binding instead of throwing if a holder of another
                // class arrives.
                if (holder instanceof FavoriteTopCategoryViewHolder) {
                    ((FavoriteTopCategoryViewHolder)holder).bind((FavoriteTopCategoryItem)item);
                }
                break;
            // The new-list row shows no item data, and its click handler is set once in
            // onCreateViewHolder.
            case 1:
                //何もしない
                break;
            case 2:
                if (holder instanceof UserCollectionPaletteViewHolder) {
                    ((UserCollectionPaletteViewHolder)holder).bind((UserCollectionPaletteItem) item);
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The inflater is taken from the parent's context, so rows use the RecyclerView's theme.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                //カテゴリ
                final ItemFavoriteTopCategoryBinding categoryBinding = ItemFavoriteTopCategoryBinding.inflate(inflater, parent, false);
                final FavoriteTopCategoryViewHolder categoryViewHolder = new FavoriteTopCategoryViewHolder(categoryBinding);
                // A category header's click is reported through its see-all callback and then
                // forwarded as onCategoryClick.
                categoryViewHolder.setOnSeeAllClickListener(this::onCategoryClicked);
                return categoryViewHolder;
            case 1:
                //マイリスト作成
                final ItemFavoriteTopNewListBinding newListBinding = ItemFavoriteTopNewListBinding.inflate(inflater, parent, false);
                final FavoriteTopNewListViewHolder newListViewHolder = new FavoriteTopNewListViewHolder(newListBinding);
                // The whole row is the click target for creating a new list.
                newListViewHolder.itemView.setOnClickListener(this::onNewListClicked);
                return newListViewHolder;
            case 2:
                //パレット
                final ItemUserCollectionPaletteBinding paletteBinding = ItemUserCollectionPaletteBinding.inflate(inflater, parent, false);
                final UserCollectionPaletteViewHolder paletteViewHolder = new UserCollectionPaletteViewHolder(paletteBinding);
                paletteViewHolder.setOnItemClickListener(this::onPaletteClicked);
                return paletteViewHolder;
            default:
                // Cannot be reached while getItemViewType returns only 0, 1 or 2.
                throw new IllegalArgumentException("Unknown view type!");
        }
    }

    /**
     * Receives the three click events; every method is called on the main thread from view click
     * handlers.
     */
    public interface Listener {
        void onNewListClick();
        void onCategoryClick(FavoriteTopCategoryItem item);
        void onPaletteClick(UserCollectionPaletteItem item);
    }
}
