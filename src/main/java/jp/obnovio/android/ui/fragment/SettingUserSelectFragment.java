/*
 * Specializes the shared user-select screen for the settings flow. The factory builds its
 * arguments through the parent's createArguments, the profile intent opens
 * SettingEditProfileActivity, and every resume reports a settings profile page view.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.model.PageInfo;
import jp.obnovio.android.ui.activity.SettingEditProfileActivity;
import jp.obnovio.android.ui.view.HuluToast;

public class SettingUserSelectFragment extends UserSelectFragment {
    public static UserSelectFragment newInstance(int berryRemain, HuluToast.ToastInfo toastInfo, boolean showSetTop) {
        SettingUserSelectFragment fragment = new SettingUserSelectFragment();
        Bundle bundle = UserSelectFragment.createArguments(berryRemain, toastInfo, showSetTop);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Intent createProfileIntent() {
        return new Intent(getContext(), SettingEditProfileActivity.class);
    }

    @Override
    public void onResume() {
        // The page view is sent on every resume, not only the first, and before the parent's
        // onResume runs.
        GoogleAnalyticsApi.sendPage(new PageInfo("設定｜プロフィール設定"));
        super.onResume();
    }
}
