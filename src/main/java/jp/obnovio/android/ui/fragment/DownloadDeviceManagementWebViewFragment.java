/*
 * Opens a URL in the shared web view screen without the progress indicator, using the web view's
 * default user agent with a fixed token appended; newInstance stores the URL and screen name as
 * arguments.
 */
package jp.obnovio.android.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class DownloadDeviceManagementWebViewFragment extends WebViewFragment {
    public static DownloadDeviceManagementWebViewFragment newInstance(@NonNull String url, @NonNull String screenName) {
        DownloadDeviceManagementWebViewFragment fragment = new DownloadDeviceManagementWebViewFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_KEY_URL", url);
        args.putString("EXTRA_KEY_SCREEN_NAME", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getUserAgent() {
        return binding.webView.getSettings().getUserAgentString() + " jp.hulu";
    }

    @Override
    protected boolean shouldShowProgress() {
        return false;
    }
}
