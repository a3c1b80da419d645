/*
 * Supplies the settings title as the string resource R.string.S2, overriding getTitle from
 * SettingViewModel.
 */
package jp.obnovio.android.feature.setting;

import android.content.Context;

import jp.obnovio.android.R;

public class FireTvSettingViewModel extends SettingViewModel {

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.S2);
    }
}
