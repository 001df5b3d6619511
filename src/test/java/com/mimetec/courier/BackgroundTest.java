/*
 * Tests the app's background work against the test server. It covers location fixes reported as
 * the courier's position, the report task surviving a reopened main screen, binding the push
 * client id, and push messages that post notifications or log out. It also covers server replies
 * that log this phone out, default texts for replies without a message, the crash log handler, and
 * the company list cache. Pushes are simulated as broadcasts to the app's own package. Each step
 * waits for the app's pending requests before the server record is checked.
 */
package com.mimetec.courier;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.common.AppLogHandler;
import com.common.InitParams;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.MenuLeftActivity;
import com.mimetec.courier.activity.leftmenu.AccountActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.task.ReportLoacalTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;

/** Position reports, push messages, logout by the server, crash log, company list cache. */
public class BackgroundTest extends CourierTestBase {

	/**
	 * The Robolectric application, used both to send broadcasts and to read back the ones the app
	 * sent.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A push message as the push service delivers it to the app. */
	private void push(String json) {
		// Action 10001 carries the message as UTF-8 JSON bytes in the payload extra, as the app's
		// push receiver reads it.
		Intent intent = new Intent("com.igexin.sdk.action.courier").setPackage(app.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", json.getBytes(UTF_8));
		app.sendBroadcast(intent);
		waitForRequests();
	}

	@Test
	public void aLocationFixReachesTheBackendAsTheCouriersPosition() {
		ShadowLocationManager locations = locationOn();
		home();
		// Polls up to 100 times until the report thread registers a network listener, because a
		// fix simulated before that would reach no listener.
		for (int i = 0; i < 100 && locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(); i++) {
			waitForRequests(); // the report thread asks for fixes as it starts
		}
		// The city comes from the fix's extras. The server must store it as CityName along with
		// the coordinates, which are compared to within 1e-6.
		locations.simulateLocation(fix(114.0579, 22.5431, "广州"));
		waitForRequests();
		assertEquals(114.0579, server.courier("1001").getDoubleValue("Longitude"), 1e-6);
		assertEquals(22.5431, server.courier("1001").getDoubleValue("Latitude"), 1e-6);
		assertEquals("广州", server.courier("1001").getString("CityName"));
	}

	/** The main screen opened again finishes the old one, whose destroy then leaves the new one's reports running. */
	@Test
	public void positionReportsGoOnWhenTheMainScreenIsOpenedAgain() {
		Intent intent = login("13800000001", "123456");
		// The first main screen is built by hand so its lifecycle can still be driven after a
		// second one is launched.
		ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class, intent).setup();
		ReportLoacalTask reports = MainActivity.reportLoacalTask;
		launch(MainActivity.class, intent);
		assertTrue(old.get().isFinishing());
		// Destroying the finished old screen must not stop the new screen's reports. The static
		// field must still hold the same task, with its stop flag false.
		old.pause().stop().destroy();
		assertSame(reports, MainActivity.reportLoacalTask);
		assertFalse(reports.stop);
	}

