/*
 * Drives three screens reached from the side menu: the order history list and its paging, the
 * reward screen with its help page, and the reward screen's error state with a retry. Each test
 * opens a screen by the menu item id and reads its views. The last test answers the first reward
 * request from a separate HTTP server with a fixed reply, then points the app back at the test
 * server before retrying.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.common.InitParams;
import com.mimetec.courier.activity.MenuLeftActivity;
import com.mimetec.courier.activity.leftmenu.OrderHistoryActivity;
import com.mimetec.courier.activity.leftmenu.RewardActivity;
import com.mimetec.courier.activity.leftmenu.RewardHelperActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OrderHistoryTest extends CourierTestBase {

	@Test
	public void historyListsTheCollectedOrdersNewestFirstAndSaysWhenAllAreLoaded() {
		// The menu item id chooses the screen, and the class is the one the test expects it to
		// open.
		OrderHistoryActivity history = fromMenu("13800000001", R.id.sliding_menu_list_lsdd, OrderHistoryActivity.class);
		ListView list = history.findViewById(android.R.id.list);
		assertEquals(View.VISIBLE, history.findViewById(R.id.order_history_activity_layout).getVisibility());
		assertEquals(3, rows(list)); // courier 1001's three collected orders
		View first = row(list, 0);
		assertEquals("远航速运  运单号:YH0004001", text(first, R.id.order_listview_item_company));
		assertEquals("寄件人:鲁先生  13900000141", text(first, R.id.order_listview_item_send_man));
		assertEquals("收件人:韦女士  13900000241", text(first, R.id.order_listview_item_recive_man));
		assertEquals("¥12.50", text(first, R.id.order_listview_item_orderAmount));
		// The company text has one colon, so the part after it is the waybill number; the third
		// row's is checked this way.
		assertEquals("YH0004003", rowText(list, 2, R.id.order_listview_item_company).split(":")[1]);

		// Clearing earlier toasts makes lastToast report only a toast shown by this load.
		ShadowToast.reset();
		loadMore(list); // the next page is empty: the rows stay
		assertEquals(history.getString(R.string.pro_all_data_loaded), lastToast());
		assertEquals(3, rows(list));
		// pageNow is still 1 after the empty load, and the list layout stays visible instead of
		// being hidden.
		assertEquals(1, history.pageNow);
		assertEquals(View.VISIBLE, history.findViewById(R.id.order_history_activity_layout).getVisibility());
	}

	@Test
	public void rewardsShowTheTotalsAndTasksAndOpenTheHelpPage() throws IOException {
		RewardActivity reward = fromMenu("13800000001", R.id.sliding_menu_list_jlcx, RewardActivity.class);
		// Each text carries its label, so the whole string is compared.
		assertEquals("姓名：小张", text(reward, R.id.reward_activity_nickname));
		assertEquals("已完成：3单", text(reward, R.id.reward_activity_amout));
		assertEquals("今日接受奖励：0元", text(reward, R.id.reward_activity_reward));
		ListView list = reward.findViewById(R.id.reward_activity_listview);
		// Two tasks: the first one, unfinished, worth 20, and a second of another type.
		assertEquals(2, rows(list));
		View target = row(list, 0);
		assertEquals("满单奖励", text(target, R.id.reward_listview_item_type));
		assertEquals("未完成", text(target, R.id.reward_listview_item_state));
		assertEquals("20", text(target, R.id.reward_listview_item_price));
		assertEquals("推广快递员奖励", rowText(list, 1, R.id.reward_listview_item_type));

		// The title's right button opens the help page, whose web view loads a file from the app's
		// assets.
		click(reward, R.id.iBtnTitleRight);
		RewardHelperActivity help = follow(reward, RewardHelperActivity.class);
		String url = shadowOf((WebView) help.findViewById(R.id.reward_helper_activity_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file:///android_asset/"));
		// Stripping the asset prefix gives the path for the asset manager; reading the same file
		// proves the URL names an existing page that mentions the first task's type.
		try (InputStream page = help.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("满单奖励"));
		}
	}

	@Test
	public void aRewardReplyWithoutDataOffersARetry() throws Exception {
		login("13800000001", "123456");
		MenuLeftActivity menu = launch(MenuLeftActivity.class);
		// The fixed server must be stopped in finally even if opening the screen fails; stop(0)
		// closes it without waiting for open exchanges.
		HttpServer fixed = fixedReplies();
		RewardActivity reward;
		try {
			// A reply with state 1 but no data field.
			reply = "{\"state\":1}";
			click(menu, R.id.sliding_menu_list_jlcx);
			reward = follow(menu, RewardActivity.class);
		} finally {
			fixed.stop(0);
		}
		// Such a reply shows the error image and hides the progress bar.
		assertEquals(View.VISIBLE, reward.findViewById(R.id.reward_activity_error_img).getVisibility());
		assertEquals(View.GONE, reward.findViewById(R.id.reward_activity_progressBar).getVisibility());

		// With the real test server back in place, tapping the error image reloads and fills the
		// completed count.
		InitParams.SERVER_URL = server.url();
		click(reward, R.id.reward_activity_error_img);
		waitForRequests();
		assertEquals("已完成：3单", text(reward, R.id.reward_activity_amout));
	}
}
