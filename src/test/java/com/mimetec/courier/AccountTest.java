/*
 * Robolectric tests of the account screens opened from the left menu. They cover editing company,
 * branch, service and scope and saving them to the test server, uploading a cropped head photo
 * picked from the album, listing customer impressions, and changing the password. Each test logs
 * in through CourierTestBase, drives the screens with clicks and typed text, and checks both the
 * visible text and the record the server then holds. Screens started for a result are run through
 * answer, which feeds their result back to the calling screen as a device would.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.leftmenu.AccountActivity;
import com.mimetec.courier.activity.leftmenu.BranchesActivity;
import com.mimetec.courier.activity.leftmenu.ImpressionActivity;
import com.mimetec.courier.activity.leftmenu.ModifyPwdActivity;
import com.mimetec.courier.activity.leftmenu.ScopeActivity;
import com.mimetec.courier.activity.leftmenu.ServerActivity;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.bean.ShareInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import com.alibaba.fastjson.JSONObject;

public class AccountTest extends CourierTestBase {

	/**
	 * Logs in as courier 1001 and opens the account screen from its left-menu row.
	 */
	private static AccountActivity openAccount() {
		return fromMenu("13800000001", R.id.sliding_menu_list_zhwh, AccountActivity.class);
	}

	@Test
	public void editCompanyBranchAndTextsSavesThemOnTheServer() {
		AccountActivity account = openAccount();
		assertEquals("远航速运", text(account, R.id.account_activity_company));
		assertEquals("南山科技园网点", text(account, R.id.account_activity_branches));

		click(account, R.id.btnTitleRight);
		// Picking the second company in the wheel also resets the branch to its not-set text, so a
		// branch has to be chosen again for the new company.
		pickSecondCompany(account, R.id.account_activity_company_layout);
		assertEquals("蓝鲸快递", text(account, R.id.account_activity_company));
		assertEquals("未设置", text(account, R.id.account_activity_branches));

		click(account, R.id.account_activity_branches_layout);
		answer(account, BranchesActivity.class, screen -> {
			// The branch list is asked for the newly picked company's id, 2, not the company the
			// courier started with.
			assertEquals("2", screen.getIntent().getStringExtra("companyId"));
			ListView list = screen.findViewById(R.id.branches_activity_listview).findViewById(android.R.id.list);
			assertEquals(2, list.getCount()); // the pull header and the company's one branch
			// Position 1 is the company's only branch, because position 0 is the pull header.
			shadowOf(list).performItemClick(1);
		});
		assertEquals("天河网点", text(account, R.id.account_activity_branches));

		// The service and scope editors each return their text when the title's right button is
		// clicked. Answer asserts that they finished and hands their result back.
		click(account, R.id.account_activity_server_layout);
		answer(account, ServerActivity.class, screen -> {
			assertEquals("准时上门，轻拿轻放", text(screen, R.id.server_activity_context));
			type(screen, R.id.server_activity_context, "上门取件");
			click(screen, R.id.iBtnTitleRight);
		});
		click(account, R.id.account_activity_scope_layout);
		answer(account, ScopeActivity.class, screen -> {
			type(screen, R.id.scope_activity_context, "天河区");
			click(screen, R.id.iBtnTitleRight);
		});
		// Only the service text is checked on screen here; the scope text is checked in the server
		// record after saving.
		assertEquals("上门取件", text(account, R.id.account_activity_server));

		// One save sends every edit and closes the screen. Both the server record and the locally
		// stored user info must then carry the new company and branch id 21.
		click(account, R.id.account_activity_btn);
		assertEquals("修改成功", lastToast());
		assertTrue(account.isFinishing());
		JSONObject me = server.courier("1001");
		assertEquals("2", me.getString("CompanyId"));
		assertEquals("21", me.getString("OnLineStoreId"));
		assertEquals("天河网点", me.getString("OnLineStore"));
		assertEquals("上门取件", me.getString("ServiceDetails"));
		assertEquals("天河区", me.getString("ScopeOfDelivery"));
		assertEquals("蓝鲸快递", ShareInfo.getUserInfo().Company);
		assertEquals("21", ShareInfo.getUserInfo().OnLineStoreId);
	}

	@Test
	public void headPhotoFromTheAlbumIsCroppedAndUploaded() {
		AccountActivity account = openAccount();
		click(account, R.id.account_activity_head_layout);
		// The head row shows a dialog. Its album button closes the dialog and starts an
		// ACTION_PICK, which pickFromGallery answers with a new 64x40 JPEG from the media store.
		Dialog photo = ShadowDialog.getLatestDialog();
		click(photo.findViewById(R.id.photo_dialog_album));
		assertFalse(photo.isShowing());
		String picture = pickFromGallery(account);

		// The picked picture is handed to the crop action by its file Uri. The crop result returns
		// the bitmap in the "data" extra, and that result triggers the upload.
		IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(new File(picture)), crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitForRequests();

		String stored = server.courier("1001").getString("UserPicUrl");
		// The server chooses the stored name, so only its prefix is fixed. The local head URL must
		// be the server's files path followed by that name.
		assertTrue(stored, stored.startsWith("up"));
		assertEquals(server.url() + "files/" + stored, ShareInfo.getUserHead());
		assertEquals("头像上传成功", lastToast());
	}

	@Test
	public void impressionsListTheCustomersRatings() {
		AccountActivity account = openAccount();
		click(account, R.id.account_activity_impression_layout);
		ImpressionActivity impressions = follow(account, ImpressionActivity.class);
		ListView list = impressions.findViewById(R.id.impression_activity_listview).findViewById(android.R.id.list);
		// Rows exclude the pull header, so 3 means three ratings.
		assertEquals(3, rows(list));
		View first = row(list, 0);
		String name = text(first, R.id.impression_listview_item_name);
		// The customer number is shown masked in the middle and followed by two spaces.
		assertTrue(name, name.startsWith("139****0011  "));
		assertEquals("速度很快，态度好", text(first, R.id.impression_listview_item_content));
	}

	@Test
	public void changedPasswordLogsInAndIsNotKeptOnThePhone() {
		AccountActivity account = openAccount();
		click(account, R.id.account_activity_pwd_layout);
		ModifyPwdActivity modify = follow(account, ModifyPwdActivity.class);
		type(modify, R.id.modify_pwd_activity_old_pwd, "123456");
		type(modify, R.id.modify_pwd_activity_pwd, "654321");
		type(modify, R.id.modify_pwd_activity_rpwd, "654321");
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertEquals("密码修改成功", lastToast());
		assertTrue(modify.isFinishing());
		// No shared preference value may hold the new password after the change.
		assertFalse(ShareInfo.getShare().getAll().containsValue("654321"));

		// Clearing the user info acts as a logout, so the login below must succeed with the new
		// password on the server.
		ShareInfo.setUserInfo(new UserInfo()); // logged out
		assertEquals(MainActivity.class.getName(), login("13800000001", "654321").getComponent().getClassName());
	}

	@Test
	public void badNewPasswordsAndAWrongOldOneAreRefused() {
		// This screen is opened directly after logging in. Submit checks the old, new and confirm
		// fields in that order, one refusal per click.
		login("13800000001", "123456");
		ModifyPwdActivity modify = launch(ModifyPwdActivity.class);
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertEquals("请输入原密码！", lastToast());
		type(modify, R.id.modify_pwd_activity_old_pwd, "123456");
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertEquals("请输入新密码！", lastToast());
		// Five digits break the six-digit rule, which is reported in a tips dialog rather than a
		// toast.
		type(modify, R.id.modify_pwd_activity_pwd, "65432");
		assertTipOnSubmit(modify);
		type(modify, R.id.modify_pwd_activity_pwd, "654321");
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertEquals("请输入确认新密码！", lastToast());
		type(modify, R.id.modify_pwd_activity_rpwd, "65432");
		assertTipOnSubmit(modify);
		// A confirm value that differs from the new password shows the app's confirm-password
		// string. None of these refusals changes the server's password.
		type(modify, R.id.modify_pwd_activity_rpwd, "654320");
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertEquals(modify.getString(R.string.please_input_passworsure), lastToast());
		assertEquals("123456", server.courier("1001").getString("Password"));

		// New and confirm now match but the old password is wrong. The refusal comes back from the
		// server, and the screen stays open.
		type(modify, R.id.modify_pwd_activity_old_pwd, "111111");
		type(modify, R.id.modify_pwd_activity_rpwd, "654321");
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertEquals("原密码错误", lastToast());
		assertFalse(modify.isFinishing());
		assertEquals("123456", server.courier("1001").getString("Password"));
	}

	/**
	 * Submits, expects the six-digit tip in the latest dialog, and dismisses that dialog before
	 * the next input.
	 */
	private static void assertTipOnSubmit(Activity modify) {
		click(modify, R.id.modify_pwd_activity_submit_btn);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("设置密码须是6位数字！", tip());
		ShadowDialog.getLatestDialog().dismiss();
	}
}
