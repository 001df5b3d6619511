/*
 * Tests the wallet screen against the test backend: the balance figures, the details list,
 * withdrawal and binding payout accounts. shown lays the account list out and joins the visible
 * texts of one row. useAccount taps a row, fills its dialog's fields in order and confirms. The
 * tests check both the screen and the backend's courier record after each step.
 */
package com.mimetec.courier.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimetec.courier.CourierTestBase;
import com.mimetec.courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WalletTest extends CourierTestBase {

	private static WalletActivity openWallet(String account) {
		return fromMenu(account, R.id.sliding_menu_list_qbgl, WalletActivity.class);
	}

	private static ListView accounts(WalletActivity wallet) {
		return (ListView) wallet.findViewById(R.id.wallet_activity_account_listview);
	}

	/** The texts of an account row as shown: an add row's title, or a bound row's type, account and name. */
	private static String shown(WalletActivity wallet, int position) {
		ListView list = accounts(wallet);
		// Without measure and layout the ListView has no child rows for getChildAt. The 2000-pixel
		// height is enough to lay out every row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		StringBuilder sb = new StringBuilder();
		collect(list.getChildAt(position), sb);
		// collect adds a space after each text, so trim removes the trailing one.
		return sb.toString().trim();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view instanceof ViewGroup) {
			// Visits children depth-first, so the texts follow layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) view).getText()).append(' ');
		}
	}

	/** Taps an account row and fills its dialog's fields in order; returns the dialog's title. */
	private static String useAccount(WalletActivity wallet, int position, String... fields) {
		ListView list = accounts(wallet);
		shown(wallet, position); // lays the rows out
		// The position is the row's index among the child views, with no header to skip.
		list.performItemClick(list.getChildAt(position), position, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		for (int i = 0; i < fields.length; i++) {
			((TextView) form.getChildAt(i)).setText(fields[i]);
		}
		String title = shadowOf(dialog).getTitle().toString();
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		return title;
	}

	@Test
	public void walletShowsBalanceAndDetailsAndWithdrawalReloadsBoth() {
		WalletActivity wallet = openWallet("13800000001");
		// The backend's floats are shown with two decimals, so 100 appears as 100.00.
		assertEquals("100.00", text(wallet, R.id.wallet_activity_balance));
		assertEquals("300.00", text(wallet, R.id.wallet_activity_income));
		assertEquals("200.00", text(wallet, R.id.wallet_activity_drawal));

		ListView details = ((PullToRefreshListView) wallet.findViewById(R.id.wallet_activity_listview)).getRefreshableView();
		assertEquals(View.VISIBLE, ((View) details.getParent()).getVisibility());
		assertEquals(5, rows(details));
		// Row views are built straight from the adapter at the first data position, past the
		// header. The backend sorts details newest first by PayTime.
		View first = details.getAdapter().getView(details.getHeaderViewsCount(), null, details); // newest first
		assertEquals("接单奖励", text(first, R.id.wallet_listview_item_type));
		assertEquals("+200.0", text(first, R.id.wallet_listview_item_price));
		// The backend pages by 10 and gives an empty list, still with state 1, past the end. The
		// screen keeps its 5 rows and shows the all-loaded toast.
		loadMore(details); // the next page is empty: the rows stay
		assertEquals("已全部加载", lastToast());
		assertEquals(5, rows(details));

		// Withdrawing 30 leaves 100 − 30 = 70 and raises drawals from 200 to 230.
		assertEquals("提现到zhangsan@example.com", useAccount(wallet, 0, "30", "123456"));
		assertEquals("提现申请已提交", lastToast());
		assertEquals(70.0, server.courier("1001").getDoubleValue("Balance"), 0.001);
		assertEquals("70.00", text(wallet, R.id.wallet_activity_balance));
		assertEquals("230.00", text(wallet, R.id.wallet_activity_drawal));
		// The backend adds a PayType 2 record of −30, and it heads the list as the newest.
		assertEquals(6, rows(details)); // the new record shows without a pull
		first = details.getAdapter().getView(details.getHeaderViewsCount(), null, details);
		assertEquals("提现", text(first, R.id.wallet_listview_item_type));
		assertEquals("-30.0", text(first, R.id.wallet_listview_item_price));
	}

	@Test
	public void payoutAccountRowsBindAndUnbindOnePerType() {
		WalletActivity wallet = openWallet("13800000002");
		assertEquals(2, accounts(wallet).getCount());
		// With no bound accounts, one add row is shown for each of the two types.
		assertEquals("添加支付宝账号 一个账号只能绑定一个支付宝账号", shown(wallet, 0));
		assertEquals("添加微信账号 一个账号只能绑定一个微信账号", shown(wallet, 1));

		assertEquals("绑定微信账号", useAccount(wallet, 1, "wx-lisi", "李小四"));
		assertEquals("绑定成功", lastToast());
		JSONArray bound = server.courier("1002").getJSONArray("Accounts");
		assertEquals(1, bound.size());
		// DrawalType 2 is the WeChat row bound through dialog 1.
		assertEquals(2, bound.getJSONObject(0).getIntValue("DrawalType"));
		assertEquals("wx-lisi", bound.getJSONObject(0).getString("DrawalAccount"));
		// the bound account keeps its place; the missing type is offered after it
		assertEquals(2, accounts(wallet).getCount());
		// All but the last character of the name are masked: 李小四 has three characters, so it shows
		// as **四.
		assertEquals("微信账户 解除绑定 wx-lisi **四", shown(wallet, 0));
		assertEquals("添加支付宝账号 一个账号只能绑定一个支付宝账号", shown(wallet, 1));

		assertEquals("绑定支付宝账号", useAccount(wallet, 1, "ali-lisi", "李四"));
		// 李四 has two characters, so only one star appears.
		assertEquals("支付宝账户 解除绑定 ali-lisi *四", shown(wallet, 1));

		// Unbinding row 0 (WeChat) leaves only the Alipay account, DrawalType 1, which moves up to
		// row 0.
		click(accounts(wallet).getChildAt(0).findViewById(R.id.apply_acount_view_item_default_del));
		assertEquals("解绑成功", lastToast());
		bound = server.courier("1002").getJSONArray("Accounts");
		assertEquals(1, bound.size());
		assertEquals(1, bound.getJSONObject(0).getIntValue("DrawalType"));
		assertEquals("支付宝账户 解除绑定 ali-lisi *四", shown(wallet, 0));
		assertEquals("添加微信账号 一个账号只能绑定一个微信账号", shown(wallet, 1));
	}

	@Test
	public void refusedWithdrawalShowsTheServersMessageAndKeepsTheBalance() {
		WalletActivity wallet = openWallet("13800000001");
		// 150 is more than the balance of 100. The password is correct, so the backend's balance
		// check, which comes after the password check, refuses it.
		useAccount(wallet, 0, "150", "123456");
		assertEquals("余额不足", lastToast());
		// 30 passes the amount check, but the password is wrong, so the backend refuses it before
		// looking at the balance.
		useAccount(wallet, 0, "30", "654321");
		assertEquals("密码错误", lastToast());
		assertEquals(100.0, server.courier("1001").getDoubleValue("Balance"), 0.001);
		assertEquals("100.00", text(wallet, R.id.wallet_activity_balance));
		// Neither refusal added a Wallet record, so the 5 seeded entries remain.
		assertEquals(5, server.courier("1001").getJSONArray("Wallet").size());
	}
}
