/*
 * Shows one SDK web page in its own activity. onCreate sets up the WebView with JavaScript and DOM
 * storage, wires the bar, then loads the url_bbs extra. The back key walks the page history before
 * leaving, and onDestroy frees the WebView.
 */
package com.soltaza.wrapper.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The SDK's in-app web page (forum, customer service, feedback, questionnaire, agreements): the
 * page of extra "url_bbs" under a bar with its title, back, forward, reload and close. An
 * agreement ("isAgreement") is only read, so its bar keeps just the title and close.
 */
public class GaeaGameBBSActivity extends Activity {
    /**
     * Kept as a field because the back-key handler and onDestroy use it after onCreate.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HJGameRhelperUtil.getLayoutResIDByName(this, "hj_layout_web"));
        final TextView title = findViewById(id("title_bbs"));
        webView = findViewById(id("wv_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The bar title follows the page's own title each time a page reports one.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });

        View back = findViewById(id("back_bbs"));
        View forward = findViewById(id("forward_bbs"));
        View reload = findViewById(id("reload_bbs"));
        // The hidden buttons still get listeners below, but a view that is GONE cannot be tapped.
        if (getIntent().getBooleanExtra("isAgreement", false)) {
            back.setVisibility(View.GONE);
            forward.setVisibility(View.GONE);
            reload.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canGoBack and canGoForward checks make taps at either end of the history do
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        findViewById(id("close_bbs")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without url_bbs the WebView stays blank, because nothing is loaded.
        String url = getIntent().getStringExtra("url_bbs");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first; only on the first page does it close the activity
        // as usual.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, which releases the WebView's resources when the
        // activity goes.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Looks ids up by name at run time, so the layout must define every name used above.
     */
    private int id(String name) {
        return HJGameRhelperUtil.getIdResIDByName(this, name);
    }
}
