/*
 * Sends a Google Analytics page view for the icon, PIN and info steps of the profile editor. The
 * page name depends on whether an existing profile is being edited or a new one is being added.
 * Each hook receives the isContentEdit flag: true sends the edit-mode page name, and false sends
 * the numbered add-profile step name.
 */
package jp.obnovio.android.ui.activity;

import jp.obnovio.android.api.google_analytics.GoogleAnalyticsApi;
import jp.obnovio.android.model.PageInfo;

public class SettingEditProfileActivity extends EditProfileActivity {

    @Override
    protected void onPrepareIconFragment(boolean isContentEdit) {
        if (isContentEdit) {
            PageInfo pageInfo = new PageInfo("設定｜プロフィール設定｜編集｜アイコンの変更");
            GoogleAnalyticsApi.sendPage(pageInfo);
        } else {
            PageInfo pageInfo = new PageInfo("設定｜プロフィール追加｜Step1｜アイコン設定");
            GoogleAnalyticsApi.sendPage(pageInfo);
        }
    }

    @Override
    protected void onPreparePinFragment(boolean isContentEdit) {
        if (isContentEdit) {
            PageInfo pageInfo = new PageInfo("設定｜プロフィール設定｜編集｜暗証番号設定");
            GoogleAnalyticsApi.sendPage(pageInfo);
        } else {
            // In the add flow, the PIN step is Step3, after the icon (Step1) and info (Step2)
            // steps.
            PageInfo pageInfo = new PageInfo("設定｜プロフィール追加｜Step3｜暗証番号設定");
            GoogleAnalyticsApi.sendPage(pageInfo);
        }
    }

    @Override
    protected void onPrepareInfoFragment(boolean isContentEdit) {
        if (isContentEdit) {
            PageInfo pageInfo = new PageInfo("設定｜プロフィール設定｜編集｜基本情報の編集");
            GoogleAnalyticsApi.sendPage(pageInfo);
        } else {
            PageInfo pageInfo = new PageInfo("設定｜プロフィール追加｜Step2｜基本情報設定");
            GoogleAnalyticsApi.sendPage(pageInfo);
        }
    }
}
