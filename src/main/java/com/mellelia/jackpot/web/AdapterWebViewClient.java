/*
 * Connects WebView navigation callbacks to a WebViewAdapter. shouldOverrideUrlLoading checks each
 * URL against the Config allow list: disallowed URLs go to an external app, and allowed ones are
 * routed through the adapter when it asks for default headers. The page callbacks report start,
 * success and failure to the adapter as named messages carrying the URL, and each of them sets the
 * default-headers flag back to true. Every callback ignores javascript: URLs, so script evaluation
 * never triggers messages or reloads.
 */
package com.mellelia.jackpot.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdapterWebViewClient extends WebViewClient {
    private static final String kMessageStartLoad = "HandleStartLoad";
    private static final String kMessageSuccessLoad = "HandleSuccessLoad";
    private static final String kMessageFailureLoad = "HandleFailureLoad";

    private WebViewAdapter mAdapter;

    public AdapterWebViewClient(WebViewAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView run javascript: URLs itself, without the allow-list
        // check.
        if (url.startsWith("javascript:")) {
            return false;
        }

        boolean result = false;
        // URLs outside the allowed prefixes open in an external app if one handles them, and the
        // WebView cancels the load.
        if (!Config.isAllowedUrl(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Context context = view.getContext();
            if (context != null) {
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
            result = true;
        } else if (mAdapter.isDefaultHeadersRequired()) {
            mAdapter.loadUrl(url);
            result = true;
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (url.startsWith("javascript:")) {
            return;
        }

        mAdapter.setDefaultHeadersRequired(true);
        mAdapter.sendMessage(kMessageStartLoad, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (url.startsWith("javascript:")) {
            return;
        }

        mAdapter.setDefaultHeadersRequired(true);

        // The plugin script runs before the success message is sent. A null or empty script skips
        // evaluation.
        String pluginScript = Config.pluginScript();
        if (mAdapter == null) {
            return;
        }
        if (pluginScript != null && pluginScript.length() > 0) {
            mAdapter.evaluateJs(pluginScript);
        }

        mAdapter.sendMessage(kMessageSuccessLoad, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (failingUrl.startsWith("javascript:")) {
            return;
        }

        if (mAdapter == null) {
            return;
        }
        mAdapter.setDefaultHeadersRequired(true);
        // The failing URL is stored on the adapter before the failure message goes out.
        mAdapter.setFailingUrl(failingUrl);
        mAdapter.sendMessage(kMessageFailureLoad, failingUrl);
    }
}
