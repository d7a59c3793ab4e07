package com.taltator.taltator;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page given in the "link" extra, such as an offer wall from the More list.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Only the "link" extra is read, and the page is loaded again whenever the activity is
        // recreated.
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
