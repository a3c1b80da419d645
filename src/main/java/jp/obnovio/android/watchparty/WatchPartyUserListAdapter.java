/*
 * Feeds a list of participant responses to a RecyclerView. It inflates one
 * item_watch_party_user_list row per entry and hands each row's user to the view holder for
 * binding.
 */
package jp.obnovio.android.watchparty;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.api.watch_party.WatchPartyUserResponse;

/**
 * Watch Party参加者一覧リストのアダプター
 */
public class WatchPartyUserListAdapter extends RecyclerView.Adapter<WatchPartyUserListViewHolder> {

    /**
     * Kept as the caller's own list, so later changes to it show only after the caller notifies
     * the adapter.
     */
    private final List<WatchPartyUserResponse.User> users;

    public WatchPartyUserListAdapter(final List<WatchPartyUserResponse.User> users) {
        this.users = users;
    }

    @Override
    public void onBindViewHolder(WatchPartyUserListViewHolder holder, int position) {
        try {
            // An out-of-range position is swallowed, leaving the row showing whatever it last
            // bound.
            holder.bind(users.get(position));
        } catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public WatchPartyUserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatchPartyUserListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_party_user_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
