/*
 * Changes the logged-in user's password. The submit button runs savePassword, which checks the
 * three fields in order and only then calls updatePwd with the old and new password. The answer
 * comes back through onSuccess or onError, and the screen closes only when the server reports
 * success.
 */
package com.mimetec.courier.activity.leftmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.mimetec.courier.view.TipsDialog;

/**
 * @Description:修改密码
 * */
public class ModifyPwdActivity extends BaseActivity {
	private UserManager manager;
	private TextView tvOldPwd;
	private TextView tvPwd;
	private TextView tvRpwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_pwd_activity);
		manager = new UserManager(this, this);
		tvOldPwd = (TextView) findViewById(R.id.modify_pwd_activity_old_pwd);
		tvPwd = (TextView) findViewById(R.id.modify_pwd_activity_pwd);
		tvRpwd = (TextView) findViewById(R.id.modify_pwd_activity_rpwd);
		findViewById(R.id.modify_pwd_activity_submit_btn).setOnClickListener(this);
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_UPDATE_PWD://修改密码
			BaseResBean bean = (BaseResBean) object;
			// A response can reach onSuccess yet report failure. In that case the server's message
			// is shown if there is one, otherwise the fixed text.
			if (bean != null && bean.isSuccess()) {
				ToastView.showToastShort("密码修改成功");
				finish();
			} else if (bean != null && !TextUtils.isEmpty(bean.getMsgInfo())) {
				ToastView.showToastShort(bean.getMsgInfo());
			} else {
				ToastView.showToastShort("密码修改失败");
			}
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_UPDATE_PWD:
			BaseResBean bean = (BaseResBean) object;
			if (bean != null && !TextUtils.isEmpty(bean.getMsgInfo())) {
				ToastView.showToastShort(bean.getMsgInfo());
			} else {
				ToastView.showToastShort("密码修改失败");
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_pwd_activity_submit_btn:
			savePassword();
			break;
		}
	}

	/**
	 * The new password is checked as on the reset screen: six characters, entered twice alike.
	 */
	private void savePassword() {
		// The checks stop at the first failing field, and that field gets focus so the user lands
		// on it.
		if (TextUtils.isEmpty(tvOldPwd.getText().toString())) {
			ToastView.showToastShort("请输入原密码！");
			tvOldPwd.requestFocusFromTouch();
		} else if (TextUtils.isEmpty(tvPwd.getText().toString())) {
			ToastView.showToastShort("请输入新密码！");
			tvPwd.requestFocusFromTouch();
		} else if (tvPwd.getText().length() != 6) {
			new TipsDialog(this, "设置密码须是6位数字！", null, getPhoneWidthPixels()).show();
			tvPwd.requestFocusFromTouch();
		} else if (TextUtils.isEmpty(tvRpwd.getText().toString())) {
			ToastView.showToastShort("请输入确认新密码！");
			tvRpwd.requestFocusFromTouch();
		} else if (tvRpwd.getText().length() != 6) {
			new TipsDialog(this, "设置密码须是6位数字！", null, getPhoneWidthPixels()).show();
			tvRpwd.requestFocusFromTouch();
		} else if (!TextUtils.equals(tvPwd.getText().toString(), tvRpwd.getText().toString())) {
			ToastView.showToastShort(R.string.please_input_passworsure);
			tvRpwd.requestFocusFromTouch();
		} else {
			// Only the new-password field is sent; the confirmation field serves the match check
			// above.
			manager.updatePwd(tvOldPwd.getText().toString(), tvPwd.getText().toString());
		}
	}
}
