/*
 * Loads the product page in a WebView. A trailing "/api" on APP_URL is replaced by
 * "/market/goods?id=" and the id extra is appended, so "x/api" with id 7 gives
 * "x/market/goods?id=7". Without that suffix, the id is appended to the unchanged URL.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhihuichelian.R;

/** One product of the service market (extra id), as the market's page shows it. */
public class GoodsDetailActivity extends BaseActivtiy {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setTitles(R.string.goods_detail);
        ((WebView) findViewById(R.id.web)).loadUrl(MyApplication.APP_URL.replaceFirst("/api$", "/market/goods?id=") + getIntent().getStringExtra("id"));
    }
}
