/*
 * Opens a web page inside the app under a title bar showing the title extra, as launched by
 * BaseActivity.jumpToWebview.
 */
package cn.dorridex.zhuanfa;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dorridex.yijibangkeyuan.R;
import cn.norvemex.purchase.base.BaseActivity;
import cn.norvemex.purchase.utils.Constant;

/**
 * Shows the page at extra "URI"; extra "ishowTitlebar" false hides the title bar.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_webview);
		initTitleBar(getIntentExtra("title"), Constant.DEFAULT_LEFT_BACK, null);
		if (!getIntent().getBooleanExtra("ishowTitlebar", true)) {
			findViewById(R.id.rl_title_bar).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		WebView webview = findViewById(R.id.webview);
		// A plain WebViewClient keeps link taps loading inside this WebView rather than handing
		// them to an outside browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntentExtra("URI"));
	}

	@Override
	protected void processClick(View v) {
	}
}
