/*
 * Row for the current user profile, built from the profile's avatar URL and titled with its
 * display name.
 */
package jp.obnovio.android.feature.mainmenu.item;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import jp.obnovio.android.feature.mainmenu.item.common.MainMenuSimpleItem;
import jp.obnovio.android.model.UserProfile;

public class MainMenuProfileItem extends MainMenuSimpleItem {

    private final UserProfile profile;

    public MainMenuProfileItem(@NonNull UserProfile profile) {
        super(profile.avatar_file_url, -1, false);
        this.profile = profile;
    }

    @Override
    public String getTitle(@NonNull Context context) {
        // TextUtils.isEmpty also covers null, so getTitle returns an empty string rather than
        // null.
        if (!TextUtils.isEmpty(profile.display_name))
            return profile.display_name;
        else
            return "";
    }
}
