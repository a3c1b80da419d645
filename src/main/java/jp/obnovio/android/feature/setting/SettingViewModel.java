/*
 * Abstract base for setting view models: subclasses supply a title, and the shared checks read the
 * current user profile and the device type.
 */
package jp.obnovio.android.feature.setting;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import jp.obnovio.android.Application;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.UserProfile;

public abstract class SettingViewModel extends ViewModel {

    public abstract String getTitle(Context context);

    /**
     * True only when a current profile exists and that profile is the owner.
     */
    public boolean isPremiumUser() {
        UserProfile userProfile = DataManager.getInstance().getCurrentUserProfile();
        return userProfile != null && userProfile.isOwner();
    }

    public boolean isNotTv() {
        return !HuluUtils.isTv();
    }

    public boolean isTv() {
        return HuluUtils.isTv();
    }

    /**
     * Always false on TV; on other devices it asks HuluUtils about signup availability using the
     * application context.
     */
    public boolean isNonTvNetworkAvailable() {
        if (HuluUtils.isTv()) {
            return false;
        }
        return HuluUtils.isSvodSignupAvailable(Application.getAppContext());
    }

    public boolean isTvWithoutUser() {
        return HuluUtils.isTv() && !DataManager.getInstance().isPreferenceEnabled();
    }
}
