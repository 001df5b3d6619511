/*
 * Lets the user edit a service-scope text and hands it back to the calling screen. The starting
 * text comes from the "content" intent extra. Pressing the title's right button returns the edited
 * text in the "data" extra with RESULT_OK and closes the screen. No requests are sent here, and
 * the request callbacks do nothing.
 */
package com.mimetec.courier.activity.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.view.ActivityTitle;
import com.mimetec.courier.R;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;

/**
 * @Description:服务范围
 * */

public class ScopeActivity extends BaseActivity {
	private ActivityTitle acTitle;
	private EditText etContent;
	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scope_activity);
		// If the extra is absent this is null, and setText(null) shows an empty field.
		content = getIntent().getStringExtra("content");
		findView();
		listener();
	}

	private void findView() {
		acTitle = (ActivityTitle) findViewById(R.id.layoutTitle);
		acTitle.initiBtnTitleRight().setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.scope_activity_context);
		etContent.setText(content);
		// Places the cursor after the last character, so for 12 characters both ends are 12.
		etContent.setSelection(etContent.length(), etContent.length());
	}

	private void listener() {
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object obj) {
	}

	@Override
	public void onError(BusinessRequest bRequest, Object obj) {
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iBtnTitleRight: {
			Intent intent = new Intent();
			// Reads the text as it stands when the button is pressed.
			intent.putExtra("data", etContent.getText().toString());
			// Leaving by the back key sets no result, so the caller gets RESULT_CANCELED and no
			// "data".
			setResult(RESULT_OK, intent);
			finish();
		}
		break;
		}
	}
}
