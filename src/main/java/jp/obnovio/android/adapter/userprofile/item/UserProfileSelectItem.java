/*
 * Wraps one UserProfile as a selectable list entry and derives what a profile row shows from it.
 * The badge icon, avatar URL, display name and PIN flag are read straight from the profile and its
 * optional userProfileValue. Current-user checks compare the profile's user_id with DataManager's
 * user id.
 */
package jp.obnovio.android.adapter.userprofile.item;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.model.UserProfile;
import jp.obnovio.android.model.UserProfileValue;

public class UserProfileSelectItem implements UserProfileItem {

    private final UserProfile userProfile;

    public UserProfileSelectItem(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @DrawableRes
    public int getBadgeResId() {
        // userProfileValue may be null, and then no badge applies.
        UserProfileValue userProfileValue = userProfile.userProfileValue;
        if (userProfileValue != null) {
            // The kid flag is checked first, so a profile that is both a kid and the owner gets
            // the kid icon.
            if (userProfileValue.kids_flag) {
                return R.drawable.ico_profile_setting_kid;
            }
            if (userProfileValue.is_owner) {
                return R.drawable.ico_profile_setting_administrator;
            }
        }
        // 0 means "no badge", and hasBadge depends on this value.
        return 0;
    }

    @DrawableRes
    public int getDefaultIconResId() {
        return R.drawable.profile_default_image;
    }

    @Nullable
    public String getAvatarUrl() {
        return userProfile.avatar_file_url;
    }

    @NonNull
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so either case falls back to first_name.
        if (!TextUtils.isEmpty(userProfile.display_name)) {
            return userProfile.display_name;
        }

        return userProfile.first_name;
    }

    @NonNull
    public UserProfile getProfile() {
        return userProfile;
    }

    public boolean hasPin() {
        UserProfileValue userProfileValue = userProfile.userProfileValue;
        // A null userProfileValue counts as having no PIN.
        return userProfileValue != null && userProfileValue.has_pin;
    }

    public boolean hasBadge() {
        return getBadgeResId() != 0;
    }

    public boolean isOtherUser() {
        // This is always the negation of isCurrentUser, since both compare the same two ids.
        return DataManager.peekInstance().getUserId() != userProfile.user_id;
    }

    public boolean isCurrentUser() {
        return DataManager.peekInstance().getUserId() == userProfile.user_id;
    }
}
