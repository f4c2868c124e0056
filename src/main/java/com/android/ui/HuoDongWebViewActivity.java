/*
 * Shows one web page in a WebView, taking the URL from the "data" string extra of the starting
 * intent.
 */
package com.android.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.bazhou.R;

/**
 * 活动详情: 显示活动的网页 ("data" = url)
 */
public class HuoDongWebViewActivity extends BaseFragmentActivity {
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() is dereferenced directly, so this screen must be started with extras that
		// include "data".
		url = getIntent().getExtras().getString("data");
		setContentView(R.layout.huodong_webview_layout);
	}

	@Override
	protected void initView() {
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
