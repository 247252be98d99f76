package com.mellelia.jackpot.web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView laid over the game's activity, created by the game with the name of the GameObject
 * that gets its messages (HandleStartLoad, HandleSuccessLoad, HandleFailureLoad with the URL).
 * Pages load with the user agent of Config, also sent as the default headers; the view works on
 * the UI thread, so calls from the game are posted there in order.
 */
public class WebViewAdapter {
    private final String mGameObjectName;
    private final Activity mActivity;
    private WebView mWebView;
    private boolean mDefaultHeadersRequired = true;
    private String mFailingUrl;

    public WebViewAdapter(String gameObjectName) {
        mGameObjectName = gameObjectName;
        mActivity = UnityPlayer.currentActivity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = new WebView(mActivity);
                WebSettings settings = mWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                // The prefix tells whether the view already has the configured user agent.
                String userAgent = Config.userAgent();
                if (userAgent != null && !settings.getUserAgentString().startsWith(Config.userAgentPrefix())) {
                    settings.setUserAgentString(userAgent);
                }
                mWebView.setWebViewClient(new AdapterWebViewClient(WebViewAdapter.this));
                mActivity.addContentView(mWebView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public boolean isDefaultHeadersRequired() {
        return mDefaultHeadersRequired;
    }

    public void setDefaultHeadersRequired(boolean required) {
        mDefaultHeadersRequired = required;
    }

    /**
     * Loads with the default headers; until the page starts, its redirects load without them.
     */
    public void loadUrl(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDefaultHeadersRequired = false;
                Map<String, String> headers = new HashMap<>();
                if (Config.userAgent() != null) {
                    headers.put("User-Agent", Config.userAgent());
                }
                mWebView.loadUrl(url, headers);
            }
        });
    }

    public void sendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage(mGameObjectName, method, message);
    }

    public void evaluateJs(final String script) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    public void setFailingUrl(String url) {
        mFailingUrl = url;
    }
}
