/*
 * Drives the second step of a password reset. It reads the Courerid and SmsCode extras put there
 * by RestPwdActivity, then checks the two password fields before calling UserManager.resetPassword
 * with the new password, courerid and smsCode. Replies come back through the onSuccess and onError
 * overrides, which handle only REQ_TYPEINT_PWD_RESET. A success shows a toast and opens
 * LoginActivity; a failure shows the server's message or a default string.
 */
package com.mimetec.courier.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.TipsDialog;

/**
 * 重置密码
 * 
 *
 */
public class RestPwdInputActivity extends BaseActivity {

	private Button btsubmit;
	private UserManager manager;
	private TextView tvpwd;
	private TextView tvrpwd;
	String courerid;
	String smsCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new UserManager(this, this);
		setContentView(R.layout.rest_pwd_input_activity);
		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, so this activity must be started
		// with both keys set, as RestPwdActivity does.
		Bundle bundle = intent.getExtras();
		courerid= bundle.getString("Courerid");
		smsCode = bundle.getString("SmsCode");
		finview();
		listener();
	}

	private void finview() {
		tvpwd = (TextView) findViewById(R.id.rest_pwd_input_activity_pwd);
		tvrpwd = (TextView) findViewById(R.id.rest_pwd_input_activity_rpwd);
		btsubmit = (Button) findViewById(R.id.rest_pwd_input_activity_submit_btn);
	}

	private void listener() {
		// This activity is the click listener; onClick handles only the submit button.
		btsubmit.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		if (UserManager.REQ_TYPEINT_PWD_RESET == bRequest.reqTypeInt) {
			BaseResBean bean = (BaseResBean) object;
			// Success needs a non-null response with isSuccess true; data is not read.
			if (bean != null && bean.isSuccess()) {
				ToastView.showToastShort(R.string.rest_pwd_input_rest_success);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (bean != null && !TextUtils.isEmpty(bean.getMsgInfo())) {
					ToastView.showToastShort(bean.getMsgInfo());
				} else {
					ToastView.showToastShort(R.string.rest_pwd_input_rest_fail);
				}
			}
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object object) {

		if (UserManager.REQ_TYPEINT_PWD_RESET == bRequest.reqTypeInt) {
			BaseResBean bean = (BaseResBean) object;
			if (bean != null && !TextUtils.isEmpty(bean.getMsgInfo())) {
				ToastView.showToastShort(bean.getMsgInfo());
			} else {
				ToastView.showToastShort(R.string.rest_pwd_input_rest_fail);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rest_pwd_input_activity_submit_btn:
			savePassword();
			break;
		default:
			break;
		}
	}
	private void savePassword(){
		// Checks run in this order: the new password is empty, its length is not 6, the
		// confirmation is empty, its length is not 6, the two differ. The first failing check
		// shows a message and moves focus to the field at fault.
		if (TextUtils.isEmpty(tvpwd.getText().toString())) {
			ToastView.showToastShort("请输入新密码！");
			tvpwd.requestFocusFromTouch();
		} else if (tvpwd.getText().length() != 6){
			TipsDialog tipdialog = new TipsDialog(RestPwdInputActivity.this,"设置密码须是6位数字！" , null,getPhoneWidthPixels() );
			tipdialog.show();
			tvpwd.requestFocusFromTouch();
		}else if (TextUtils.isEmpty(tvrpwd.getText().toString())) {
			ToastView.showToastShort("请输入确认新密码！");
			tvrpwd.requestFocusFromTouch();
		} else if (tvrpwd.getText().length() != 6) {
			TipsDialog tipdialog = new TipsDialog(RestPwdInputActivity.this,"设置密码须是6位数字！" , null,getPhoneWidthPixels() );
			tipdialog.show();
			tvrpwd.requestFocusFromTouch();
		} else if (!TextUtils.equals(tvpwd.getText().toString(),tvrpwd.getText().toString())) {
			ToastView.showToastShort(R.string.please_input_passworsure);
			tvrpwd.requestFocusFromTouch();
			ToastView.showToastShort("两次密码输入不一致，请重新输入！");
		} else {
			// The smsCode and courerid forwarded from the first step go along with the new
			// password.
			manager.resetPassword(tvpwd.getText().toString(), courerid, smsCode);
		}
	
	}
}
