/*
 * Shows a URL in a full-screen dialog. The style and layout are looked up by name at run time, and
 * the page loads inside a WebView with JavaScript on. A touch outside does not close it.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltaza.wrapper.util.HJGameRhelperUtil;

/**
 * A web page in a popup over the game, closed by its close button.
 */
public class HJPopupWebDialog extends Dialog {
    private final String url;

    public HJPopupWebDialog(Context context, String url) {
        // The HJ_AlertDialog style id is resolved by name, so that style must exist in the app's
        // resources.
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(HJGameRhelperUtil.getLayoutResIDByName(getContext(), "hj_popup_web_dialog"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "wv_zixun"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
