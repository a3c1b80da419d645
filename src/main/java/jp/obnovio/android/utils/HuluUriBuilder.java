/*
 * Builds a Uri from a base URL and appends the app's standard query parameters in the constructor,
 * so build() only has to finish it. In order, the parameters are an app flag of 1, dark mode as 1
 * or 0 from preferences, a comma-joined list of disabled purchase features and the app's language
 * code. Each parameter name comes from a string resource.
 */
package jp.obnovio.android.utils;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.common.StringUtils;
import jp.obnovio.android.Application;
import jp.obnovio.android.R;
import jp.obnovio.android.manager.LocaleManager;

public class HuluUriBuilder {
    private final Uri.Builder builder;

    public HuluUriBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
        final Context context = Application.getAppContext();
        {
            builder.appendQueryParameter(context.getString(R.string.parameter_app), "1");
            if (PreferenceUtil.isDarkMode(context)) {
                builder.appendQueryParameter(context.getString(R.string.parameter_dark_mode), "1");
            } else {
                builder.appendQueryParameter(context.getString(R.string.parameter_dark_mode), "0");
            }
            List<String> disabledFeatures = new ArrayList<>();
            // With both features disabled, the value joins both resource names with a comma. With
            // neither disabled, the parameter is still added with an empty value.
            if (!Utils.isSvodSignupEnabled()) {
                disabledFeatures.add(context.getString(R.string.parameter_svod));
            }
            if (!Utils.isTvodPurchaseEnabled()) {
                disabledFeatures.add(context.getString(R.string.parameter_tvod));
            }
            String paramDisabledFeatures = StringUtils.join(disabledFeatures, ",");
            builder.appendQueryParameter(context.getString(R.string.parameter_disabled_functions), paramDisabledFeatures);

            builder.appendQueryParameter(context.getString(R.string.parameter_language), new LocaleManager(context).getAppLocale().getLanguage());
        }
    }

    public Uri build() {
        // Each call builds a Uri from the same accumulated parameters.
        return builder.build();
    }
}
