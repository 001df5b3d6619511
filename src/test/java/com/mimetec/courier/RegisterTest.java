/*
 * Walks courier registration: the company and branch pickers, the SMS code, phone and ID number
 * checks, the ID photo upload and the service agreement page. fillForm and idPhoto are steps
 * shared by two tests; the SMS code is read from the server only after fillForm has asked for it,
 * so both must run before the code is typed. Refusals are checked by the last toast and, where it
 * matters, by no started activity and no courier record on the server.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.common.CommonWebActivity;
import com.mimetec.courier.activity.leftmenu.BranchesActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.RegistActivity;
import com.mimetec.courier.activity.login.RegistCompleteActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

public class RegisterTest extends CourierTestBase {
	/**
	 * Used as the new account's phone, as the key for its SMS code and server record, and to log
	 * in at the end.
	 */
	private static final String MOBILE = "13900000099";
	/** A valid 18-digit ID number (check digit X). */
	private static final String ID = "11010519491231002X";

	@Test
	public void registerFromLoginScreenThenLogIn() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_activity_yhzc);
		RegistActivity regist = follow(login, RegistActivity.class);
		fillForm(regist);
		idPhoto(regist);
		// The code is read from the server, where fillForm's request left it.
		type(regist, R.id.regist_yzm, server.lastSmsCode(MOBILE));
		click(regist, R.id.regist_activity_regist_btn);

		RegistCompleteActivity complete = follow(regist, RegistCompleteActivity.class);
		JSONObject courier = server.courier(MOBILE);
		// Picking the second company and its first branch is stored as company 2 and branch 21.
		assertEquals("2", courier.getString("CompanyId"));
		assertEquals("21", courier.getString("OnLineStoreId"));
		assertEquals(ID, courier.getString("IdentifyCode"));
		try (InputStream in = new URL(courier.getString("IdentifyPic")).openStream()) {
			assertEquals(64, BitmapFactory.decodeStream(in).getWidth()); // the picked picture, uploaded
		}

		// "back to login" closes the registration screens
		click(complete, R.id.regist_complete_activity_login_btn);
		// Both registration screens are finishing, and logging in with the new password reaches
		// the main screen.
		assertTrue(regist.isFinishing() && complete.isFinishing());
		assertEquals(MainActivity.class.getName(), login(MOBILE, "654321").getComponent().getClassName());
	}

	@Test
	public void serviceAgreementOpensFromLoginAndRegistration() {
		LoginActivity login = launch(LoginActivity.class);
		// The agreement link opens the shared web screen with a bundled HTML page; the
		// registration screen has a link with the same id.
		click(login, R.id.login_activity_statement);
		CommonWebActivity web = follow(login, CommonWebActivity.class);
		assertEquals("服务协议", text(web, com.common.R.id.tv_TitleName));
		assertEquals("file:///android_asset/html/regist_statement.html",
				shadowOf((WebView) web.findViewById(R.id.reward_helper_activity_webview)).getLastLoadedUrl());

		RegistActivity regist = launch(RegistActivity.class);
		click(regist, R.id.login_activity_statement);
		next(regist, CommonWebActivity.class);
		// unticking the agreement disables the register button
		click(regist, R.id.login_activity_radio_layout);
		assertFalse(regist.findViewById(R.id.regist_activity_regist_btn).isEnabled());
	}

	@Test
	public void wrongFieldsAndAWrongSmsCodeAreRefused() {
		RegistActivity regist = launch(RegistActivity.class);
		// Phone checks run first: an empty number, then one starting 12, each refused before any
		// SMS code is issued.
		click(regist, R.id.regist_activity_yzm_btn);
		assertEquals("请输入手机号码", lastToast());
		type(regist, R.id.regist_phone, "12900000099");
		click(regist, R.id.regist_activity_yzm_btn);
		assertEquals("手机号码格式不正确", lastToast());
		assertNull(server.lastSmsCode("12900000099"));

		// Without a company both registering and the branch picker are refused, and no picker
		// screen starts.
		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("请选择公司", lastToast());
		click(regist, R.id.regist_point);
		assertEquals("请选择公司", lastToast());
		assertNull(shadowOf(regist).getNextStartedActivity());

		fillForm(regist);
		// This number differs from ID only in its last character, so the check digit test fails.
		type(regist, R.id.regist_sfzh, "110105194912310021");
		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("身份证号码校验位错误，不是有效的身份证号码", lastToast());
		type(regist, R.id.regist_sfzh, ID);
		click(regist, R.id.regist_activity_regist_btn);
		// The photo is demanded only after the ID number passes.
		assertEquals("请上传身份证照片", lastToast());

		idPhoto(regist);
		String code = server.lastSmsCode(MOBILE);
		// Any six digits other than the issued code will do: 000000 unless that was the code sent,
		// then 111111.
		type(regist, R.id.regist_yzm, code.equals("000000") ? "111111" : "000000");
		click(regist, R.id.regist_activity_regist_btn);
		assertEquals("验证码错误", lastToast());
		assertNull(shadowOf(regist).getNextStartedActivity());
		// Neither a next screen nor a courier record results from the wrong code.
		assertNull(server.courier(MOBILE));
	}

	/** Picks the second company on the wheel and its branch, types the fields and asks for the SMS code. */
	private static void fillForm(RegistActivity regist) {
		// The second entry on the company wheel must show as the expected company before a branch
		// can be picked.
		pickSecondCompany(regist, R.id.regist_company);
		assertEquals("蓝鲸快递", text(regist, R.id.regist_company));
		click(regist, R.id.regist_point);
		// ListView positions count header views, so clicking at the header count picks the first
		// real branch.
		answer(regist, BranchesActivity.class, branches -> {
			ListView list = ((PullToRefreshListView) branches.findViewById(R.id.branches_activity_listview)).getRefreshableView();
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
		});
		assertEquals("天河网点", text(regist, R.id.regist_point));

		type(regist, R.id.regist_phone, MOBILE);
		// The code button needs the phone typed just before it.
		click(regist, R.id.regist_activity_yzm_btn);
		type(regist, R.id.regist_realName, "钱七");
		type(regist, R.id.regist_sfzh, ID);
		type(regist, R.id.regist_pwd, "654321");
		type(regist, R.id.regist_rpwd, "654321");
	}

	/** Picks the ID card photo in the gallery. */
	private static void idPhoto(RegistActivity regist) {
		// The photo button opens a dialog whose album choice leads to the gallery; the label then
		// confirms the upload.
		click(regist, R.id.regist_sfzh_pic_btn);
		clickInDialog(R.id.photo_dialog_album);
		pickFromGallery(regist);
		assertEquals("身份证已上传", text(regist, R.id.regist_sfzh_pic));
	}
}
