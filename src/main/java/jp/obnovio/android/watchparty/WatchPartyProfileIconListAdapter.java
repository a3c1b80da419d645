/*
 * Shows a fixed list of profile icons and relays a tapped icon to an optional ProfileIconListener.
 * Each holder it creates gets the adapter itself as selection listener, and onProfileIconSelected
 * forwards to whatever listener is set at that moment, so setListener may be called after holders
 * exist.
 */
package jp.obnovio.android.watchparty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.ProfileIconViewHolder;
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconItem;
import jp.obnovio.android.ui.fragment.profile.icon_edit.ProfileIconSelectListener;

public class WatchPartyProfileIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ProfileIconSelectListener {
  public interface ProfileIconListener {

    void onIconSelected(ProfileIconItem item);
  }

  private ProfileIconListener listener;
  private final List<ProfileIconItem> items = new ArrayList<>();

  public WatchPartyProfileIconListAdapter(List<ProfileIconItem> initialIconItems) {
    // The given items are copied into an internal list that no method here changes afterwards.
    items.addAll(initialIconItems);
  }

  public void setListener(ProfileIconListener listener) {
    this.listener = listener;
  }

  @Override
  public void onProfileIconSelected(ProfileIconItem item) {
    // Selections made before a listener is set are dropped.
    if (listener != null) {
      listener.onIconSelected(item);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Every holder from onCreateViewHolder is a ProfileIconViewHolder, so this check passes for
    // holders made here.
    if (holder instanceof ProfileIconViewHolder) {
      ProfileIconViewHolder profileIconViewHolder = (ProfileIconViewHolder) holder;
      profileIconViewHolder.bind(items.get(position));
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    ProfileIconViewHolder holder = new ProfileIconViewHolder(
        inflater.inflate(R.layout.item_profile_icon, parent, false));
    holder.setSelectListener(this);
    return holder;
  }
}
