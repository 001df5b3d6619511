/*
 * Checks sign-in: good credentials yield an intent for the main screen and store the uid and
 * session id but not the password, while an empty field or a wrong password yields no intent, a
 * toast and no stored uid.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.bean.ShareInfo;

import org.junit.Test;

public class LoginTest extends CourierTestBase {

	@Test
	public void loginOpensMainScreenAndKeepsTheSession() {
		Intent next = login("13800000001", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", ShareInfo.getUid());
		assertEquals(server.courier("1001").getString("Sid"), ShareInfo.getSid());
		assertFalse(ShareInfo.getShare().getAll().containsValue("123456")); // the password is not kept on the phone
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		// The refusals arrive in the order the checks run: user name, then password, then the
		// server's answer.
		assertNull(login("", "123456"));
		assertEquals("请输入用户名", lastToast());
		assertNull(login("13800000001", ""));
		assertEquals("请输入密码", lastToast());
		assertNull(login("13800000001", "654321"));
		assertEquals("帐号或密码错误", lastToast());
		assertNull(ShareInfo.getUid());
	}
}
