/*
 * Edits a service text passed in the "content" intent extra and returns it to the caller. Only the
 * title's right button does anything. It puts the current text into the "data" extra, sets
 * RESULT_OK and finishes. The request callbacks are empty, because nothing here sends a request.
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

public class ServerActivity extends BaseActivity {
	private ActivityTitle acTitle;
	private EditText etContent;
	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_activity);
		// A missing extra gives null, which setText shows as an empty field.
		content = getIntent().getStringExtra("content");
		findView();
		listener();
	}

	private void findView() {
		acTitle = (ActivityTitle) findViewById(R.id.layoutTitle);
		acTitle.initiBtnTitleRight().setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.server_activity_context);
		etContent.setText(content);
		// Moves the cursor to the end of the text, so 8 characters put it at 8.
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
			// The text is read at the moment of the press, so it includes every edit made so far.
			intent.putExtra("data", etContent.getText().toString());
			// Without this press no result is set, and the caller sees RESULT_CANCELED.
			setResult(RESULT_OK, intent);
			finish();
		}
		break;
		}
	}
}
