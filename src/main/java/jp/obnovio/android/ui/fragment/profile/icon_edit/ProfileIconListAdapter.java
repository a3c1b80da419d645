/*
 * Adapts a list of profile icons for a grid RecyclerView by wrapping it between a header row and a
 * footer row that holds the save button. Each position's view type comes from the class of the
 * object stored there, and onCreateViewHolder builds the matching holder. Icon holders report taps
 * to the adapter, which forwards them to a single ProfileIconListListener, while the footer's
 * button reports save clicks to that same listener.
 */
package jp.obnovio.android.ui.fragment.profile.icon_edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.ProfileIconViewHolder;
import jp.obnovio.android.adapter.holder.RecyclerViewBaseViewHolder;
import jp.obnovio.android.databinding.ItemProfileIconListFooterBinding;

/**
 * RecyclerView、Grid対応のAdapterクラス
 */
public class ProfileIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ProfileIconSelectListener {
  static final int VIEW_TYPE_ICON_ITEM = 1;
  static final int VIEW_TYPE_HEADER = 2;
  static final int VIEW_TYPE_FOOTER = 3;

  /**
   * Set after construction; while it is null, taps and save clicks are dropped.
   */
  private ProfileIconListListener profileIconListListener;

  public interface ProfileIconListListener {
    void onProfileIconSelected(ProfileIconItem profileIconItem);
    void onProfileIconSaveClicked();
  }

  /**
   * Empty markers that only tag the first and last entries of objects, so getItemViewType can tell
   * them apart from icons.
   */
  private class Header {}

  private class Footer {}

  /**
   * Holds the header first, then the given items in order, then the footer. For three icons,
   * positions 0 and 4 are header and footer, positions 1 to 3 are icons, and getItemCount is 5. An
   * empty list still gives a header and a footer.
   */
  private List<Object> objects = new ArrayList<>();

  ProfileIconListAdapter(List<ProfileIconItem> items) {
    objects.add(new Header());
    objects.addAll(items);
    objects.add(new Footer());
  }

  void setProfileIconSelectListener(ProfileIconListListener profileIconListListener) {
    this.profileIconListListener = profileIconListListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final Context context = parent.getContext();
    switch (viewType) {
    case VIEW_TYPE_ICON_ITEM:
      final View iconView =
          LayoutInflater.from(context).inflate(R.layout.item_profile_icon, parent, false);
      final ProfileIconViewHolder profileIconViewHolder = new ProfileIconViewHolder(iconView);
      // The adapter itself is the holder's listener, so taps go through onProfileIconSelected
      // below.
      profileIconViewHolder.setProfileIconSelectListener(this);
      return profileIconViewHolder;

    case VIEW_TYPE_HEADER:
      final View headerView =
          LayoutInflater.from(context).inflate(R.layout.item_profile_icon_list_header, parent, false);
      return new HeaderViewHolder(headerView);

    case VIEW_TYPE_FOOTER:
      final View footerView =
          LayoutInflater.from(context).inflate(R.layout.item_profile_icon_list_footer, parent, false);
      return new FooterViewHolder(footerView);
    }

    // Only the three view types returned by getItemViewType are expected here.
    throw new IllegalStateException("Unknown view type");
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Object object = objects.get(position);
    // Header and footer holders have nothing to bind; their content is set when they are created.
    if (holder instanceof ProfileIconViewHolder && object instanceof ProfileIconItem) {
      ((ProfileIconViewHolder) holder).bind((ProfileIconItem) object);
    }
  }

  @Override
  public int getItemViewType(int position) {
    Object object = objects.get(position);
    if (object instanceof ProfileIconItem) {
      return VIEW_TYPE_ICON_ITEM;
    }

    if (object instanceof Header) {
      return VIEW_TYPE_HEADER;
    }

    if (object instanceof Footer) {
      return VIEW_TYPE_FOOTER;
    }

    throw new IllegalStateException("Unhandled item");
  }

  @Override
  public int getItemCount() {
    return objects.size();
  }

  // ProfileIconSelectListener

  @Override
  public void onProfileIconSelected(ProfileIconItem item) {
    if (profileIconListListener != null) {
      profileIconListListener.onProfileIconSelected(item);
    }
  }

  private class HeaderViewHolder extends RecyclerViewBaseViewHolder {

    private HeaderViewHolder(View itemView) {
      super(itemView);
    }

    @Override
    public void recycle() {

    }
  }

  private class FooterViewHolder extends RecyclerViewBaseViewHolder {
    private ItemProfileIconListFooterBinding binding;

    private FooterViewHolder(View itemView) {
      super(itemView);
      binding = DataBindingUtil.bind(itemView);
      if (binding != null) {
        // The save button's label and click handler are set once per holder, since footer holders
        // get nothing from onBindViewHolder.
        binding.profileSaveButton
            .setText(itemView.getContext().getString(R.string.profile_save_profile_button_text));
        binding.profileSaveButton.setOnClickListener(v -> {
          if (profileIconListListener != null) {
            profileIconListListener.onProfileIconSaveClicked();
          }
        });
      }
    }

    @Override
    public void recycle() {

    }
  }
}
