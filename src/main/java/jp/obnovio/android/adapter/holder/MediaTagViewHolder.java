/*
 * Row holder for media tag items. The constructor attaches the generated binding to the inflated
 * row, and bind copies the item's text into its label.
 */
package jp.obnovio.android.adapter.holder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.ListTagItemMediaBinding;
import jp.obnovio.android.model.TagListMediaItem;

public class MediaTagViewHolder extends RecyclerView.ViewHolder {
    private final ListTagItemMediaBinding binding;

    public MediaTagViewHolder(View rootView) {
        super(rootView);
        binding = DataBindingUtil.bind(rootView);
    }

    public void bind(TagListMediaItem item) {
        binding.label.setText(item.getText());
    }
}
