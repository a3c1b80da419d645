/*
 * Renders one SettingsListItem as a row and reports taps on the row to a
 * SettingsListItemSelectListener. The constructor attaches the generated binding to the inflated
 * row. Each bind first applies the enabled state. It then sets the selection icon, label, hint and
 * optional description, and finally installs a fresh click listener that captures that item, so a
 * recycled holder always reports the item it was last bound to.
 */
package jp.obnovio.android.adapter.holder.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.ItemMultiPlayeySettingListBinding;

public class MultiSettingListItemViewHolder extends RecyclerView.ViewHolder {

    private final ItemMultiPlayeySettingListBinding          binding;
    /**
     * May be null, in which case taps on the row do nothing.
     */
    private final SettingsListItemSelectListener listener;

    public MultiSettingListItemViewHolder(View itemView, SettingsListItemSelectListener listener) {

        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        this.listener = listener;
    }

    /**
     * Disabled rows keep their contents but draw all three texts at 30 percent opacity. Because
     * every bind calls this, an alpha left by a previously bound item is always overwritten.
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

        // INVISIBLE rather than GONE keeps the icon's space, so labels line up whether or not the
        // row is selected.
        binding.iconImage.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        binding.valueText.setText(item.getLabel());
        binding.subtitleText.setText(item.getHint());

        String description = item.getDescription();
        // Null and empty descriptions both collapse the title with GONE, shrinking the row to
        // label and hint.
        if (!TextUtils.isEmpty(description)) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(description);
        } else {
            binding.titleText.setVisibility(View.GONE);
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
