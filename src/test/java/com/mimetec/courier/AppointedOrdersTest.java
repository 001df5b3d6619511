/*
 * Tests the appointed tab of the main screen after onDuty. The courier sees two orders appointed
 * to them or to their company, each with address and distance. Accepting the first order makes the
 * server record this courier as its courier and removes the order from the list, leaving the
 * second order as the only row.
 */
package com.mimetec.courier;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.view.AppointAcceptView;

import org.junit.Test;

public class AppointedOrdersTest extends OrderTabsTestBase {

	@Test
	public void listsOrdersAppointedToTheCourierOrCompanyAndAcceptsOne() {
		MainActivity main = onDuty("13800000001");
		click(main, R.id.accept_activity_rb2);
		ListView list = find(find(main, AppointAcceptView.class), ListView.class);
		assertEquals(2, rows(list));
		assertEquals("深圳市南山区软件产业基地", rowText(list, 0, R.id.appoint_accept_listview_item_address));
		assertEquals("距离您1.99公里", rowText(list, 0, R.id.appoint_accept_listview_item_distance));
		assertEquals("深圳市南山区海岸城", rowText(list, 1, R.id.appoint_accept_listview_item_address));

		click(row(list, 0).findViewById(R.id.appoint_accept_listview_item_accept_btn));
		assertEquals("抢单成功", lastToast());
		assertEquals("1001", server.order("O2001").getString("Courier"));
		assertEquals(1, rows(list));
		assertEquals("深圳市南山区海岸城", rowText(list, 0, R.id.appoint_accept_listview_item_address));
	}
}
