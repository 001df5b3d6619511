package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimetec.courier.activity.MenuLeftActivity;
import com.mimetec.courier.activity.leftmenu.OrderHistoryActivity;
import com.mimetec.courier.activity.leftmenu.RewardActivity;
import com.mimetec.courier.activity.leftmenu.RewardHelperActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OrderHistoryTest extends CourierTestBase {

	/** Logs in as courier 1001 and opens a left-menu entry. */
	private <T extends android.app.Activity> T fromMenu(int entry, Class<T> type) {
		login("13800000001", "123456");
		MenuLeftActivity menu = launch(MenuLeftActivity.class);
		click(menu, entry);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsTheCollectedOrdersNewestFirst() {
		OrderHistoryActivity history = fromMenu(R.id.sliding_menu_list_lsdd, OrderHistoryActivity.class);
		ListView list = history.findViewById(android.R.id.list);
		assertEquals(View.VISIBLE, history.findViewById(R.id.order_history_activity_layout).getVisibility());
		assertEquals(1 + 3, list.getCount()); // the pull header and courier 1001's three collected orders
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("远航速运  运单号:YH0004001", rowText(first, R.id.order_listview_item_company));
		assertEquals("寄件人:鲁先生  13900000141", rowText(first, R.id.order_listview_item_send_man));
		assertEquals("收件人:韦女士  13900000241", rowText(first, R.id.order_listview_item_recive_man));
		assertEquals("¥12.50", rowText(first, R.id.order_listview_item_orderAmount));
		assertEquals("YH0004003", rowText(list.getAdapter().getView(3, null, list), R.id.order_listview_item_company).split(":")[1]);
	}

	@Test
	public void scrollingPastTheLastPageKeepsTheRowsAndSaysAllLoaded() {
		OrderHistoryActivity history = fromMenu(R.id.sliding_menu_list_lsdd, OrderHistoryActivity.class);
		ListView list = history.findViewById(android.R.id.list);
		ShadowToast.reset();
		dragUp(list);
		waitForRequests();
		assertEquals(history.getString(R.string.pro_all_data_loaded), lastToast());
		assertEquals(1 + 3, list.getCount());
		assertEquals(1, history.pageNow);
		assertEquals(View.VISIBLE, history.findViewById(R.id.order_history_activity_layout).getVisibility());
	}

	/** A finger sliding up the list, as when reading on towards its end. */
	private static void dragUp(View view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	@Test
	public void rewardsShowTheTotalsAndTasksAndOpenTheHelpPage() throws IOException {
		RewardActivity reward = fromMenu(R.id.sliding_menu_list_jlcx, RewardActivity.class);
		assertEquals("姓名：小张", text(reward, R.id.reward_activity_nickname));
		assertEquals("已完成：3单", text(reward, R.id.reward_activity_amout));
		assertEquals("今日接受奖励：0元", text(reward, R.id.reward_activity_reward));
		ListView list = reward.findViewById(R.id.reward_activity_listview);
		assertEquals(2, list.getCount());
		View target = list.getAdapter().getView(0, null, list);
		assertEquals("满单奖励", rowText(target, R.id.reward_listview_item_type));
		assertEquals("未完成", rowText(target, R.id.reward_listview_item_state));
		assertEquals("20", rowText(target, R.id.reward_listview_item_price));
		assertEquals("推广快递员奖励", rowText(list.getAdapter().getView(1, null, list), R.id.reward_listview_item_type));

		click(reward, R.id.iBtnTitleRight);
		Intent next = shadowOf(reward).getNextStartedActivity();
		assertEquals(RewardHelperActivity.class.getName(), next.getComponent().getClassName());
		RewardHelperActivity help = launch(RewardHelperActivity.class, next);
		String url = shadowOf((WebView) help.findViewById(R.id.reward_helper_activity_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/"));
		try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("满单奖励"));
		}
	}
}
