/*
 * Opens the page in the url extra inside the layout's WebView and uses the title extra as the
 * action bar title.
 */
package com.tordalia.app.ui.activity.box;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** A web page: extra {@code url}, titled by extra {@code title}. */
public class InsureWebActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insure_web);
        // The title comes straight from the intent, with no fallback when the extra is absent.
        setTitles(getIntent().getStringExtra("title"));
        WebView web = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to a browser app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
