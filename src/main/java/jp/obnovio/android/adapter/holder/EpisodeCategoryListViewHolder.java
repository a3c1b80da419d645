/*
 * Holds a category title cell and sets its margins by position: the first cell gets no left
 * margin, and every cell gets sideMargin on the right.
 */
package jp.obnovio.android.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.ItemEpisodeCategoryListBinding;
import jp.obnovio.android.model.CategoryTitle;

public class EpisodeCategoryListViewHolder extends RecyclerView.ViewHolder {

  private final int sideMargin;
  public ItemEpisodeCategoryListBinding binding;

  public EpisodeCategoryListViewHolder(View itemView) {
    super(itemView);
    binding = (ItemEpisodeCategoryListBinding) DataBindingUtil.bind(itemView);
    Context context = itemView.getContext();
    // Read once per holder from a dimension resource, in pixels.
    sideMargin = context.getResources().getDimensionPixelOffset(2131166334);
  }

  /**
   * Changes the existing layout params in place, without calling setLayoutParams.
   */
  public void bindCategoryTitle(CategoryTitle cat, int position) {
    ViewGroup.MarginLayoutParams lp =
        (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();

    if (position == 0) {
      lp.leftMargin = 0;
    } else {
      lp.leftMargin = sideMargin;
    }
    lp.rightMargin = sideMargin;

    binding.categoryTitle.setText(cat.name);
  }
}
