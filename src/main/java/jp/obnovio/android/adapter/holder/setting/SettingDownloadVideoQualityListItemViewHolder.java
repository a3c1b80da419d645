/*
 * Shows one SettingsListItem in a download-quality row and forwards row taps to a
 * SettingsListItemSelectListener. Each bind applies the enabled state, the thumbnail's visibility
 * from the selected flag, the label and hint, and the optional description. Last, it replaces the
 * row's click listener with one bound to the current item, so recycled holders never report a
 * stale item.
 */
package jp.obnovio.android.adapter.holder.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.ItemDownloadVideoQualityListBinding;

public class SettingDownloadVideoQualityListItemViewHolder extends RecyclerView.ViewHolder {

    private final ItemDownloadVideoQualityListBinding binding;
    /**
     * Nullable; when null, the click handler ignores taps.
     */
    private final SettingsListItemSelectListener      listener;

    public SettingDownloadVideoQualityListItemViewHolder(View itemView, SettingsListItemSelectListener listener) {

        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        this.listener = listener;
    }

    /**
     * Dims the label, detail and title to 0.3 alpha when disabled and restores 1.0 otherwise, so
     * reused rows never keep the previous item's dimming.
     */
    private void setItemEnabled(boolean isEnabled) {

        binding.getRoot().setEnabled(isEnabled);

        if (isEnabled) {
            binding.qualityLabel.setAlpha(1F);
            binding.qualityDetail.setAlpha(1F);
            binding.qualityTitle.setAlpha(1F);
        } else {
            binding.qualityLabel.setAlpha(0.3F);
            binding.qualityDetail.setAlpha(0.3F);
            binding.qualityTitle.setAlpha(0.3F);
        }
    }

    public void bind(SettingsListItem item) {

        setItemEnabled(item.isEnabled());

        // Acts as the selection marker; INVISIBLE keeps its space so unselected rows keep the same
        // layout width.
        binding.thumbnailImage.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        binding.qualityLabel.setText(item.getLabel());
        binding.qualityDetail.setText(item.getHint());

        String description = item.getDescription();
        // An empty or null description removes the title line entirely with GONE instead of
        // showing blank text.
        if (!TextUtils.isEmpty(description)) {
            binding.qualityTitle.setVisibility(View.VISIBLE);
            binding.qualityTitle.setText(description);
        } else {
            binding.qualityTitle.setVisibility(View.GONE);
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemSelected(item);
                }

            }
        });
    }
}
