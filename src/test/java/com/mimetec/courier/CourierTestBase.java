package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.InitParams;
import com.common.util.http.AsyncTask;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.MenuLeftActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.backend.CourierServer;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.view.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Runs each job test against a fresh backend replacement on 127.0.0.1, with the app's static state
 * reset as a new process would have it, and the device's media store in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CourierTestBase {
	protected CourierServer server;

	/** The device's media store: image rows with their file, newest first; scans a file given to the camera. */
	public static class MediaStoreProvider extends ContentProvider {
		final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Row ids are indexes into paths, so the first image inserted gets id 0.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size() - 1);
		}

		@Override
		public Bundle call(String authority, String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, inMediaStore(path));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			// Walks backwards so the newest image is the first row.
			for (int r = paths.size() - 1; r >= 0; r--) {
				// The table Uri external/images/media has three path segments and returns every
				// row; a fourth segment is a row id, and only that row is returned.
				if (uri.getPathSegments().size() < 4 || ContentUris.parseId(uri) == r) {
					c.addRow(new Object[] {paths.get(r)});
				}
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void startBackend() throws Exception {
		// Static state survives between tests in one process, so it is reset here as a fresh start
		// would have it.
		ShareInfo.setUserInfo(new UserInfo());
		MainActivity.instance = null;
		// A report thread left running by an earlier test would otherwise keep reporting
		// positions.
		if (MainActivity.reportLoacalTask != null) {
			MainActivity.reportLoacalTask.stop = true;
			MainActivity.reportLoacalTask = null;
		}
		// Clears the list of open BaseActivity screens that finishAllActivity walks.
		BaseActivity.mListActivity.clear();
		BaseActivity.picPath = null;
		CustomSysApp.isLoginInOtherPhone = false;
		// Registered before any screen starts, so every media store query reaches this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		server = CourierServer.start();
		// Points the app at this test's backend, which fixedReplies may replace later.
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
		// The pool must look idle on three checks in a row, about 60 ms apart, because a callback
		// on the main looper can start a new request. After 30 seconds it gives up without
		// failing.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// A thread that has taken a task but is not yet counted as active would otherwise look
			// idle.
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && !workerStarting() ? quiet + 1 : 0;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs callbacks posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A pool thread that is neither parked waiting for work nor finished is still starting a task. */
	private static boolean workerStarting() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			Thread.State state = thread.getState();
			// Pool threads are recognised by their name prefix "AsyncTask #".
			if (thread.getName().startsWith("AsyncTask #") && state != Thread.State.WAITING
					&& state != Thread.State.TIMED_WAITING && state != Thread.State.TERMINATED) {
				return true;
			}
		}
		return false;
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent());
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the screen through create, start and resume before waiting for the requests
		// it sends.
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
		// Returns the intent without starting its screen; callers launch it or check where it
		// points.
		return shadowOf(login).getNextStartedActivity();
	}

	/** Courier 1001 logged in, on the home panel. */
	protected static MainActivity home() {
		return launch(MainActivity.class, login("13800000001", "123456"));
	}

	/** Logs in, opens the left menu and the screen its given row starts. */
	protected static <T extends Activity> T fromMenu(String account, int row, Class<T> type) {
		login(account, "123456");
		MenuLeftActivity menu = launch(MenuLeftActivity.class);
		click(menu, row);
		return follow(menu, type);
	}

	/** The intent the screen started last, which must open the given activity. */
	protected static Intent next(Activity from, Class<? extends Activity> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Launches the activity the given screen started last, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		return launch(type, next(from, type));
	}

	/** Runs the screen started for a result and hands its result back to the caller. */
	protected static <T extends Activity> void answer(Activity from, Class<T> type, Consumer<T> action) {
		Intent started = next(from, type);
		T screen = launch(type, started);
		action.accept(screen);
		// The screen must have finished itself, so its result is final.
		assertTrue(screen.isFinishing());
		// Hands the result code and intent back to the caller under the request it was started
		// with, as the system does.
		shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		waitForRequests();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		// performClick runs the listener at once; the wait lets the requests it sent answer.
		view.performClick();
		waitForRequests();
	}

	/** Taps a button of the dialog shown last. */
	protected static void clickInDialog(int id) {
		click(ShadowDialog.getLatestDialog().findViewById(id));
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The message of the tips dialog shown last. */
	protected static String tip() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips_dialog_content);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows the list holds, without the pull header. */
	protected static int rows(ListView list) {
		// Headers and footers are not rows: a count of 4 with one pull header and one footer gives
		// 2 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Brings a row into view and returns its view within the list. */
	protected static View row(ListView list, int position) {
		// Scrolls the row into view; idling the looper lays it out before the child is read.
		list.setSelection(position + list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Children are counted from the first visible position: position 5 with one header and
		// first visible 3 is child 3.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	protected static String rowText(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** Tells the list's scroll listener what a scroll that ends on the last row does; the list then asks for the next page. */
	protected static void loadMore(ListView list) {
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// A visible count equal to the total count means the last row is on screen; the idle state
		// that follows makes the list load the next page.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForRequests();
	}

	/** Opens the company picker from the field and drags its wheel up one row, to the second company. */
	protected static void pickSecondCompany(Activity screen, int field) {
		click(screen, field);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		View wheel = picker.getContentView().findViewById(R.id.select_company_view_wheel);
		long t = SystemClock.uptimeMillis();
		// The drag is a fifth of the wheel's height, for example from 250 to 150 px on a 500 px
		// wheel.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - wheel.getHeight() / 5f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0)); // slow: no fling
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
		click(picker.getContentView().findViewById(R.id.select_company_view_submit));
	}

	/** Lets the app use the network location provider; returns the device's location manager. */
	protected static ShadowLocationManager locationOn() {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted, so the app may ask for either.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return locations;
	}

	/** A network fix with the city the app reads from its extras. */
	protected static Location fix(double longitude, double latitude, String city) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		// Carries the current time, as a real position report would.
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", city);
		fix.setExtras(extras);
		return fix;
	}

	/** Writes a real 64x40 JPEG picture to the file; returns its path. */
	protected static String picture(File file) {
		// The cache folder's subfolders may not exist yet.
		file.getParentFile().mkdirs();
		try {
			// The pixels stay black; the file only has to be a readable JPEG.
			ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return file.getPath();
	}

	/** Adds a picture file to the device's media store as the camera app would; returns its content Uri. */
	protected static Uri inMediaStore(String path) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, path);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	/** Answers the gallery the screen opened with a new picture picked from the media store; returns its path. */
	protected static String pickFromGallery(Activity screen) {
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		String path = picture(new File(screen.getCacheDir(), "album.jpg"));
		// The result holds a content Uri, so the app has to look the file path up through the
		// provider above.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(inMediaStore(path)));
		waitForRequests();
		return path;
	}

	/** Replies the backend replacement never gives: each request gets the body of {@link #reply}. */
	protected String reply;

	protected HttpServer fixedReplies() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address.
		HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		fixed.createContext("/", ex -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		fixed.start();
		// Only requests sent after this go to the fixed server; the backend replacement keeps
		// running.
		InitParams.SERVER_URL = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
		return fixed;
	}

	/** Sends one request to the backend in the given session, as another device would. */
	protected JSONObject post(String path, String uid, String sid, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			// Params alternate name and value, and only values are encoded: "UserName",
			// "13800000001", "PassWord", "123456" gives UserName=13800000001&PassWord=123456.
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (uid != null) {
			// The session goes in the User-Agent as JSON with the uid unquoted, for example
			// {"uid":1001,"sid":"abc"}; with no uid, as for a login, no session is sent.
			c.setRequestProperty("User-Agent", "{\"uid\":" + uid + ",\"sid\":\"" + sid + "\"}");
		}
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws for an HTTP error status, so only replies with a success status
		// are parsed.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
