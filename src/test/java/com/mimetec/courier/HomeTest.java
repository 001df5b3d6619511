/*
 * Checks the main screen after login under Robolectric: the home panel in the main fragment frame,
 * the duty button that swaps it for the order tabs and back, and how many content observers stay
 * registered after resuming. Three small lookups read which panel fills the frame, the pager's
 * current page and the checked radio button, and the tests compare those and the view texts with
 * the server's record for courier 1001.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.AcceptActivity;
import com.mimetec.courier.activity.basic.BasicInfoActivity;
import com.mimetec.courier.activity.leftmenu.RewardActivity;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** The home panel, going on and off duty, the order tabs. */
public class HomeTest extends CourierTestBase {

	/**
	 * The frame holds one panel at a time, so its first child tells the home panel from the order
	 * tabs by class.
	 */
	private static Object panel(MainActivity main) {
		return ((FrameLayout) main.findViewById(R.id.main_fragment_frame)).getChildAt(0);
	}

	/**
	 * Index of the shown order page, counted from 0 for the first tab.
	 */
	private static int page(MainActivity main) {
		return ((ViewPager) main.findViewById(R.id.accept_activity_pager)).getCurrentItem();
	}

	/**
	 * Returns -1 when no radio button is checked, which never equals a button id.
	 */
	private static int checkedTab(MainActivity main) {
		return ((RadioGroup) main.findViewById(R.id.accept_activity_rg)).getCheckedRadioButtonId();
	}

	@Test
	public void homePanelShowsCourierAndTodaysStateAndItsTipsLeadOn() {
		MainActivity main = home();
		// Name and count are compared with the server's record rather than with literals.
		JSONObject me = server.courier("1001");
		assertTrue(panel(main) instanceof BasicInfoActivity);
		assertEquals(me.getString("NickName"), text(main, R.id.main_fragment_nickname));
		assertEquals(me.getString("RobOrderCount"), text(main, R.id.main_fragment_order_count));
		// Both tip texts and the badge come from the test data: 3 of 5 orders done toward the
		// reward, and 2 unfinished orders, the same 2 the badge shows.
		assertEquals("累计完成5单奖励20元，已完成3/5单", text(main, R.id.main_fragment_tipbtn_1));
		assertEquals("您今天还有2个订单未完成", text(main, R.id.main_fragment_tipbtn_2));
		assertEquals("2", text(main, R.id.main_fragment_tip_2));

		// The second tip opens the reward screen, while the first switches the frame to the order
		// tabs on the third page (index 2) with its matching button checked.
		click(main, R.id.main_fragment_tipbtn_2);
		next(main, RewardActivity.class);

		click(main, R.id.main_fragment_tipbtn_1);
		assertTrue(panel(main) instanceof AcceptActivity);
		assertEquals(2, page(main));
		assertEquals(R.id.accept_activity_rb3, checkedTab(main));
	}

	@Test
	public void goingOnDutyShowsTheTabsWhichSwitchPagesAndOffDutyReturnsHome() {
		MainActivity main = home();
		click(main, R.id.main_fragment_accept);
		// The duty state is read back from the server, so the click must already have reached it:
		// 1 here, 0 after going off duty.
		assertEquals(1, server.courier("1001").getIntValue("WorkerState"));
		assertTrue(panel(main) instanceof AcceptActivity);
		assertEquals(0, page(main));

		// Tab clicks move the pager, and setting the pager directly checks the matching tab, so
		// the sync runs both ways.
		click(main, R.id.accept_activity_rb2);
		assertEquals(1, page(main));
		((ViewPager) main.findViewById(R.id.accept_activity_pager)).setCurrentItem(2);
		waitForRequests();
		assertEquals(R.id.accept_activity_rb3, checkedTab(main));
		click(main, R.id.accept_activity_rb1);
		assertEquals(0, page(main));

		// The same button toggles back off, confirms with a toast and restores the home panel.
		click(main, R.id.main_fragment_accept);
		assertEquals(0, server.courier("1001").getIntValue("WorkerState"));
		assertEquals("下线成功", lastToast());
		assertTrue(panel(main) instanceof BasicInfoActivity);
	}

	/** Each tab shown and each return to the screen resume its parts again; each keeps one change observer. */
	@Test
	public void resumingTheScreenAndItsTabsKeepsOneObserverEach() {
		// A controller is built here instead of using the home helper so the activity can be
		// paused and resumed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800000001", "123456")).setup();
		MainActivity main = controller.get();
		waitForRequests();
		// One resume on the home panel, one pass over all three tabs, then a second resume; any
		// registration that is not undone would leave more than one observer per URI.
		controller.pause().resume();
		click(main, R.id.main_fragment_accept);
		click(main, R.id.accept_activity_rb2);
		click(main, R.id.accept_activity_rb3);
		click(main, R.id.accept_activity_rb1);
		controller.pause().resume();
		ShadowContentResolver resolver = shadowOf(main.getContentResolver());
		Uri[] uris = {ShareConf.URI_LOGIN_OTHER_PHONE, ShareConf.URI_REFLESH_ALLOW_ACCEPT_LIST,
				ShareConf.URI_REFLESH_POINT_ACCEPT_LIST, ShareConf.URI_REFLESH_MYORDER_LIST};
		for (Uri uri : uris) {
			// The URI string is the failure message, so a failing run names the URI with the extra
			// observer.
			assertEquals(uri.toString(), 1, resolver.getContentObservers(uri).size());
		}
		assertEquals(2, resolver.getContentObservers(ShareConf.URI_REFLESH_MY_HEAD).size()); // the home panel and the menu
	}
}
