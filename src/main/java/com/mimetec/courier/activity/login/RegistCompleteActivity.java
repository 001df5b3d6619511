package com.mimetec.courier.activity.login;

import android.os.Bundle;
import android.view.View;

import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.view.BaseActivity;

/**
 * @Description:注册完成。告知账号已提交审核，返回登录。
 * The registration screens are BaseActivity screens and the login screen is not, so closing them
 * all leaves the login screen that started the registration.
 * */
public class RegistCompleteActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_complete_activity);
		findViewById(R.id.regist_complete_activity_login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_complete_activity_login_btn:
			// Closes every BaseActivity screen, the registration screens with it, so the login
			// screen that started the registration shows again.
			CustomSysApp.finishAllActivity();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does the same as the login button instead of stepping back through the registration
		// screens.
		CustomSysApp.finishAllActivity();
	}
}
