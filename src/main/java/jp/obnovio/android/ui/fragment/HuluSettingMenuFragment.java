/*
 * Settings menu variant that builds its privacy-policy and terms URLs from string resources
 * through Utils.buildServiceUrl, and turns the login menu on.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.utils.Utils;

public class HuluSettingMenuFragment extends SettingMenuFragment {

    public static HuluSettingMenuFragment newInstance() {
        return new HuluSettingMenuFragment();
    }

    @Override
    protected String getPrivacyPolicyUrl() {
        // Built on each call from the current context.
        return Utils.buildServiceUrl(getContext(), 2131822105);
    }

    @Override
    protected String getTermsUrl() {
        return Utils.buildServiceUrl(getContext(), 2131822108);
    }

    @Override
    protected boolean isLoginMenuEnabled() {
        return true;
    }
}
