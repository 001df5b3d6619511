/*
 * Settings screen that sends feedback, checks for a newer app build and logs the user out.
 * Feedback and the version check go through UserManager and answer in onSuccess or onError by
 * reqTypeInt. When a newer build is reported, showUpdateDialog offers downApk, which downloads the
 * package to apkPath behind a non-cancelable progress dialog. The download answers under the local
 * REQ_TYPEINT_DOWN_APK, and on success the system installer is opened on that file. logout clears
 * the stored session and returns to the login screen.
 */
package com.mimetec.courier.activity.leftmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.InitParams;
import com.common.util.WindowUtil;
import com.common.view.ToastView;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.leftmenu.bean.VersionLevelData;
import com.mimetec.courier.activity.leftmenu.bean.VersionLevelResBean;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description:设置：意见反馈、检查更新、退出登录
 */
public class SetActivity extends BaseActivity {
	/** 下载新版本安装包 */
	private static final int REQ_TYPEINT_DOWN_APK = 2015020227;
	private UserManager manager;
	private EditText etFeedBack;
	/**
	 * Set by downApk and dismissed by either download callback; both callbacks expect it to be
	 * set.
	 */
	private AlertDialog downDialog;
	/**
	 * Where downApk saves the package; onSuccess opens the installer on this same path.
	 */
	private String apkPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		manager = new UserManager(this, this);
		etFeedBack = (EditText) findViewById(R.id.set_activity_feedback);
		findViewById(R.id.set_activity_feedback_submit).setOnClickListener(this);
		findViewById(R.id.set_activity_version).setOnClickListener(this);
		findViewById(R.id.set_activity_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_activity_feedback_submit:
			// Whitespace-only text counts as empty, but non-empty text is sent untrimmed.
			if (TextUtils.isEmpty(etFeedBack.getText().toString().trim())) {
				ToastView.showToastShort("请输入反馈内容");
			} else {
				manager.feedBack(etFeedBack.getText().toString());
			}
			break;
		case R.id.set_activity_version:
			// The version check is sent with true; onSuccess compares its answer against this
			// build.
			manager.versionLevel(true);
			break;
		case R.id.set_activity_logout:
			logout();
			break;
		}
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_FEED_BACK:
			ToastView.showToastShort(((BaseResBean) obj).getMsgInfo());
			etFeedBack.setText("");
			break;
		case UserManager.REQ_TYPEINT_VERSION_LEVEL:
			VersionLevelData data = ((VersionLevelResBean) obj).data;
			// An update is offered only when the server's code is strictly greater than this
			// build's. For example, 12 against 12 reports that the app is up to date.
			if (data != null && data.VerionCode > WindowUtil.getAppVersion(this)) {
				showUpdateDialog(data);
			} else {
				ToastView.showToastShort("当前已是最新版本");
			}
			break;
		case REQ_TYPEINT_DOWN_APK:
			downDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The file Uri points at apkPath, and the MIME type makes the system open it as an
			// installable package.
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_FEED_BACK:
		// Failures of feedback and of the version check share one message path: the server text if
		// any, else a fixed one.
		case UserManager.REQ_TYPEINT_VERSION_LEVEL:
			BaseResBean resBean = (BaseResBean) obj;
			if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
				ToastView.showToastShort(resBean.getMsgInfo());
			} else {
				ToastView.showToastShort("请求失败!");
			}
			break;
		case REQ_TYPEINT_DOWN_APK:
			downDialog.dismiss();
			ToastView.showToastShort("下载失败");
			break;
		}
	}

	private void showUpdateDialog(final VersionLevelData data) {
		View view = LayoutInflater.from(this).inflate(com.common.R.layout.updatecontent, null);
		((TextView) view.findViewById(com.common.R.id.tvVId)).setText("最新版本号：" + data.VerionCode);
		new AlertDialog.Builder(this).setTitle(com.common.R.string.systemUpDateTitle).setView(view)
				.setNegativeButton("以后再说", null)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The URL comes from the same response whose version code the dialog
						// showed.
						downApk(data.VersionUrl);
					}
				}).show();
	}

	/**
	 * 通过 RequestTask 的下载分支（REQUEST_TYPE_DOWN）下载安装包
	 */
	private void downApk(String url) {
		View view = LayoutInflater.from(this).inflate(com.common.R.layout.updateprogressbar, null);
		((ProgressBar) view.findViewById(com.common.R.id.pbSchedule)).setIndeterminate(true);
		((TextView) view.findViewById(com.common.R.id.tvSchedule)).setText("正在下载...");
		// Not cancelable, so the dialog stays up until a download callback dismisses it.
		downDialog = new AlertDialog.Builder(this).setTitle(com.common.R.string.systemUpDateTitle)
				.setView(view).setCancelable(false).show();

		// Each download overwrites courier.apk in the app's own external files folder.
		apkPath = new File(getExternalFilesDir(null), "courier.apk").getPath();
		BusinessRequest businessRequest = new BusinessRequest();
		// The request is marked as a download with the local request type, so its result reaches
		// this activity's callbacks under REQ_TYPEINT_DOWN_APK. The one-element filePath list
		// names the target file.
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_DOWN;
		businessRequest.reqTypeInt = REQ_TYPEINT_DOWN_APK;
		businessRequest.url = url;
		businessRequest.filePath = new ArrayList<String>();
		businessRequest.filePath.add(apkPath);
		businessRequest.paramsMap = new HashMap<String, Object>();
		manager.mBusinessHttp.startRequest(businessRequest);
	}

	/**
	 * 退出登录：与被挤下线时相同（MainActivity.LoginOtherPhoneObserver、PushGeTuiReceiver.loginInOther）
	 */
	private void logout() {
		// The off-work request is sent first, while the stored user is still in place.
		new AcceptManager(this, this).setOffWork(false);
		ShareInfo.setUserInfo(new UserInfo());
		ShareInfo.setObject("pwd", "");
		InitParams.username = "default";
		if (MainActivity.reportLoacalTask != null) {
			// Tells the running location-reporting task to stop; this is skipped if no task was
			// started.
			MainActivity.reportLoacalTask.stop = true;
		}
		PushManager.getInstance().stopService(this);
		// Login is started before finishAllActivity closes the open activities, so the app is left
		// on the login screen.
		startActivity(new Intent(this, LoginActivity.class));
		CustomSysApp.finishAllActivity();
	}
}
