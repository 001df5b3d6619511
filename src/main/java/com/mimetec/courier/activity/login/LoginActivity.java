/*
 * Login screen that either skips itself when a user id is already stored or shows a username and
 * password form. Taps go through onClick, and login() validates the fields before handing them to
 * UserManager. UserManager reports back through the BusinessHttp.ResultCallback methods. On a
 * successful response, onSuccess stores the returned user data and opens MainActivity. The
 * checkbox listener keeps the login button's enabled state equal to the statement checkbox.
 */
package com.mimetec.courier.activity.login;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.common.view.ToastView;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.common.CommonWebActivity;
import com.mimetec.courier.activity.login.bean.UserLoginResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

/**
 * 登录
 */
public class LoginActivity extends Activity implements
        BusinessHttp.ResultCallback, View.OnClickListener {

    private EditText etUserName, etPassWord;// 用户名、密码
    private TextView registrationAccount, forgotPassword;// 注册账号、忘记密码
    private Button loginBtn;// 登录
    private NotificationManager notiManager;// 推送通知提醒管理
    private UserManager manager;
    private CheckBox rdstatement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared both here and in onResume, each time this screen is created or shown again.
        CustomSysApp.isLoginInOtherPhone = false;
        // 如果MainActivity还在且用户已登录
        if (MainActivity.instance != null
                && !MainActivity.instance.isFinishing()
                && !TextUtils.isEmpty(ShareInfo.getUid())) {
            // A live MainActivity plus a stored uid means the user is already signed in, so this
            // screen closes without starting a second MainActivity.
            finish();
        } else if (!TextUtils.isEmpty(ShareInfo.getUid())) {
            // 如果用户已登录
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The manager, layout and view fields are only set up on this branch, so clicks and
            // callbacks can only arrive after this setup.
            manager = new UserManager(this, this);
            setContentView(R.layout.login_activity);
            // Must run after setContentView, since findViewById searches the inflated layout;
            // listener() then relies on the fields filled here.
            finview();
            listener();
        }
    }

    /**
     * 找到每个View
     */
    private void finview() {
        etUserName = (EditText) findViewById(R.id.login_activity_username);
        etPassWord = (EditText) findViewById(R.id.login_activity_password);
        registrationAccount = (TextView) findViewById(R.id.login_activity_yhzc);
        forgotPassword = (TextView) findViewById(R.id.login_activity_zhmm);
        loginBtn = (Button) findViewById(R.id.login_activity_login_btn);
        rdstatement = (CheckBox) findViewById(R.id.login_activity_radio_statement);
    }

    /**
     * 添加点击事件
     */
    private void listener() {
        registrationAccount.setOnClickListener(this);// 用户注册
        forgotPassword.setOnClickListener(this);// 忘记密码
        loginBtn.setOnClickListener(this);// 登录
        findViewById(R.id.login_activity_radio_layout).setOnClickListener(this);
        findViewById(R.id.login_activity_statement).setOnClickListener(this);
        // Each check change, including the toggle done for the surrounding layout in onClick,
        // re-syncs the login button through updateBtnState.
        rdstatement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                updateBtnState();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomSysApp.isLoginInOtherPhone = false;
        if (notiManager == null) {
            notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Removes every notification this app has posted, each time the login screen comes to the
        // foreground.
        notiManager.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSuccess(BusinessRequest bRequest, Object object) {
        // Only the login request type is handled; results for any other request type are ignored.
        switch (bRequest.reqTypeInt) {
        case UserManager.REQ_TYPEINT_USER_LOGIN:
            UserLoginResBean resBean = (UserLoginResBean) object;
            // Success needs a non-null bean, a success flag and non-null data. The user info is
            // saved before MainActivity starts so that it is already stored when the next screen
            // opens.
            if (resBean != null && resBean.isSuccess() && resBean.data != null) {
                ToastView.showToastShort("登录成功");
                ShareInfo.setUserInfo(resBean.data);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // A server-supplied message is preferred; a null bean or empty message falls back
                // to the generic login failure text.
                if (resBean != null
                        && !TextUtils.isEmpty(resBean.getMsgInfo())) {
                    ToastView.showToastShort(resBean.getMsgInfo());
                } else {
                    ToastView.showToastShort(getString(R.string.login_fail));
                }
            }
            break;
        }
    }

    @Override
    public void onError(BusinessRequest bRequest, Object object) {
        switch (bRequest.reqTypeInt) {
        case UserManager.REQ_TYPEINT_USER_LOGIN:
            // Error payloads are read as BaseResBean, so only the shared message field is used
            // here.
            BaseResBean resBean = (BaseResBean) object;
            if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
                ToastView.showToastShort(resBean.getMsgInfo());
            } else {
                ToastView.showToastShort(getString(R.string.login_fail));
            }

            break;
        }
    }

    @Override
    public Object onPreExecute(BusinessRequest bRequest) {
        // No work is done before the request, and no value is handed to it.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 点击事件响应函数
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_activity_login_btn:
            login();
            break;
        case R.id.login_activity_yhzc:
            regist();
            break;
        case R.id.login_activity_zhmm:
            resetPwd();
            break;
        case R.id.login_activity_radio_layout:
            // Changing the checked state fires the checkbox listener, which enables or disables
            // the login button.
            rdstatement.setChecked(!rdstatement.isChecked());
            break;
        case R.id.login_activity_statement:
            Intent statementIntent = new Intent(this, CommonWebActivity.class);
            // The statement page is a bundled asset, so it opens without a network request.
            statementIntent.putExtra("url",
                    "file:///android_asset/html/regist_statement.html");
            statementIntent.putExtra("title", "服务协议");
            startActivity(statementIntent);
            break;
        }
    }

    private void regist() {
        Intent intent = new Intent(this, RegistActivity.class);
        // Request code 1 is what onActivityResult matches to close this screen after registration.
        startActivityForResult(intent, 1);
    }

    private void resetPwd() {
        Intent intent = new Intent(this, RestPwdActivity.class);
        startActivity(intent);
    }

    private void login() {
        // Checks run in order, so only the first empty field is reported. The text is not trimmed,
        // which means whitespace-only input passes.
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            ToastView
                    .showToastShort(getString(R.string.please_input_username));
        } else if (TextUtils.isEmpty(etPassWord.getText().toString())) {
            ToastView
                    .showToastShort(getString(R.string.please_input_password));
        } else {
            manager.login(true, etUserName.getText().toString(), etPassWord
                    .getText().toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 1, the registration screen, closes the login screen; any
        // other result leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                finish();
                break;

            default:
                break;
            }
        }

    }

    private void updateBtnState() {
        // The button is enabled exactly when the statement checkbox is checked.
        loginBtn.setEnabled(rdstatement.isChecked());
    }
}
