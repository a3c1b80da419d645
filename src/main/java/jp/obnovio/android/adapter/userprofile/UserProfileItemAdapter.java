/*
 * Lists user profiles for selection together with an entry for adding a new profile in a
 * RecyclerView. getItemViewType maps each item's class to a view type: 0 for
 * UserProfileSelectItem, 1 for UserProfileAddItem. onCreateViewHolder inflates the matching layout
 * for that number, and onBindViewHolder hands the item and the shared OnItemClickListener to the
 * holder's bind. When a row is recycled, reset clears its images so a reused row does not show the
 * previous profile's picture.
 */
package jp.obnovio.android.adapter.userprofile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.userprofile.item.UserProfileAddItem;
import jp.obnovio.android.adapter.userprofile.item.UserProfileItem;
import jp.obnovio.android.adapter.userprofile.item.UserProfileSelectItem;
import jp.obnovio.android.databinding.ItemAddNewProfileBinding;
import jp.obnovio.android.databinding.ItemSelectProfileBinding;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.utils.Utils;

public class UserProfileItemAdapter extends RecyclerView.Adapter<UserProfileItemAdapter.UserProfileViewHolder> {

    private final LayoutInflater      inflater;
    /**
     * The caller's list itself, not a copy. Changes to it need a matching notify call before
     * RecyclerView shows them.
     */
    private final List<UserProfileItem> items;
    /**
     * Called without a null check in both click handlers, so it must be non-null by the time any
     * row is tapped.
     */
    private final OnItemClickListener listener;

    public UserProfileItemAdapter(
            Context context,
            List<UserProfileItem> items,
            OnItemClickListener listener) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull UserProfileViewHolder holder, int position) {

        // Out-of-range positions are skipped instead of throwing, leaving the holder showing
        // whatever it showed before.
        if (position < 0 || items.size() <= position) {
            return;
        }
        holder.bind(items.get(position), listener);
    }

    @NonNull
    @Override
    public UserProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // These numbers must match those returned by getItemViewType. Any other value reaches the
        // exception below.
        switch (viewType) {
            case 0:
                return new UserProfileSelectViewHolder(inflater.inflate(R.layout.item_select_profile,
                                                                        parent,
                                                                        false));
            case 1:
                return new UserProfileAddViewHolder(inflater.inflate(R.layout.item_add_new_profile,
                                                                     parent,
                                                                     false));
        }
        throw new IllegalStateException("Unhandled viewType: " + viewType);
    }

    @Override
    public void onViewRecycled(@NonNull UserProfileViewHolder holder) {

        super.onViewRecycled(holder);
        // Runs after the base call so the holder enters the pool with its images cleared.
        holder.reset();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The item's class alone decides the type. A UserProfileItem of any other subclass throws
        // here, before any holder is created.
        UserProfileItem item = items.get(position);
        if (item instanceof UserProfileSelectItem) {
            return 0;
        } else if (item instanceof UserProfileAddItem) {
            return 1;
        }
        throw new IllegalStateException("Unhandled item: " + item);
    }

    private static class UserProfileSelectViewHolder extends UserProfileViewHolder {

        private final ItemSelectProfileBinding binding;

        UserProfileSelectViewHolder(View itemView) {

            super(itemView);
            binding = ItemSelectProfileBinding.bind(itemView);
        }

        @Override
        void bind(UserProfileItem item, OnItemClickListener listener) {

            // A mismatched item leaves the row untouched rather than failing on the cast.
            if (!(item instanceof UserProfileSelectItem)) {
                return;
            }
            UserProfileSelectItem userProfileSelectItem = (UserProfileSelectItem) item;
            // Hands the item to the layout's data-binding variable, which fills whatever views the
            // layout binds to it.
            binding.setUserProfileSelectItem(userProfileSelectItem);
            binding.getRoot()
                    .setOnClickListener(view -> onItemClick(listener, userProfileSelectItem, view));

            String avatarUrl = userProfileSelectItem.getAvatarUrl();
            // Null or empty URLs skip loading, so the photo keeps its layout default or the blank
            // left by reset.
            if (!TextUtils.isEmpty(avatarUrl)) {
                Utils.loadImage(binding.photo, avatarUrl);
            }
        }

        @Override
        void reset() {

            // Clears both image views of the select row.
            Utils.clearImage(binding.iconImage);
            Utils.clearImage(binding.photo);
        }

        /**
         * Reports the UserProfile wrapped by the item, not the item itself.
         */
        private static void onItemClick(
                OnItemClickListener listener,
                UserProfileSelectItem userProfileSelectItem,
                View view) {

            listener.onProfileSelected(userProfileSelectItem.getProfile());
        }
    }

    private static class UserProfileAddViewHolder extends UserProfileViewHolder {

        private final ItemAddNewProfileBinding binding;

        UserProfileAddViewHolder(View itemView) {

            super(itemView);
            binding = ItemAddNewProfileBinding.bind(itemView);
        }

        @Override
        void bind(UserProfileItem item, OnItemClickListener listener) {

            // The item is ignored; every add row reports the same parameterless onAddClicked
            // event.
            binding.getRoot().setOnClickListener(view -> onAddItemClick(listener, view));
        }

        @Override
        void reset() {

            Utils.clearImage(binding.imageView);
        }

        private static void onAddItemClick(OnItemClickListener listener, View view) {

            listener.onAddClicked();
        }
    }

    /**
     * Common base that lets the adapter hold either row type and call bind and reset without
     * casting.
     */
    abstract static class UserProfileViewHolder extends RecyclerView.ViewHolder {

        public UserProfileViewHolder(@NonNull View itemView) {

            super(itemView);
        }

        abstract void bind(UserProfileItem item, OnItemClickListener listener);

        abstract void reset();
    }

    /**
     * Two events: a profile row passes its UserProfile, and the add row passes nothing.
     */
    public interface OnItemClickListener {

        void onProfileSelected(UserProfile userProfile);

        void onAddClicked();
    }
}
