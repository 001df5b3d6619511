/*
 * Shows the reward explanation: a white-backed WebView loads the bundled reward_help.html from the
 * app's assets.
 */
package com.mimetec.courier.activity.leftmenu;

import android.os.Bundle;
import android.webkit.WebView;

import com.mimetec.courier.R;
import com.mimetec.courier.view.BaseActivity;

/**
 * @Description:奖励说明
 * */

public class RewardHelperActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_helper_activity);
		findView();
	}

	private void findView() {
		WebView webView = (WebView)findViewById(R.id.reward_helper_activity_webview);
		webView.setBackgroundColor(getResources().getColor(R.color.white));
		webView.loadUrl("file:///android_asset/html/reward_help.html");
	}
}
