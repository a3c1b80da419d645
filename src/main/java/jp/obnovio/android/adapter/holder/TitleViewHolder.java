/*
 * Shows a category header row with an optional badge, the category name and an open/close arrow.
 * bind takes the open flag from the category. A tap reports the opposite of that flag to the
 * listener but does not change the row itself, so the arrow only turns when the row is bound
 * again.
 */
package jp.obnovio.android.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemTitleBinding;
import jp.obnovio.android.model.CategoryTitle;

public class TitleViewHolder extends RecyclerViewBaseViewHolder {

    public interface OnListStateChangeListener {
        void onStateChanged(CategoryTitle categoryTitle, boolean isOpen);
    }

    private final ItemTitleBinding binding;
    private boolean expanded;

    public TitleViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    @Override
    public void recycle() {

    }

    public void bind(CategoryTitle categoryTitle,
                     OnListStateChangeListener listener) {
        expanded = categoryTitle.isOpen;

        // When the badge text is null or empty, the badge view is hidden with GONE so that it
        // takes no space.
        if (!TextUtils.isEmpty(categoryTitle.getSubtitleBadge(binding.getRoot().getContext()))) {
            binding.titleView.setVisibility(View.VISIBLE);
            binding.titleView.setText(categoryTitle.getSubtitleBadge(binding.getRoot().getContext()));
        } else {
            binding.titleView.setVisibility(View.GONE);
        }

        binding.subtitleView.setText(categoryTitle.name);

        // Open rows show the close arrow and closed rows show the open arrow.
        binding.iconView.setImageResource(expanded
                ? R.drawable.ic_favorite_all_arrow_close_dark
                : R.drawable.ic_favorite_all_arrow_open_dark);
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextValue is the inverse of the flag from the last bind, and expanded is left
                // unchanged here.
                boolean nextValue = !isExpanded();
                if (listener != null) {
                    listener.onStateChanged(categoryTitle, nextValue);
                }
            }
        });
    }

    private boolean isExpanded() {
        return expanded;
    }
}
