/*
 * Opens a URL in a full-screen WebView with JavaScript on and wide-viewport fit. The URL comes
 * from the "URL" extra put there by start. Back goes through the WebView history before leaving
 * the activity.
 */
package jp.obnovio.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.obnovio.android.R;
import jp.obnovio.android.common.ProgressWebViewClient;

public class WebViewActivity extends Activity {

    private WebView webView;

    /**
     * The URL travels in the "URL" extra that onCreate reads.
     */
    public static void start(final Activity activity, final String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages in the WebView first and only closes the activity when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.u);
        webView = findViewById(R.id.q8);
        ViewGroup progressBar = findViewById(R.id.X4);
        String url = getIntent().getStringExtra("URL");
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The progress container is handed to the client, which can show or hide it as pages load.
        webView.setWebViewClient(new ProgressWebViewClient(progressBar));
        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