	@Test
	public void thePushClientIdIsBoundToTheCourier() {
		home();
		String cid = null;
		// Scans every broadcast the app sent. The last one with action 10002 gives the client id,
		// which must equal the one the server stored.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.getIntExtra("action", 0) == 10002) {
				cid = sent.getStringExtra("clientid");
			}
		}
		assertNotNull(cid);
		assertEquals(cid, server.courier("1001").getString("ClientId"));
	}

	@Test
	public void orderPushesPostNotificationsThatOpenTheRightTab() {
		home();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// For types 3 to 5, the notification id equals the type. Opening the notification goes on
		// duty (WorkerState 1) and selects tab type-3, so types 3, 4 and 5 select tabs 0, 1 and 2.
		for (int type = 3; type <= 5; type++) {
			push("{\"Success\":\"1\",\"Type\":" + type + ",\"Title\":\"新订单" + type + "\",\"Content\":\"附近有新订单\"}");
			Notification shown = shadowOf(notifications).getNotification(type);
			assertNotNull("type " + type, shown);
			assertEquals("新订单" + type, shadowOf(shown).getContentTitle());
			Intent open = shadowOf(shown.contentIntent).getSavedIntent();
			assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

			MainActivity main = launch(MainActivity.class, open);
			assertEquals("type " + type, 1, server.courier("1001").getIntValue("WorkerState"));
			assertEquals("type " + type, type - 3, ((ViewPager) main.findViewById(R.id.accept_activity_pager)).getCurrentItem());
			// Going off duty again makes each type start from the same state.
			click(main, R.id.main_fragment_accept); // off duty again
		}
	}

	@Test
	public void aLoggedInElsewherePushLogsOut() {
		MainActivity main = home();
		click(main, R.id.main_fragment_accept);
		assertEquals(1, server.courier("1001").getIntValue("WorkerState"));
		// A push with Success 0 sets the courier off duty on the server, clears the local uid and
		// finishes the main screen.
		push("{\"Success\":\"0\",\"Type\":0,\"Title\":\"\",\"Content\":\"\"}");
		assertEquals(0, server.courier("1001").getIntValue("WorkerState"));
		assertNull(ShareInfo.getUid());
		assertTrue(main.isFinishing());
	}

	/** The same courier logs in on another phone: the next request here gets -2 and logs out; a locked account (-5) too. */
	@Test
	public void theServerLogsThisPhoneOutWhenLoggedInElsewhereOrLocked() throws Exception {
		MainActivity main = home();
		// A login from another device gets a new Sid, which makes this phone's session stale.
		String otherSid = post("api/courier/Login", null, null, "UserName", "13800000001", "PassWord", "123456")
				.getJSONObject("data").getString("Sid");
		// This phone's next request gets state -2. The app clears the uid and shows a tip, and the
		// tip's OK opens the login screen.
		click(main, R.id.main_fragment_accept);
		assertNull(ShareInfo.getUid());
		assertEquals("帐号在其他设备中登录！", tip());
		clickInDialog(R.id.tips_dialog_ok);
		next(main, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertEquals(otherSid, server.courier("1001").getString("Sid"));

		main = home(); // logging in again clears the block on requests
		// After the new login, the locally stored sid matches the server's again.
		assertEquals(server.courier("1001").getString("Sid"), ShareInfo.getSid());
		HttpServer fixed = fixedReplies();
		try {
			// A locked reply shows its message followed by the app's contact text, and the phone
			// is logged out as with -2.
			reply = "{\"state\":-5,\"stateMsg\":\"帐号已被锁定\"}";
			click(main, R.id.main_fragment_accept);
		} finally {
			fixed.stop(0);
		}
		assertNull(ShareInfo.getUid());
		assertEquals("帐号已被锁定，如有疑问请联系客服：000-000000", tip());
		clickInDialog(R.id.tips_dialog_ok);
		next(main, LoginActivity.class);
	}

	@Test
	public void repliesWithoutAMessageShowTheDefaultTexts() throws Exception {
		MainActivity main = home();
		HttpServer fixed = fixedReplies();
		try {
			// Each state sent without stateMsg shows its own default toast: 0, -1 and -3 have
			// fixed texts, and any other value, such as 2, shows the unknown-error text.
			String[][] cases = {{"0", "暂无相关数据"}, {"-1", "参数不正确"}, {"-3", "抱歉，程序异常！"}, {"2", "未知异常！"}};
			for (String[] c : cases) {
				reply = "{\"state\":" + c[0] + "}";
				click(main, R.id.main_fragment_accept); // going on duty fails
				assertEquals(c[1], lastToast());
			}
			// With state 1, the first click goes on duty and the second goes off duty; the success
			// toast is state 1's default text.
			reply = "{\"state\":1}";
			click(main, R.id.main_fragment_accept);
			click(main, R.id.main_fragment_accept); // going off duty succeeds
			assertEquals("查询成功", lastToast());
		} finally {
			fixed.stop(0);
		}
	}

	@Test
	public void aCrashIsWrittenToTheLogDirectoryAndHandedOn() throws Exception {
		// The app installs AppLogHandler as the default handler at start. The test swaps in a
		// recorder so the crash does not reach the test runner, and it restores the handler in
		// finally.
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(installed instanceof AppLogHandler);
		final Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		try {
			// Running init after the swap makes the recorder the handler that AppLogHandler passes
			// the crash on to, which handedOn then shows.
			AppLogHandler.getInstance().init(app);
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom in the courier app");
			}, "worker-7");
			crashing.start();
			crashing.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}
		assertEquals("boom in the courier app", handedOn[0].getMessage());
		// Exactly one file must appear in the log directory under external storage, naming the
		// crashing thread and the exception with its message.
		File[] logs = new File(Environment.getExternalStorageDirectory(), InitParams.AGR_LOG_DIRECOTORY).listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
		assertTrue(log, log.contains("worker-7") && log.contains("IllegalStateException: boom in the courier app"));
	}

	@Test
	public void theCompanyListIsCachedForTheCompanyPickerAndKeptWhenALoadFails() throws Exception {
		login("13800000001", "123456");
		MenuLeftActivity menu = launch(MenuLeftActivity.class);
		click(menu, R.id.sliding_menu_list_zhwh);
		follow(menu, AccountActivity.class); // loads the list into the cache
		HttpServer fixed = fixedReplies();
		try {
			reply = "{\"state\":1,\"data\":[]}"; // an empty list counts as a failed load
			click(menu, R.id.sliding_menu_list_zhwh);
			AccountActivity account = follow(menu, AccountActivity.class);
			click(account, R.id.btnTitleRight);
			// The picker still offers the second company because the empty reply counts as a
			// failed load, so the cache from the first visit is kept.
			pickSecondCompany(account, R.id.account_activity_company_layout);
			assertEquals("蓝鲸快递", text(account, R.id.account_activity_company));
		} finally {
			fixed.stop(0);
		}
	}
}
