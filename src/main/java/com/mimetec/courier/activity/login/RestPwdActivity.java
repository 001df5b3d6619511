/*
 * Drives the first step of a password reset. The user asks for an SMS code with the phone number
 * and the etSfzh text, then submits the phone, the code and etSfzh. UserManager sends both
 * requests, and the results come back through onSuccess and onError, chosen by reqTypeInt. A
 * successful code reply stores captcha, which forgetPassword needs before it will submit. That
 * reply also starts a countdown thread that posts to handler once a second. The code button stays
 * disabled from the request until the countdown reaches 0 or a failure turns it back on. A
 * successful submit opens RestPwdInputActivity with the entered code and the returned courerid.
 */
package com.mimetec.courier.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.common.util.ToolsUtil;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.login.bean.CaptchaInfo;
import com.mimetec.courier.activity.login.bean.CaptchaRes;
import com.mimetec.courier.activity.login.bean.ForgetPwdResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

/**
 * 重置密码
 *
 *
 */
public class RestPwdActivity extends Activity implements BusinessHttp.ResultCallback, View.OnClickListener{
	/**
	 * Set in onDestroy and checked by the countdown loop on every pass, so the loop ends within
	 * about one second.
	 */
	private boolean isStop = false;
	/**
	 * Non-null while a countdown runs. startTime starts a new one only when this is null, and
	 * handler clears it when the count reaches 0.
	 */
	private Thread thread;
	private UserManager manager;
	/**
	 * Set only when a code request succeeds with data. forgetPassword checks only that it is
	 * non-null, not what it contains.
	 */
	private CaptchaInfo captcha;
	private EditText etMobile;
	private EditText etYzm;
	private Button yzmBtn;
	private Button saveBtn;
	private EditText etSfzh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gets this activity twice. The activity implements BusinessHttp.ResultCallback, whose
		// onSuccess and onError below handle the replies.
		manager = new UserManager(this, this);
		setContentView(R.layout.rest_pwd_activity);
		// Must follow setContentView because findViewById needs the inflated layout. listener must
		// follow finview because it uses the buttons.
		finview();
		listener();
	}
	private void finview() {
		etSfzh = (EditText) findViewById(R.id.rest_pwd_activity_sfzh);
		etMobile = (EditText) findViewById(R.id.rest_pwd_activity_phone);
		etYzm = (EditText) findViewById(R.id.rest_pwd_activity_yzm);
		yzmBtn = (Button) findViewById(R.id.rest_pwd_activity_yzm_btn);
		saveBtn = (Button) findViewById(R.id.rest_pwd_activity_submit_btn);
	}
	private void listener() {
		yzmBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);	}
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
		switch (bRequest.reqTypeInt) {
		// 获取短信验证码
		case UserManager.REQ_TYPEINT_GET_CAPTCHA:
			CaptchaRes resBean = (CaptchaRes) object;
			// The reply needs all three: non-null, isSuccess and data. Otherwise the button,
			// disabled when the request was sent, is turned back on so the user can retry.
			if (resBean != null && resBean.isSuccess() && resBean.data != null) {
				captcha = resBean.data;
				startTime();

			}else {
				ToastView.showToastShort(R.string.get_captcha_fail);
				yzmBtn.setEnabled(true);
			}
			break;
		case UserManager.REQ_TYPEINT_FROGET_SUBMIT:
			ForgetPwdResBean bean = (ForgetPwdResBean) object;
			if(bean != null && bean.isSuccess() && bean.data != null){
				Intent intent = new Intent(this,RestPwdInputActivity.class);
				// SmsCode is read from etYzm when the reply arrives, so an edit made while the
				// request was pending is what gets forwarded.
				intent.putExtra("SmsCode", etYzm.getText().toString());
				intent.putExtra("Courerid", bean.data.courerid);
				startActivity(intent);
			}else{
				// The server's message is preferred; the string resource is used only when the
				// response is null or its message is empty.
				if(bean!=null&&!TextUtils.isEmpty(bean.getMsgInfo())){
					ToastView.showToastShort(bean.getMsgInfo());
				}else{
					ToastView.showToastShort(R.string.regist_fail);
				}

			}
			break;
		default:
			break;

		}
	}
	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_GET_CAPTCHA:
			BaseResBean captchaRes = (BaseResBean) object;
			if (captchaRes != null&&!TextUtils.isEmpty(captchaRes.getMsgInfo())) {
				ToastView.showToastShort(captchaRes.getMsgInfo());
			} else{
				ToastView.showToastShort(R.string.get_captcha_fail);
			}
			// Only the code-request failure turns the button back on, because only that request
			// disabled it.
			yzmBtn.setEnabled(true);
			break;
		case UserManager.REQ_TYPEINT_FROGET_SUBMIT:
			BaseResBean resBean = (BaseResBean) object;
			if (resBean != null&&!TextUtils.isEmpty(resBean.getMsgInfo())) {
				ToastView.showToastShort(resBean.getMsgInfo());
			} else{
				ToastView.showToastShort(R.string.rest_pwd_input_error);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown thread notices this at its next loop check and stops posting messages.
		isStop = true;
		if (thread != null) {
			thread = null;
		}
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rest_pwd_activity_yzm_btn:
			getForgetPasswordMessage();
			break;
		case R.id.rest_pwd_activity_submit_btn:
			forgetPassword();
			break;
		default:
			break;
		}
	}
	private void getForgetPasswordMessage(){
		// Checks run in this order: the phone is empty, then the phone fails ToolsUtil.isMobileNO.
		// etSfzh is not checked here and is sent as it is.
		if (TextUtils.isEmpty(etMobile.getText().toString())) {
			ToastView.showToastShort(R.string.please_input_phone);
			
		} else if (!ToolsUtil.isMobileNO(etMobile.getText().toString())) {
			ToastView.showToastShort(R.string.wrong_phone);
			
		} else {
			// Disabled before sending, so repeated taps do not send more requests while one is
			// pending.
			yzmBtn.setEnabled(false);
			ToastView.showToastShort(R.string.captcha_send);
			manager.getForgetPasswordMessage(etMobile.getText().toString(), etSfzh.getText().toString());
		}
	}  
	private void forgetPassword() {
		// Checks run in this order: a code was fetched, etSfzh is non-empty, the code is
		// non-empty, then the phone format. The phone is read again here.
		if (captcha == null) {
			ToastView.showToastShort(R.string.please_get_captcha);
		} else if(TextUtils.isEmpty(etSfzh.getText().toString())){
			ToastView.showToastShort(R.string.please_input_sfzh);
		}else if (TextUtils.isEmpty(etYzm.getText().toString())) {
			ToastView.showToastShort(R.string.title_fill_in_captcha);
		} else if (!ToolsUtil.isMobileNO(etMobile.getText().toString())) {
			ToastView.showToastShort(R.string.wrong_phone);
		} else {
			manager.frogetPassword(etMobile.getText().toString(), etYzm.getText().toString(),
					etSfzh.getText().toString());
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int index = (Integer) msg.obj;
				if (index == 0) {
					yzmBtn.setEnabled(true);
					thread = null;
				}
				break;
			default:
				break;
			}
		};
	}; 
	private void startTime() {
		// While a countdown runs, a second successful reply does not start a second timer.
		if (thread == null) {
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// i runs from 59 down to 0, which is 60 messages one second apart. The
						// first, 59, goes out at once and 0 goes out about 59 seconds later, which
						// turns the button back on.
						for (int i = 59; i >= 0&&!isStop; i--) {
	
							// Each send needs its own Message because a queued message cannot be
							// sent again.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = i;
							handler.sendMessage(msg);
							
							Thread.sleep(1000);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		}
	}
}
