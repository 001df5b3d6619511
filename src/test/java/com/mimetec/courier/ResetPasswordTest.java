/*
 * Drives the forgotten-password flow through the real screens against the test backend. The login
 * screen's link opens the reset screen, the SMS code that the backend recorded for the mobile is
 * typed back, and the new-password screen saves the new password. The first test completes a reset
 * and then logs in with the old and the new password. The second checks that a wrong code, or a
 * reply that lacks the courier, leaves the reset screen open. The third covers the new-password
 * screen's own checks. askForCode is the shared first half and leaves the reset screen with a code
 * already requested.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.activity.login.RestPwdActivity;
import com.mimetec.courier.activity.login.RestPwdInputActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class ResetPasswordTest extends CourierTestBase {

	@Test
	public void resetFromLoginScreenThenLogInWithTheNewPassword() {
		// An 8-character ID number takes the backend's idMatches tail branch, which compares the
		// last 8 characters of the stored number. The second test sends a whole number instead.
		RestPwdActivity reset = askForCode("13800000001", "01011234");
		type(reset, R.id.rest_pwd_activity_yzm, server.lastSmsCode("13800000001"));
		click(reset, R.id.rest_pwd_activity_submit_btn);
		RestPwdInputActivity input = follow(reset, RestPwdInputActivity.class);
		type(input, R.id.rest_pwd_input_activity_pwd, "654321");
		type(input, R.id.rest_pwd_input_activity_rpwd, "654321");
		click(input, R.id.rest_pwd_input_activity_submit_btn);
		assertEquals("密码重置成功", lastToast());
		next(input, LoginActivity.class);

		// login returns the Intent of the screen it leads to. The old password 123456 leads
		// nowhere, and the new one leads to MainActivity.
		assertNull(login("13800000001", "123456"));
		assertEquals(MainActivity.class.getName(), login("13800000001", "654321").getComponent().getClassName());
	}

	@Test
	public void wrongSmsCodeOrAReplyWithoutTheCourierIsRefused() throws Exception {
		RestPwdActivity reset = askForCode("13800000002", "440305199202022345");
		String code = server.lastSmsCode("13800000002");
		// The sent code is six random digits and can itself be 000000, so in that case 111111 is
		// typed to make sure the code is wrong.
		type(reset, R.id.rest_pwd_activity_yzm, code.equals("000000") ? "111111" : "000000");
		click(reset, R.id.rest_pwd_activity_submit_btn);
		assertEquals("验证码错误", lastToast());
		assertNull(shadowOf(reset).getNextStartedActivity());

		HttpServer fixed = fixedReplies();
		try {
			reply = "{\"state\":1}"; // accepted, but without the courier to reset
			click(reset, R.id.rest_pwd_activity_submit_btn);
		} finally {
			// stop(0) shuts the fixed-reply server down at once, even when the click throws.
			fixed.stop(0);
		}
		assertNull(shadowOf(reset).getNextStartedActivity());
		assertFalse(reset.isFinishing());
	}

	@Test
	public void newPasswordMustBeSixDigitsAndRepeated() {
		Intent intent = new Intent().putExtra("Courerid", "1001").putExtra("SmsCode", "123456");
		// Launching the input screen with a courier ID and a code in its extras skips the SMS
		// steps.
		RestPwdInputActivity input = launch(RestPwdInputActivity.class, intent);
		type(input, R.id.rest_pwd_input_activity_pwd, "65432");
		click(input, R.id.rest_pwd_input_activity_submit_btn);
		assertEquals("设置密码须是6位数字！", tip());

		type(input, R.id.rest_pwd_input_activity_pwd, "654321");
		type(input, R.id.rest_pwd_input_activity_rpwd, "654320");
		click(input, R.id.rest_pwd_input_activity_submit_btn);
		assertEquals("两次密码输入不一致，请重新输入！", lastToast());
		// Both refusals come before any reset request, so courier 1001 keeps its seeded password.
		assertEquals("123456", server.courier("1001").getString("Password"));
	}

	/** Opens the reset screen from the login screen, types the ID number and mobile, asks for the code. */
	private RestPwdActivity askForCode(String mobile, String id) {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_activity_zhmm);
		RestPwdActivity reset = follow(login, RestPwdActivity.class);
		type(reset, R.id.rest_pwd_activity_sfzh, id);
		type(reset, R.id.rest_pwd_activity_phone, mobile);
		// After this click, callers read the code the backend sent to this mobile with
		// server.lastSmsCode.
		click(reset, R.id.rest_pwd_activity_yzm_btn);
		return reset;
	}
}
