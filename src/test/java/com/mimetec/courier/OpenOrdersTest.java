/*
 * Exercises the open orders tab reached by going on duty: listing, paging, pull-to-refresh,
 * grabbing an order and claiming a red packet, plus the refusals when another courier got there
 * first or the packet was already claimed. open sets the page and list fields that the tests and
 * shownTip read, so every test calls it first. Other couriers act through direct requests to the
 * server, so its state changes while the app still shows its old rows until it reloads.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.view.AllowAcceptView;
import com.mimetec.courier.activity.common.CustomToastView;
import com.mimetec.courier.bean.ShareInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class OpenOrdersTest extends OrderTabsTestBase {
	/**
	 * Ids inside a row: the address text, the grab button on order rows and the claim button on
	 * the red packet row.
	 */
	private static final int ADDRESS = R.id.allow_accept_listview_item_address;
	private static final int GRAB = R.id.allow_accept_listview_item_accept_btn;
	private static final int RED_PACKET = R.id.allow_accept_listview_item_red_packet_accept_btn;

	/**
	 * Set by open, one pair per test.
	 */
	private ListView list;
	private AllowAcceptView page;

	/**
	 * find is a depth-first search that returns the first match, so this takes the first order
	 * page in the window and the first list inside it.
	 */
	private MainActivity open(String account) {
		MainActivity main = onDuty(account);
		page = find(main, AllowAcceptView.class);
		list = find(page, ListView.class);
		return main;
	}

	@Test
	public void listsOpenOrdersNearestFirstLoadsMoreUntilAnEmptyPageAndPullsToRefresh() throws Exception {
		open("13800000001");
		// The first page holds 10 rows: the red packet row at 0, then orders, with O1001 at row 1.
		assertEquals(10, rows(list));
		assertEquals("新店开业红包", rowText(list, 0, R.id.allow_accept_listview_item_red_packet_title));
		assertEquals("深圳市南山区科技园南区A栋", rowText(list, 1, ADDRESS));
		assertEquals("文件一份", rowText(list, 1, R.id.allow_accept_listview_item_des));

		// The second page adds 3 rows for 13; the third is empty, so the count stays 13, a toast
		// says all are loaded and the footer is hidden.
		loadMore(list);
		assertEquals(13, rows(list));
		loadMore(list); // an empty page ends paging and keeps the rows
		assertEquals("已全部加载", lastToast());
		assertEquals(13, rows(list));
		assertEquals(View.GONE, page.listview_footer_more.getVisibility());

		// Courier 1002 takes O1001 on the server, so the refreshed first page again has 10 rows
		// but a different order at row 1.
		otherCourier("13800000002", "api/courier/AcceptOrder", "OrderId", "O1001");
		pull(list);
		assertEquals(10, rows(list));
		assertEquals("深圳市南山区深南大道9966号", rowText(list, 1, ADDRESS));
	}

	@Test
	public void grabbingAnOrderTakesItAndDropsTheRow() {
		open("13800000001");
		// The server now marks O1001 taken (State 1) by courier 1001.
		click(row(list, 1).findViewById(GRAB));
		assertEquals("抢单成功", lastToast());
		JSONObject order = server.order("O1001");
		assertEquals(1, order.getIntValue("State"));
		assertEquals("1001", order.getString("Courier"));
		// the app's own change notice reloads the first page without the taken order
		assertEquals(10, rows(list));
		assertEquals("深圳市南山区深南大道9966号", rowText(list, 1, ADDRESS));
	}

	@Test
	public void claimingARedPacketCountsDownThenShowsTheResult() {
		open("13800000001");
		// The claim opens the countdown dialog at once, records courier 1001 as a claimant on the
		// server and drops the packet row, leaving 9 rows with the former row 1 at the top.
		click(row(list, 0).findViewById(RED_PACKET));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(server.state().getJSONArray("RedPackets").getJSONObject(0).getJSONArray("Claimed").contains("1001"));
		assertEquals(9, rows(list));
		assertEquals("深圳市南山区科技园南区A栋", rowText(list, 0, ADDRESS));

		// Advancing the main looper by 8 seconds lets the countdown finish, so the dialog closes
		// and the tip shows the amount won.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertFalse(dialog.isShowing());
		assertEquals("恭喜您抢到5.0元红包", shownTip());
	}

	@Test
	public void aRefusedGrabShowsTheServersMessageAndKeepsTheRow() throws Exception {
		open("13800000001");
		// O1001 is taken by 1002 before the click while the app still lists it; the refusal leaves
		// the row and the server's courier unchanged.
		otherCourier("13800000002", "api/courier/AcceptOrder", "OrderId", "O1001");
		click(row(list, 1).findViewById(GRAB));
		assertEquals("手慢了，订单已被抢走", lastToast());
		assertEquals(10, rows(list));
		assertEquals("深圳市南山区科技园南区A栋", rowText(list, 1, ADDRESS));
		assertEquals("1002", server.order("O1001").getString("Courier"));
	}

	@Test
	public void aRedPacketClaimedTwiceIsRefusedAndPaidOnce() throws Exception {
		open("13800000001");
		// The logged-in courier's own session claims A01 directly, so the click in the app is a
		// second claim: no dialog, a refusal tip, the packet row kept and the server's Count still
		// 9 after both attempts.
		post("api/Activity/AcceptRedPacket", ShareInfo.getUid(), ShareInfo.getSid(), "ActivityId", "A01");
		click(row(list, 0).findViewById(RED_PACKET));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您已经抢过这个红包了", shownTip());
		assertEquals(10, rows(list));
		assertEquals(9, server.state().getJSONArray("RedPackets").getJSONObject(0).getIntValue("Count"));
	}

	/** The tip the open orders page shows over its list. */
	private String shownTip() {
		// The tip is searched only under the page's relative layout; with no tip view the method
		// returns null and the comparison fails.
		RelativeLayout layout = page.findViewById(R.id.allow_accept_view_relayout);
		CustomToastView tip = find(layout, CustomToastView.class);
		return tip == null ? null : tip.tvContent.getText().toString();
	}
}
