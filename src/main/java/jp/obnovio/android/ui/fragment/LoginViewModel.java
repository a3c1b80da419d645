/*
 * Supplies the signup description for the login layout, preferring the configured login text and
 * falling back to a bundled string.
 */
package jp.obnovio.android.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import jp.obnovio.android.DataManager;
import jp.obnovio.android.R;
import jp.obnovio.android.model.Config;

public class LoginViewModel extends ViewModel {
    /**
     * サインアップボタンの近くに表記するテキスト（サインアップの説明）
     *
     * @return テキスト
     */
    public String getSignupDescription(Context context) {
        Config config = DataManager.getInstance().getConfig();
        // A missing login section and an empty text both fall back to the resource string.
        if (config.login != null
                && !TextUtils.isEmpty(config.login.getSignupDescriptionText(context))) {
            return config.login.getSignupDescriptionText(context);
        } else {
            return context.getString(R.string.label_login_signup_description);
        }
    }

}
