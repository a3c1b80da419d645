/*
 * Store settings menu that hides the login entry and builds the privacy policy and terms URLs from
 * string resources.
 */
package jp.obnovio.android.ui.fragment;

import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;

public class StoreSettingMenuFragment extends SettingMenuFragment {

    public static StoreSettingMenuFragment newInstance() {
        return new StoreSettingMenuFragment();
    }

    @Override
    protected boolean isLoginMenuEnabled() {
        return false;
    }

    @Override
    protected String getPrivacyPolicyUrl() {
        return createUrl(getString(R.string.url_setting_privacy_policy));
    }

    @Override
    protected String getTermsUrl() {
        return createUrl(getString(R.string.url_setting_use_terms));
    }


    /**
     * 規約・ポリシー系へのURLを言語・ストア向けのクエリ付きで生成する
     *
     * @param path 規約・ポリシー系へのpath
     * @return 規約・ポリシー系へのURL
     */
    private String createUrl(String path) {
        // The base URL comes first, then the path, then three query parameters in fixed order:
        // language, source, service. Each is written as name=value with names and values read from
        // string resources, except the language value, which LocaleManager gives for the current
        // context.
        return getString(R.string.url_hjholdings) + path
                + "?" + getString(R.string.webview_cookie_lang) + "=" + LocaleManager.getLangValue(getContext())
                + "&" + getString(R.string.webview_query_from) + "=" + getString(R.string.webview_query_value_from)
                + "&" + getString(R.string.webview_query_service) + "=" + getString(R.string.webview_query_value_store);
    }
}
