/*
 * Tests the two recommend rows of the sliding menu, each of which opens ShareActivity and shares
 * through an ACTION_CHOOSER. share returns the wrapped ACTION_SEND intent for checking its subject
 * and text. The text ends with the courier's QR picture URL, which the backend serves under
 * files/. When MainActivity's copy of the menu opens the screen without extras, the
 * recommend-users content is used.
 */
package com.mimetec.courier.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mimetec.courier.CourierTestBase;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.MenuLeftActivity;
import com.mimetec.courier.wxapi.WXEntryActivity;

import org.junit.Test;

public class ShareTest extends CourierTestBase {

	/** Clicks a menu row, opens the ShareActivity it starts and shares; checks the title shown and sent; returns the intent shared. */
	private static Intent share(Activity menu, int row, String title) {
		click(menu, row);
		ShareActivity share = follow(menu, ShareActivity.class);
		click(share, R.id.share_activity_share);
		// The share button starts a chooser, and the real send intent is carried in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The screen's title and the chooser's title must both match the row that was tapped.
		assertEquals(title, text(share, R.id.tv_TitleName));
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void recommendRowsShareTheirOwnTextsAndPictures() {
		Intent fromLogin = login("13800000001", "123456");
		// These are the absolute URLs the backend builds for courier 1001's two recommend
		// pictures.
		String users = server.url() + "files/qr1001.png", couriers = server.url() + "files/qrv1001.png";
		MenuLeftActivity menu = launch(MenuLeftActivity.class);

		Intent sent = share(menu, R.id.sliding_menu_list_tjyh, "推荐用户");
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("口袋里的快递服务，再也不被‘等待’虐！", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the ending is checked: a newline followed by the picture URL.
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + users));

		sent = share(menu, R.id.sliding_menu_list_tjkdy, "推荐快递员");
		assertEquals("你的掌上接单神器，玩‘赚’一个人的战斗！", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + couriers));

		// the sliding menu passes no extras: the recommend-users texts and picture are used
		MainActivity main = launch(MainActivity.class, fromLogin);
		sent = share(main, R.id.sliding_menu_list_tjyh, "推荐用户");
		assertEquals("口袋里的快递服务，再也不被‘等待’虐！", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + users));

		// the share platform's callback screen closes itself
		assertTrue(launch(WXEntryActivity.class).isFinishing());
	}
}
