package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.common.CommonWebActivity;
import com.mimetec.courier.activity.leftmenu.BranchesActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.RegistActivity;
import com.mimetec.courier.activity.login.RegistCompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class RegisterTest extends CourierTestBase {
	private static final String MOBILE = "13900000099";
	/** A valid 18-digit ID number (check digit X). */
	private static final String ID = "11010519491231002X";

	/** The gallery: answers the picker's content Uri with the path of the picture it chose. */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void gallery() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}

	@Test
	public void registerFromLoginScreenThenLogIn() throws Exception {
		RegistActivity regist = openRegistration();
		fillForm(regist, true);
		type(regist, R.id.regist_yzm, server.lastSmsCode(MOBILE));
		click(regist, R.id.regist_activity_regist_btn);

		Intent next = shadowOf(regist).getNextStartedActivity();
		assertEquals(RegistCompleteActivity.class.getName(), next.getComponent().getClassName());
		JSONObject courier = server.courier(MOBILE);
		assertEquals("2", courier.getString("CompanyId"));
		assertEquals("21", courier.getString("OnLineStoreId"));
		assertEquals(ID, courier.getString("IdentifyCode"));
		try (InputStream in = new URL(courier.getString("IdentifyPic")).openStream()) {
			assertEquals(64, BitmapFactory.decodeStream(in).getWidth()); // the picked picture, uploaded
		}

		// "back to login" closes the registration screens
		RegistCompleteActivity complete = launch(RegistCompleteActivity.class, next);
		click(complete, R.id.regist_complete_activity_login_btn);
		assertTrue(regist.isFinishing() && complete.isFinishing());
		assertEquals(MainActivity.class.getName(), login(MOBILE, "654321").getComponent().getClassName());
	}

	@Test
	public void serviceAgreementOpensFromLoginAndRegistration() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_activity_statement);
		CommonWebActivity web = launch(CommonWebActivity.class, shadowOf(login).getNextStartedActivity());
		assertEquals("服务协议", text(web, com.common.R.id.tv_TitleName));
		assertEquals("file:///android_asset/html/regist_statement.html",
				shadowOf((WebView) web.findViewById(R.id.reward_helper_activity_webview)).getLastLoadedUrl());

		RegistActivity regist = launch(RegistActivity.class);
		click(regist, R.id.login_activity_statement);
		assertEquals(CommonWebActivity.class.getName(),
				shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
		// unticking the agreement disables the register button
		click(regist, R.id.login_activity_radio_layout);
		assertFalse(regist.findViewById(R.id.regist_activity_regist_btn).isEnabled());
	}

	@Test
	public void fieldChecksRefuseBeforeAnyRequest() {
		RegistActivity regist = launch(RegistActivity.class);
		click(regist, R.id.regist_activity_yzm_btn);
		assertEquals("请输入手机号码", lastToast());
		type(regist, R.id.regist_phone, "12900000099");
		click(regist, R.id.regist_activity_yzm_btn);
		assertEquals("手机号码格式不正确", lastToast());
		assertNull(server.lastSmsCode("12900000099"));

		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("请选择公司", lastToast());
		click(regist, R.id.regist_point);
		assertEquals("请选择公司", lastToast());
		assertNull(shadowOf(regist).getNextStartedActivity());

		fillForm(regist, false);
		type(regist, R.id.regist_sfzh, "110105194912310021");
		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("身份证号码校验位错误，不是有效的身份证号码", lastToast());
		type(regist, R.id.regist_sfzh, ID);
		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("请上传身份证照片", lastToast());
		assertNull(server.courier(MOBILE));
	}

	@Test
	public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
		RegistActivity regist = openRegistration();
		fillForm(regist, true);
		String code = server.lastSmsCode(MOBILE);
		type(regist, R.id.regist_yzm, code.equals("000000") ? "111111" : "000000");
		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("验证码错误", lastToast());
		assertNull(shadowOf(regist).getNextStartedActivity());
		assertNull(server.courier(MOBILE));
	}

	private RegistActivity openRegistration() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_activity_yhzc);
		return launch(RegistActivity.class, shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Picks the second company on the wheel and its branch, types the fields and asks for the SMS code;
	 * with a photo, picks it in the gallery.
	 */
	private void fillForm(RegistActivity regist, boolean photo) {
		click(regist, R.id.regist_company);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheel = popup.getContentView().findViewById(R.id.select_company_view_wheel);
		drag(wheel, -300);
		click(popup.getContentView().findViewById(R.id.select_company_view_submit));
		assertEquals("蓝鲸快递", text(regist, R.id.regist_company));

		click(regist, R.id.regist_point);
		Intent pick = shadowOf(regist).getNextStartedActivity();
		BranchesActivity branches = launch(BranchesActivity.class, pick);
		ListView list = ((PullToRefreshListView) branches.findViewById(R.id.branches_activity_listview)).getRefreshableView();
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		shadowOf(regist).receiveResult(pick, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
		assertEquals("天河网点", text(regist, R.id.regist_point));

		type(regist, R.id.regist_phone, MOBILE);
		click(regist, R.id.regist_activity_yzm_btn);
		type(regist, R.id.regist_realName, "钱七");
		type(regist, R.id.regist_sfzh, ID);
		type(regist, R.id.regist_pwd, "654321");
		type(regist, R.id.regist_rpwd, "654321");
		if (photo) {
			click(regist, R.id.regist_sfzh_pic_btn);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.photo_dialog_album));
			Intent gallery = shadowOf(regist).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, gallery.getAction());
			Gallery.path = newPicture();
			shadowOf(regist).receiveResult(gallery, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
			assertEquals("身份证已上传", text(regist, R.id.regist_sfzh_pic));
		}
	}

	/** A finger drag on the view by dy pixels, slow enough not to fling. */
	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 10, 400 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
	}

	private static String newPicture() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id-card.png");
		Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return file.getAbsolutePath();
	}
}
