/*
 * Shows a web page under a title bar: the page address and title text come from the Intent extras
 * url and title, and findView sets the title and loads the address into the layout's WebView on a
 * white background.
 */
package com.mimetec.courier.activity.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.common.view.ActivityTitle;
import com.mimetec.courier.R;
import com.mimetec.courier.view.BaseActivity;

public class CommonWebActivity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_helper_activity);
		this.findView();
	}
	
	private void findView() {
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		ActivityTitle actitle = (ActivityTitle)findViewById(R.id.layoutTitle);
		actitle.initTitleNameTv().setText(title);
		WebView webView = (WebView)findViewById(R.id.reward_helper_activity_webview);
		webView.setBackgroundColor(getResources().getColor(R.color.white));
		webView.loadUrl(url);
	}
}
