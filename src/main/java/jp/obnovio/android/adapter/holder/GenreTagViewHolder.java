/*
 * Row holder for genre tag items. The constructor attaches the generated binding to the inflated
 * row, and bind copies the item's text into its label.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.ListItemGenreMenuBinding;
import jp.obnovio.android.model.TagListGenreItem;

public class GenreTagViewHolder extends RecyclerView.ViewHolder {
    private final ListItemGenreMenuBinding binding;

    public GenreTagViewHolder(View rootView) {
        super(rootView);
        binding = DataBindingUtil.bind(rootView);
    }

    public void bind(TagListGenreItem item) {
        binding.label.setText(item.getText());

    }
}
