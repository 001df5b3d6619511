package com.mimetec.courier;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.task.ReportLoacalTask;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The order tabs as a courier reaches them: a position fix, log in, go on duty. */
public abstract class OrderTabsTestBase extends CourierTestBase {

	/** Gives the device a network fix, logs in and goes on duty; the open orders tab then loads. */
	protected static MainActivity onDuty(String account) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(113.9432);
		fix.setLatitude(22.5405);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", "深圳");
		fix.setExtras(extras);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		MainActivity main = launch(MainActivity.class, login(account, "123456"));
		for (int i = 0; i < 100 && ReportLoacalTask.getLatitude() == -1; i++) {
			waitForRequests();
		}
		click(main, R.id.main_fragment_accept);
		return main;
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(View root, Class<T> type) {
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

	/** The rows the list holds, without the pull header. */
	protected static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Brings a row into view and returns its view within the list. */
	protected static View row(ListView list, int position) {
		list.setSelection(position + list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	protected static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Scrolls to the last row as a fling does; the list then asks for the next page. */
	protected static void scrollToEnd(ListView list) {
		list.smoothScrollToPosition(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitForRequests();
	}

	/** Scrolls back to the top and drags the list down there. */
	protected static void pull(ListView list) {
		list.smoothScrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View pullView = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 10; i++) {
			pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 10 + 30 * i, 0));
		}
		pullView.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 310, 0));
		waitForRequests();
	}

	/** What another courier's device does: logs in and sends one request to the backend. */
	protected JSONObject otherCourier(String account, String path, String... params) throws Exception {
		JSONObject me = post("api/courier/Login", null, null, "UserName", account, "PassWord", "123456").getJSONObject("data");
		return post(path, me.getString("Uid"), me.getString("Sid"), params);
	}

	/** Sends one request to the backend in the given session. */
	protected JSONObject post(String path, String uid, String sid, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (uid != null) {
			c.setRequestProperty("User-Agent", "{\"uid\":" + uid + ",\"sid\":\"" + sid + "\"}");
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
