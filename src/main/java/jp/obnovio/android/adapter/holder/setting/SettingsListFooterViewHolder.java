/*
 * Puts a SettingsListFooter's notes into the footer text view of a data-bound row. bind only sets
 * text, so calling it again on a recycled holder simply replaces the previous notes.
 */
package jp.obnovio.android.adapter.holder.setting;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.databinding.ItemSettingListFooterBinding;

public class SettingsListFooterViewHolder extends RecyclerView.ViewHolder {

    private final ItemSettingListFooterBinding binding;

    public SettingsListFooterViewHolder(View itemView) {

        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    public void bind(SettingsListFooter item) {

        binding.footerText.setText(item.getNotes());
    }
}
