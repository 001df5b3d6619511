/*
 * Tests the settings screen reached from the sliding menu: feedback, version check with download,
 * and logout. The results are checked against the test backend's state, namely the Feedback list,
 * the courier's WorkerState and the downloaded file. The checks also cover the app's stored user,
 * the push service and the finishing of every open screen.
 */
package com.mimetec.courier.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.mimetec.courier.CourierTestBase;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.MenuLeftActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.bean.ShareInfo;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SetTest extends CourierTestBase {

	@Test
	public void feedbackReachesTheBackendAndEmptyFeedbackIsRefused() {
		SetActivity set = fromMenu("13800000001", R.id.sliding_menu_list_set, SetActivity.class);
		// Whitespace alone is refused in the app. The backend would accept "  ", since its empty
		// check only catches "", so the empty Feedback list shows that no request was sent.
		type(set, R.id.set_activity_feedback, "  ");
		click(set, R.id.set_activity_feedback_submit);
		assertEquals("请输入反馈内容", lastToast());
		assertTrue(server.state().getJSONArray("Feedback").isEmpty());

		type(set, R.id.set_activity_feedback, "希望增加夜间模式");
		click(set, R.id.set_activity_feedback_submit);
		assertEquals("感谢您的反馈", lastToast());
		// A successful submit clears the input field.
		assertEquals("", text(set, R.id.set_activity_feedback));
		JSONArray feedback = server.state().getJSONArray("Feedback");
		assertEquals(1, feedback.size());
		assertEquals("1001", feedback.getJSONObject(0).getString("Uid"));
		assertEquals("希望增加夜间模式", feedback.getJSONObject(0).getString("Content"));
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		SetActivity set = fromMenu("13800000001", R.id.sliding_menu_list_set, SetActivity.class);
		click(set, R.id.set_activity_version);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(offer).getTitle().toString());
		click(offer.getButton(AlertDialog.BUTTON_POSITIVE));

		File apk = new File(set.getExternalFilesDir(null), "courier.apk");
		// The backend serves a non-PNG seed file as the bytes of its own name, so the downloaded
		// APK's content is its file name.
		assertEquals("courier-2.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		// The offer dialog is gone once the download finishes.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Intent install = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file's path, with the APK MIME type.
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void logoutGoesOffDutyClearsTheUserAndReturnsToLogin() {
		MainActivity main = home();
		click(main, R.id.main_fragment_accept);
		// Tapping accept puts courier 1001 on duty, and push is then on.
		assertEquals(1, server.courier("1001").getIntValue("WorkerState"));
		assertTrue(PushManager.getInstance().isPushTurnedOn(main));
		click(main, R.id.main_fragment_mymenu);
		MenuLeftActivity menu = follow(main, MenuLeftActivity.class);
		assertEquals("13800000001", text(menu, R.id.sliding_menu_list_mobile));
		click(menu, R.id.sliding_menu_list_set);
		SetActivity set = follow(menu, SetActivity.class);

		click(set, R.id.set_activity_logout);
		// Logout first sets WorkerState back to 0 on the backend.
		assertEquals(0, server.courier("1001").getIntValue("WorkerState"));
		assertNull(ShareInfo.getUid());
		assertEquals("", ShareInfo.getPassWord());
		assertTrue(MainActivity.reportLoacalTask.stop);
		assertFalse(PushManager.getInstance().isPushTurnedOn(main));
		// main, the menu and settings all finish, and only the login screen follows.
		assertTrue(main.isFinishing() && menu.isFinishing() && set.isFinishing());
		next(set, LoginActivity.class);
	}
}
