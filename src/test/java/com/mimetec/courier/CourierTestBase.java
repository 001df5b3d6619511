package com.mimetec.courier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.InitParams;
import com.common.util.http.AsyncTask;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.backend.CourierServer;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.view.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs each job test against a fresh backend replacement on 127.0.0.1, with the app's static state
 * reset as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CourierTestBase {
	protected CourierServer server;

	@Before
	public void startBackend() throws Exception {
		ShareInfo.setUserInfo(new UserInfo());
		MainActivity.instance = null;
		if (MainActivity.reportLoacalTask != null) {
			MainActivity.reportLoacalTask.stop = true;
			MainActivity.reportLoacalTask = null;
		}
		BaseActivity.mListActivity.clear();
		BaseActivity.picPath = null;
		CustomSysApp.isLoginInOtherPhone = false;
		server = CourierServer.start();
		InitParams.SERVER_URL = server.url();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** Waits until the app's requests have answered and their callbacks ran on the main looper. */
	protected static void waitForRequests() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent());
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		waitForRequests();
		return activity;
	}

	/** Logs in through the login screen as the user would; returns the screen it opened. */
	protected static Intent login(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_activity_username, account);
		type(login, R.id.login_activity_password, password);
		click(login, R.id.login_activity_login_btn);
		return shadowOf(login).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		waitForRequests();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
