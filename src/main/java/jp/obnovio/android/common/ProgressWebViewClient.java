/*
 * Shows a caller-supplied progress view while a WebView page loads: onPageStarted makes it visible
 * and onPageFinished hides it with GONE. A null view is skipped, and both callbacks still defer to
 * WebViewClient afterwards.
 */
package jp.obnovio.android.common;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProgressWebViewClient extends WebViewClient {
    private final ViewGroup progressView;

    public ProgressWebViewClient(ViewGroup progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }
}
