/*
 * Tests a team leader assigning orders to team members from the open and appointed lists, the
 * labels on the leader's own orders, and the refusal when no member is picked. An accept button in
 * the leader's lists opens the assign screen. The assign helper then picks a member in the grid
 * and confirms in the tips dialog. The server's order record must then name that member as courier
 * and the leader as assigner.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.AppointPersonActivity;
import com.mimetec.courier.activity.accept.view.AllowAcceptView;
import com.mimetec.courier.activity.accept.view.AppointAcceptView;
import com.mimetec.courier.activity.accept.view.RobbedAcceptView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class AssignOrderTest extends OrderTabsTestBase {

	/** Picks a team member on the assign screen the list opened and confirms; returns the screen. */
	private AppointPersonActivity assign(MainActivity main, int member) {
		// Checks that the grid lists both team members in order, then clicks the given index,
		// passed as both position and id. It confirms with the OK of the tips dialog that the
		// submit button opens.
		AppointPersonActivity screen = follow(main, AppointPersonActivity.class);
		GridView grid = screen.findViewById(R.id.appoint_person_activity_grid);
		assertEquals("张三", text(grid.getChildAt(0), R.id.appoint_person_grid_item_name));
		assertEquals("李四", text(grid.getChildAt(1), R.id.appoint_person_grid_item_name));
		grid.performItemClick(grid.getChildAt(member), member, member);
		click(screen, R.id.appoint_person_activity_btn);
		clickInDialog(R.id.tips_dialog_ok);
		return screen;
	}

	@Test
	public void aTeamLeaderAssignsAnOpenOrderToACourier() {
		MainActivity main = onDuty("13800000003");
		ListView list = find(find(main, AllowAcceptView.class), ListView.class);
		// For this leader, row 1 of the open list holds order O1001, which the server record below
		// is read for.
		click(row(list, 1).findViewById(R.id.allow_accept_listview_item_accept_btn));
		AppointPersonActivity screen = assign(main, 1);
		assertEquals("订单已指派给李四", lastToast());
		assertTrue(screen.isFinishing());
		JSONObject order = server.order("O1001");
		assertEquals("1002", order.getString("Courier"));
		assertEquals("1003", order.getString("AssignedBy"));
	}

	@Test
	public void anAppointedOrderIsAssignedFromTheAppointedList() {
		MainActivity main = onDuty("13800000003");
		click(main, R.id.accept_activity_rb2);
		ListView list = find(find(main, AppointAcceptView.class), ListView.class);
		click(row(list, 0).findViewById(R.id.appoint_accept_listview_item_accept_btn));
		AppointPersonActivity screen = assign(main, 0);
		assertEquals("订单已指派给张三", lastToast());
		assertTrue(screen.isFinishing());
		assertEquals("1001", server.order("O2002").getString("Courier"));
	}

	/** The leader's own orders name the courier each went to; one gone to a delivery point has the plain label, also in a reused row. */
	@Test
	public void myOrdersNameTheAssignedCourier() throws Exception {
		MainActivity main = onDuty("13800000003");
		// fixedReplies points the app at a server that answers every request with the reply field.
		// It is stopped in finally, and the list keeps the rows it already loaded.
		HttpServer fixed = fixedReplies();
		try {
			// The first order is appointed to a named courier; the second is appointed only to a
			// company and has an empty courier name.
			reply = "{\"state\":1,\"data\":[{\"OrderId\":\"O3002\",\"OrderState\":2,\"AppointCourier\":1001,\"AppointCourierName\":\"张三\"},"
					+ "{\"OrderId\":\"O3004\",\"OrderState\":1,\"AppointCompany\":1,\"AppointCourierName\":\"\"}]}";
			click(main, R.id.accept_activity_rb3);
		} finally {
			fixed.stop(0);
		}
		ListView list = find(find(main, RobbedAcceptView.class), ListView.class);
		assertEquals("已指派张三", rowText(list, 0, R.id.robbed_accept_listview_item_accept_btn));
		// Rebinds row 0's view for the second order, with the header offset included, to check
		// that a reused row does not keep the first order's assigned label.
		View reused = list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(list, 0), list);
		assertEquals("接单", text(reused, R.id.robbed_accept_listview_item_accept_btn));
	}

	@Test
	public void assigningWithoutPickingACourierIsRefused() {
		MainActivity main = onDuty("13800000003");
		ListView list = find(find(main, AllowAcceptView.class), ListView.class);
		click(row(list, 1).findViewById(R.id.allow_accept_listview_item_accept_btn));
		AppointPersonActivity screen = follow(main, AppointPersonActivity.class);
		click(screen, R.id.appoint_person_activity_btn);
		assertEquals("请选择快递员！", lastToast());
		// The order's State is still 0 on the server, so no assignment was sent.
		assertEquals(0, server.order("O1001").getIntValue("State"));
	}
}
