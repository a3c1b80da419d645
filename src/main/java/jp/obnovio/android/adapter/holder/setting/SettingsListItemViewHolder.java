/*
 * Renders a SettingsListItem the same way as the other setting rows: opacity by enabled state,
 * selection icon, label, hint and optional description. It installs no click handler, though. A
 * flag fixed at construction can recolor all three texts with an accent color.
 */
package jp.obnovio.android.adapter.holder.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.R;
import jp.obnovio.android.databinding.ItemPlayerSettingListBinding;

public class SettingsListItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public, so code outside the holder can reach the row's views directly.
     */
    public ItemPlayerSettingListBinding binding;
    private final boolean                   useAccentColor;

    public SettingsListItemViewHolder(View itemView, boolean useAccentColor) {

        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        this.useAccentColor = useAccentColor;
    }

    /**
     * Sets the root's enabled state and switches the three texts between full opacity and 0.3
     * alpha on every bind.
     */
    private void setItemEnabled(boolean isEnabled) {

        binding.getRoot().setEnabled(isEnabled);

        if (isEnabled) {
            binding.valueText.setAlpha(1F);
            binding.subtitleText.setAlpha(1F);
            binding.titleText.setAlpha(1F);
        } else {
            binding.valueText.setAlpha(0.3F);
            binding.subtitleText.setAlpha(0.3F);
            binding.titleText.setAlpha(0.3F);
        }
    }

    public void bind(SettingsListItem item) {

        setItemEnabled(item.isEnabled());

        // INVISIBLE keeps the icon's slot, so text placement does not shift between selected and
        // unselected rows.
        binding.iconImage.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        binding.valueText.setText(item.getLabel());
        binding.subtitleText.setText(item.getHint());

        String description = item.getDescription();
        // Null or empty descriptions hide the title with GONE.
        if (!TextUtils.isEmpty(description)) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(description);
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        // Colors are set only when the flag is on. When it is off, bind leaves the text colors as
        // they are, so they stay whatever the layout or earlier code set. Each color is resolved
        // through the view's own context.
        if (useAccentColor) {
            binding.valueText.setTextColor(ContextCompat.getColor(binding.valueText.getContext(),
                                                           R.color.accent_color_2));
            binding.subtitleText.setTextColor(ContextCompat.getColor(binding.subtitleText.getContext(),
                                                              R.color.accent_color_2));
            binding.titleText.setTextColor(ContextCompat.getColor(binding.titleText.getContext(),
                                                           R.color.accent_color_2));
        }
    }
}
