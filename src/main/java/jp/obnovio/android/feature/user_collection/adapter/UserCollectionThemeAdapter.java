/*
 * Shows theme choices and keeps a single-tap selection on the theme items themselves. A tap marks
 * the tapped theme selected, clears the others and redraws the list. getSelectedThemeId reads the
 * result back.
 */
package jp.obnovio.android.feature.user_collection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.databinding.ItemUserCollectionThemeBinding;
import jp.obnovio.android.feature.user_collection.adapter.item.UserCollectionThemeItem;

public class UserCollectionThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by reference in setThemes, which does not notify, so a redraw must come from
     * elsewhere.
     */
    private List themes = new ArrayList<>();

    @Override
    public int getItemCount() {
        return themes.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemUserCollectionThemeBinding binding =
                ItemUserCollectionThemeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new UserCollectionThemeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserCollectionThemeItem theme = (UserCollectionThemeItem) themes.get(position);

        if (holder instanceof UserCollectionThemeViewHolder) {
            // Set on each bind so a reused holder acts on the theme now at this position.
            holder.itemView.setOnClickListener((View view) -> {
                onThemeClicked(theme, view);
            });
            UserCollectionThemeViewHolder h = (UserCollectionThemeViewHolder) holder;
            h.bind(theme);
        }
    }

    private void onThemeClicked(UserCollectionThemeItem theme, View view) {
        selectTheme(theme);
    }

    private void selectTheme(UserCollectionThemeItem theme) {
        for (UserCollectionThemeItem item : (List<UserCollectionThemeItem>)themes) {
            // Each item is selected exactly when it equals the tapped theme, so all others are
            // cleared in the same pass.
            item.setSelected(item.equals(theme));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the first selected theme, or -1 when none is selected, for example before
     * any tap.
     */
    public int getSelectedThemeId() {
        for (UserCollectionThemeItem item : (List<UserCollectionThemeItem>)themes) {
            if (item.isSelected()) {
                return item.getId();
            }
        }
        return -1;
    }

    public void setThemes(List themes) {
        this.themes = themes;
    }
}
