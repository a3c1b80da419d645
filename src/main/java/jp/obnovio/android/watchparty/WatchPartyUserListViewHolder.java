/*
 * Binds one participant row through data binding, showing the user's name and, when the user
 * carries custom data, the icon that data names.
 */
package jp.obnovio.android.watchparty;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.obnovio.android.api.watch_party.CustomData;
import jp.obnovio.android.api.watch_party.WatchPartyUserResponse;
import jp.obnovio.android.databinding.ItemWatchPartyUserListBinding;
import jp.obnovio.android.utils.Utils;

/**
 * Watch Party参加者一覧リストのアイテムView
 */
public class WatchPartyUserListViewHolder extends RecyclerView.ViewHolder {
    private final ItemWatchPartyUserListBinding binding;

    public WatchPartyUserListViewHolder(View itemView) {
        super(itemView);
        // DataBindingUtil.bind returns null when the view is not a data-binding layout, which bind
        // checks before touching any views.
        binding = DataBindingUtil.bind(itemView);
    }

    public void bind(WatchPartyUserResponse.User user) {

        // With no binding or no user, the row is left untouched, including any name or icon from
        // an earlier bind.
        if (binding == null || user == null) {
            return;
        }

        CustomData customData = user.customData;
        // Without customData the icon view is cleared, so a recycled row does not keep the icon
        // from its previous bind.
        if (customData != null) {
            Utils.loadImage(binding.userIcon, customData.icon);
        } else {
            binding.userIcon.setImageDrawable(null);
        }

        // The name is set whether or not customData was present.
        binding.userName.setText(user.name);
    }
}
