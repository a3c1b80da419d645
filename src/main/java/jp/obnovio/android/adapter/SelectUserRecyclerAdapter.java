/*
 * Backs the profile selection RecyclerView, whose list mixes UserProfile entries with add and
 * logout markers, each given its own view type and holder. Binding labels owner and kids profiles
 * and shows edit controls only in modes 2 and 3 while the restriction preference is off. In those
 * modes the add icon and logout divider are INVISIBLE, keeping their space, and in other modes
 * they are GONE. Initial focus moves once to the current user's profile; add and logout clicks go
 * to the listener straight from their holders, and setProfiles and setEditMode take effect after
 * refresh.
 */
package jp.obnovio.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.obnovio.android.R;
import jp.obnovio.android.adapter.holder.SelectUserViewHolder;
import jp.obnovio.android.databinding.AdapterSelectUserItemLogoutBinding;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.LogoutIcon;
import jp.obnovio.android.model.ProfileAddIcon;
import jp.obnovio.android.model.ProfileSelectIcon;
import jp.obnovio.android.model.UserProfile;

public class SelectUserRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read once from DataManager; when true the edit controls stay hidden in every mode.
     */
    private final boolean restricted;
    private final LayoutInflater inflater;
    private List profiles;
    private Context context;
    /**
     * Only modes 2 and 3 are checked: both show edit controls, and mode 3 also takes focus away
     * from the avatar and gives it to the action view.
     */
    private int mode;
    private boolean editMode;
    /**
     * Cleared once focus has been requested on the current user's profile, so later rebinds leave
     * focus alone.
     */
    private boolean initialFocusPending = true;
    private final OnUserSelectRecyclerListener listener;

    public interface OnUserSelectRecyclerListener {
        void onProfileClick(View itemView, UserProfile userProfile);

        void onProfileMenuRequested(View view, UserProfile userProfile);

        void onAddClick();

        void onLogoutClick();
    }

    public SelectUserRecyclerAdapter(Context context, List profiles,
                                     final OnUserSelectRecyclerListener listener, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.profiles = profiles;
        this.listener = listener;
        this.mode = mode;
        restricted = DataManager.getInstance().isPreferenceEnabled();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setProfiles(List profiles, int mode) {
        this.profiles = profiles;
        this.mode = mode;
    }

    /**
     * Redraws every row after setProfiles or setEditMode.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (!profiles.isEmpty()) {
            return profiles.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry is cast to ProfileSelectIcon; the add icon gives type 1, logout type 2, and
        // anything else the profile type 0.
        ProfileSelectIcon profile = (ProfileSelectIcon) profiles.get(position);

        if (profile instanceof ProfileAddIcon) {
            return 1;
        } else if (profile instanceof LogoutIcon) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and null entries are left unbound.
        if (profiles.isEmpty() || profiles.size() <= position) {
            return;
        } else if (profiles.get(position) == null) {
            return;
        }

        if (profiles.get(position) instanceof UserProfile) {
            final SelectUserViewHolder viewHolder = (SelectUserViewHolder) holder;
            UserProfile userProfile = (UserProfile) profiles.get(position);
            viewHolder.bind(userProfile);
            // Label visibility, alpha and clickability are reset first because holders are reused
            // across owner, kids and other profiles.
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.itemView.setAlpha(1);
            viewHolder.avatarView.setClickable(true);

            if (userProfile.isOwner()) {
                viewHolder.nameView.setText(viewHolder.nameView.getContext().getString(R.string.n1));
                viewHolder.nameView.setBackground(ResourcesCompat.getDrawable(viewHolder.nameView.getResources(), R.drawable.F0, null));
            } else if (userProfile.isKids()) {
                viewHolder.nameView.setText(viewHolder.nameView.getContext().getString(R.string.l1));
                viewHolder.nameView.setBackground(ResourcesCompat.getDrawable(viewHolder.nameView.getResources(), R.drawable.E0, null));

                // Outside edit mode, kids profiles are dimmed to 30% opacity and their avatar is
                // not clickable.
                if (!editMode) {
                    viewHolder.itemView.setAlpha((float) 0.3);
                    viewHolder.avatarView.setClickable(false);
                } else {
                    viewHolder.itemView.setAlpha(1);
                    viewHolder.avatarView.setClickable(true);
                }
            } else {
                // Profiles that are neither owner nor kids hide the label but keep its space.
                viewHolder.nameView.setVisibility(View.INVISIBLE);
            }

            // Modes 2 and 3 show the edit controls
            viewHolder.actionView.setVisibility((mode == 2 || mode == 3) && !restricted ? View.VISIBLE : View.GONE);

            // In mode 3 the avatar cannot take focus, which leaves the action view to receive it.
            if (mode == 3) {
                viewHolder.avatarView.setFocusable(false);
            } else {
                viewHolder.avatarView.setFocusable(true);
            }
            if (initialFocusPending && userProfile.userProfileValue != null
                    && DataManager.getInstance().getCurrentUserProfile() != null) {
                // Matches the current profile by uuid_in_schema. Focus is requested through a
                // posted Handler message, so it runs after this bind call returns.
                if (TextUtils.equals(userProfile.uuid_in_schema, DataManager.getInstance().getCurrentUserProfile().uuid_in_schema)) {
                    if (mode == 3) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.actionView.requestFocus();
                            }
                        });
                    } else {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.avatarView.requestFocus();
                            }
                        });
                    }
                    initialFocusPending = false;
                }
            }
        } else if (profiles.get(position) instanceof ProfileAddIcon) {
            ((EmptyViewHolder) holder).addIcon.setVisibility((mode == 2 || mode == 3) && !restricted ? View.INVISIBLE : View.GONE);
        } else if (profiles.get(position) instanceof LogoutIcon) {
            ((LogoutViewHolder) holder).binding.divider.setVisibility((mode == 2 || mode == 3) && !restricted ? View.INVISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three types from getItemViewType are created; any other type returns null.
        switch (viewType) {
            case 0:
                return new SelectUserViewHolder(inflater.inflate(R.layout.v, parent, false), listener);
            case 1:
                return new EmptyViewHolder(inflater.inflate(R.layout.w, parent, false), listener);
            case 2:
                return new LogoutViewHolder(inflater.inflate(R.layout.adapter_select_user_item_logout, parent, false), listener);
            default:
                return null;
        }
    }

    /**
     * Binds the inflated view with data binding and sends clicks on the logout container to
     * onLogoutClick.
     */
    public static class LogoutViewHolder extends RecyclerView.ViewHolder {
        OnUserSelectRecyclerListener listener;
        AdapterSelectUserItemLogoutBinding binding;

        LogoutViewHolder(View view, OnUserSelectRecyclerListener listener) {
            super(view);
            this.listener = listener;
            binding = (AdapterSelectUserItemLogoutBinding) DataBindingUtil.bind(view);
            binding.logoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLogoutClick();
                }
            });
        }
    }

    /**
     * Holder for the add-profile row; clicks on its container go to onAddClick.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        OnUserSelectRecyclerListener listener;
        FrameLayout container;
        TextView titleView;
        View addIcon;

        public EmptyViewHolder(View itemView, OnUserSelectRecyclerListener listener) {
            super(itemView);
            container = itemView.findViewById(R.id.F2);
            titleView = itemView.findViewById(R.id.c8);
            addIcon = itemView.findViewById(R.id.d1);
            this.listener = listener;

            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
        }
    }
}
