/*
 * Hosts a WebView that loads the URL from its arguments, with pull-to-refresh reloading the page
 * and the back key walking the page history. When a stored user token has a nonzero id, the first
 * load carries the user id, access token and, if a profile is selected, the profile id as request
 * headers. Links seen as app deep links are intercepted instead of loaded. Subclasses can change
 * the user agent through getUserAgent.
 */
package jp.obnovio.android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import jp.obnovio.android.R;
import jp.obnovio.android.common.HuluUtils;
import jp.obnovio.android.common.Log;
import jp.obnovio.android.databinding.FragmentWebviewBinding;
import jp.obnovio.android.interfaces.FragmentBackPressedDelegator;
import jp.obnovio.android.manager.DataManager;
import jp.obnovio.android.model.UserToken;

public class WebViewFragment extends BaseFragment implements FragmentBackPressedDelegator, SwipeRefreshLayout.OnRefreshListener {

    private String url;
    protected FragmentWebviewBinding binding;

    private static final String logTag = "WebViewFragment";

    /**
     * The URL is stored under KEY_URL and read back in onCreate; with no arguments it stays null.
     */
    public static WebViewFragment newInstance(String url) {
        Log.logMessage(logTag);
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing before onCreateView has set the binding.
     */
    public void requestWebViewFocus() {
        if (binding != null) {
            binding.webView.requestFocus();
        }
    }

    @Override
    public void onRefresh() {
        Log.logMessage(logTag);
        // The refresh spinner keeps running until onPageFinished stops it.
        binding.webView.reload();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.logMessage(logTag);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("KEY_URL");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.logMessage(logTag);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.logMessage(logTag);
        super.onViewCreated(view, savedInstanceState);

        // JavaScript, DOM storage and the database are on, and caching is off so every load goes
        // to the network; wide viewport with overview mode fits the page to the screen width, and
        // the background is transparent.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setDatabaseEnabled(true);
        binding.webView.getSettings().setUserAgentString(getUserAgent());
        binding.webView.setBackgroundColor(0x00000000);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.logMessage(logTag);
                super.onPageFinished(view, url);
                // Stops the refresh spinner and gives focus back to the page after each load.
                binding.refreshLayout.setRefreshing(false);
                view.requestFocus();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                Log.logMessage(logTag);
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Deep links go to handleUri and are consumed by returning true; any other URL returns
            // false so the WebView loads it itself. The request-based overload above defers to the
            // default behaviour.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Log.logMessage(logTag);
                Uri uri = Uri.parse(url);
                if (HuluUtils.isAppDeepLink(uri)) {
                    handleUri(uri);
                    return true;
                } else {
                    return false;
                }
            }

            private void handleUri(final Uri uri) {
                Log.logMessage(logTag);
            }
        });

        UserToken userToken = UserToken.load(getContext());
        // An id of 0 loads the URL without headers, and a profile id of -1 leaves out the profile
        // header.
        if (userToken.id != 0) {
            Map<String, String> header = new HashMap<>();
            header.put("X-User-Id", String.valueOf(userToken.id));
            header.put("X-Access-Token", userToken.access_token);
            int profileId = DataManager.getInstance().getCurrentUserId();
            if (profileId != -1) {
                header.put("X-Profile-Id", String.valueOf(profileId));
            }
            binding.webView.loadUrl(url, header);
        } else {
            binding.webView.loadUrl(url);
        }
        binding.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public boolean onBackPressed() {
        Log.logMessage(logTag);
        if(binding.webView.canGoBack()) {
            binding.webView.goBack();
            return true;
        }
        return false;
    }

    // dllists: the hooks DownloadDeviceManagementWebViewFragment overrides.
    protected String getUserAgent() {
        return DataManager.getInstance().getUserAgentString();
    }

    /** This screen shows no progress indicator of its own; a subclass may say it wants none. */
    protected boolean shouldShowProgress() {
        return true;
    }
}
