package com.mimetec.courier;

import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.task.ReportLoacalTask;

import java.time.Duration;

/** The order tabs as a courier reaches them: a position fix, log in, go on duty. */
public abstract class OrderTabsTestBase extends CourierTestBase {

	/** Gives the device a network fix, logs in and goes on duty; the open orders tab then loads. */
	protected static MainActivity onDuty(String account) {
		// A last known network location gives the position task a fix to report.
		locationOn().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(113.9432, 22.5405, "深圳"));
		MainActivity main = launch(MainActivity.class, login(account, "123456"));
		// A latitude of -1 means no fix has been reported yet. The 100 rounds cap the wait so a
		// missing fix cannot hang the test.
		for (int i = 0; i < 100 && ReportLoacalTask.getLatitude() == -1; i++) {
			waitForRequests();
		}
		click(main, R.id.main_fragment_accept);
		return main;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View root, Class<T> type) {
		// root itself counts as a match. Children are searched in order, depth first. The result
		// is null when nothing matches.
		if (type.isInstance(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static <T extends View> T find(MainActivity main, Class<T> type) {
		return find(main.getWindow().getDecorView(), type);
	}

	/** Scrolls back to the top and drags the list down there. */
	protected static void pull(ListView list) {
		// The drag is meant for the top of the list. Three idle seconds let the smooth scroll
		// finish.
		list.smoothScrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The touches go to the list's parent, the view that handles the pull.
		View pullView = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Ten moves, each 30 px lower and 20 ms later, take y from 40 to 310. The up at 220 ms
		// ends a 300 px drag.
		for (int i = 1; i <= 10; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 10 + 30 * i, 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 310, 0));
		waitForRequests();
	}

	/** What another courier's device does: logs in and sends one request to the backend. */
	protected JSONObject otherCourier(String account, String path, String... params) throws Exception {
		// This goes to the backend directly with the shared test password, not through the app's
		// screens.
		JSONObject me = post("api/courier/Login", null, null, "UserName", account, "PassWord", "123456").getJSONObject("data");
		return post(path, me.getString("Uid"), me.getString("Sid"), params);
	}
}
