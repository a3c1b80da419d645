/*
 * Row holder for "another" tag items: it binds the inflated row through data binding and shows the
 * item's text.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.GenreAnotherItemBinding;
import jp.obnovio.android.model.TagListAnotherItem;

public class AnotherTagViewHolder extends RecyclerView.ViewHolder {
    private final GenreAnotherItemBinding binding;

    public AnotherTagViewHolder(View rootView) {
        super(rootView);
        binding = DataBindingUtil.bind(rootView);
    }

    public void bind(TagListAnotherItem anotherItem, int position) {
        // Position 0 sets the left frame to GONE, so the first row takes no space for it. Every
        // other row shows the frame.
        binding.leftFrame.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        binding.titleText.setText(anotherItem.getText());
    }
}
