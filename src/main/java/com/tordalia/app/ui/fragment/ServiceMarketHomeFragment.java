/*
 * Hosts a full-screen web page for the service market and lets the page open native goods details.
 * onCreateView sets up a status-bar spacer, a back button and a WebView with JavaScript enabled,
 * and exposes this fragment to page scripts. onActivityCreated then requests the banner URL, and
 * uiSuccess loads that URL with the stored username and password appended as query parameters.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MarketBannerUrl;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.zhihuichelian.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ServiceMarketHomeFragment extends BaseFragment{
	public WebView webview;
	private OnBackPressedListener onBackPressedListener;


	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener){
		this.onBackPressedListener = onBackPressedListener;
	}

    public ServiceMarketHomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_for_service_market_home_page, container, false);


        // The ID comes from the network module's R class, so the layout must include the action
        // bar defined there.
        ImageButton actionbar_left_btn = (ImageButton) view.findViewById(com.tordalia.network.R.id.actionbar_left_btn);
        actionbar_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        // Sets the spacer's height to the status bar height so page content starts below the
        // status bar.
        View viewBar = view.findViewById(R.id.view_bar);
        ViewGroup.LayoutParams para;
        para = viewBar.getLayoutParams();
        para.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewBar.setLayoutParams(para);

        webview = (ProgressWebView) view.findViewById(R.id.web);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        //支持自适应
        webSettings.setLoadWithOverviewMode(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        //支持 JavaScript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        // Page scripts can call this fragment's @JavascriptInterface methods through the name
        // given here.
        webview.addJavascriptInterface(this, "tordalia");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getBannerUr();
    }


    @JavascriptInterface
    public void redirectGood(String id){
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
    }






	private void getBannerUr() {
		String params = PackagePostData.getMarketBannerUr();
		netPost(NetNameID.marketurl, params, MarketBannerUrl.class);
	}


	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Only the reply to the market URL request is handled here; the thread name identifies
		// which request finished.
		if (NetNameID.marketurl.equals(msg.threadName)) {
			MarketBannerUrl bean = (MarketBannerUrl) msg.responsebean;
			// Both values are URI-encoded so characters such as & or spaces cannot split the query
			// string.
			webview.loadUrl(bean.detail.bannerUrl
					+ "?uname=" + Uri.encode(MyApplication.getPref().username) + "&pwd="
					+ Uri.encode(MyApplication.getPref().password));
		}
	}

    public interface OnBackPressedListener{
        void onBackPressed();
    }
}
