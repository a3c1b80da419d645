/*
 * Binds one top-category entry. Its title and icon are styled by whether the entry is selected,
 * and a tap on the whole row hands the entry back through the adapter's click listener. The
 * Context given to the constructor resolves the fixed color used for the selected state and the
 * theme attributes used for the unselected state.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.TopCategoryListAdapter;
import jp.obnovio.android.databinding.ItemTopCategoryBinding;
import jp.obnovio.android.utils.Utils;

public class TopCategoryListViewHolder extends RecyclerViewBaseViewHolder {

    private ItemTopCategoryBinding binding;
    private Context context;
    private TopCategoryListAdapter.OnCategoryClickListener listener;

    public TopCategoryListViewHolder(Context context, View itemView, TopCategoryListAdapter.OnCategoryClickListener listener) {
        super(itemView);
        this.context = context;
        binding = DataBindingUtil.bind(itemView);
        this.listener = listener;
    }

    public void bind(final TopCategoryListAdapter.TopCategoryItem categoryItem) {
        setupCategoryTitle(categoryItem);
        setupCategoryIcon(categoryItem);
        // The listener may be null, in which case a tap does nothing. The anonymous listener
        // captures this bind's item, so each rebind replaces it.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(categoryItem);
                }
            }
        });
    }

    @Override
    public void recycle() {

    }

    private void setupCategoryTitle(TopCategoryListAdapter.TopCategoryItem categoryItem) {
        binding.categoryTitle.setText(categoryItem.title);

        // Selected titles use the fixed color Gre1, while unselected ones take mainTextColor from
        // the current theme.
        if (categoryItem.selected) {
            binding.categoryTitle.setTextColor(ContextCompat.getColor(context, R.color.Gre1));
        } else {
            binding.categoryTitle.setTextColor(Utils.getThemeAttrData(context.getTheme(), R.attr.mainTextColor));
        }
    }

    private void setupCategoryIcon(TopCategoryListAdapter.TopCategoryItem categoryItem) {
        // With no icon URL, the icon view is cleared: no image is loaded and no tint is set.
        if (TextUtils.isEmpty(categoryItem.iconUrl)) {
            binding.categoryIcon.setImageDrawable(null);
            binding.categoryIcon.clearColorFilter();
            return;
        }

        Utils.loadImage(binding.categoryIcon, categoryItem.iconUrl);

        // The tint matches the title: Gre1 when selected, otherwise the theme's
        // topCategoryListIconTint, applied as a color filter over the loaded image.
        if (categoryItem.selected) {
            binding.categoryIcon.setColorFilter(ContextCompat.getColor(context, R.color.Gre1));
        } else {
            binding.categoryIcon.setColorFilter(Utils.getThemeAttrData(context.getTheme(), R.attr.topCategoryListIconTint));
        }

    }
}
