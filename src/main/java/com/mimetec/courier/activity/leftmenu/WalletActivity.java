/*
 * Wallet screen showing the balance totals, the courier's payout accounts and a paged list of
 * wallet entries. onCreate fires three independent requests whose answers can arrive in any order,
 * and onSuccess dispatches each by reqTypeInt. Binding and withdrawal run through dialogs built in
 * onItemClick, while unbinding comes from the account adapter through handler. Each change is
 * followed by a reload: binding or unbinding reloads the accounts, and a withdrawal reloads the
 * totals and the first page of entries.
 */
package com.mimetec.courier.activity.leftmenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.adapter.ApplyAcountListAdapter;
import com.mimetec.courier.activity.leftmenu.adapter.WalletListAdapter;
import com.mimetec.courier.activity.leftmenu.bean.AccountInfo;
import com.mimetec.courier.activity.leftmenu.bean.AccountListResBean;
import com.mimetec.courier.activity.leftmenu.bean.WalletDetailInfo;
import com.mimetec.courier.activity.leftmenu.bean.WalletDetailResBean;
import com.mimetec.courier.activity.leftmenu.bean.WalletManagementData;
import com.mimetec.courier.activity.leftmenu.bean.WalletManagementResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @Description:钱包管理：余额、收支明细、收款账号的绑定与解绑、提现
 */
public class WalletActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private UserManager manager;
	private TextView tvBalance, tvIncome, tvDrawal;
	private ListView accountListView;
	private ApplyAcountListAdapter accountAdapter;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private WalletListAdapter adapter;

	/**
	 * 收款账号删除按钮：what == 1，obj 为要解绑的 AccountInfo
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Only what 1 triggers an unbind, and obj must then be an AccountInfo; other messages are
		// ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				manager.cancelBandAccount(((AccountInfo) msg.obj).AccountId);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_activity);
		findView();
		listener();
		// manager is created after the listeners are set. That works because the handler and
		// listeners read it only when an event arrives later.
		manager = new UserManager(this, this);
		manager.walletManagement();
		manager.accountList();
		// The entries list starts at pageStart, while the totals and the accounts load alongside
		// it.
		manager.walletDetail(pageStart);
	}

	private void findView() {
		tvBalance = (TextView) findViewById(R.id.wallet_activity_balance);
		tvIncome = (TextView) findViewById(R.id.wallet_activity_income);
		tvDrawal = (TextView) findViewById(R.id.wallet_activity_drawal);
		accountListView = (ListView) findViewById(R.id.wallet_activity_account_listview);
		// 未绑定的类型显示为"添加"卡片
		accountAdapter = new ApplyAcountListAdapter(this, null, handler);
		accountListView.setAdapter(accountAdapter);
		progressBar = (ProgressBar) findViewById(R.id.wallet_activity_progressBar);
		errorBtn = (ImageView) findViewById(R.id.wallet_activity_error);
		pullListView = (PullToRefreshListView) findViewById(R.id.wallet_activity_listview);
		// The pull list itself serves as the content view.
		contentLayout = pullListView;
		listView = pullListView.getRefreshableView();
		adapter = new WalletListAdapter(this, new ArrayList<WalletDetailInfo>());
		listView.setAdapter(adapter);
	}

	private void listener() {
		errorBtn.setOnClickListener(this);
		accountListView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(refleshListenter);
		pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_WALLET_MANAGEMENT:
			WalletManagementData data = ((WalletManagementResBean) obj).data;
			if (data != null) {
				// Each total is shown with two decimals in the default locale, so 12.5 becomes
				// "12.50".
				tvBalance.setText(String.format("%.2f", data.Balance));
				tvIncome.setText(String.format("%.2f", data.Income));
				tvDrawal.setText(String.format("%.2f", data.Drawal));
			}
			break;
		case UserManager.REQ_TYPEINT_WALLET_DETAIL:
			WalletDetailResBean resBean = (WalletDetailResBean) obj;
			pullListViewCallBack(pullListView, listView, adapter, bRequest,
					resBean, resBean != null ? resBean.data : null);
			break;
		case UserManager.REQ_TYPEINT_ACCOUNT_LIST:
			// Replaces the adapter's account data with the new answer, then redraws.
			accountAdapter.setData(((AccountListResBean) obj).data);
			accountAdapter.notifyDataSetChanged();
			break;
		// 绑定、解绑后重新加载收款账号
		case UserManager.REQ_TYPEINT_BAND_ACCOUNT:
		case UserManager.REQ_TYPEINT_CANCEL_BAND_ACCOUNT:
			ToastView.showToastShort(((BaseResBean) obj).getMsgInfo());
			manager.accountList();
			break;
		// 提现后重新加载余额和明细
		case UserManager.REQ_TYPEINT_APPLY_DRAWAL:
			ToastView.showToastShort(((BaseResBean) obj).getMsgInfo());
			manager.walletManagement();
			manager.walletDetail(pageStart);
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object obj) {
		// Every failed request is toasted, but only a failed entries load can show the error view
		// or end the pull indicator.
		BaseResBean resBean = (BaseResBean) obj;
		if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
			ToastView.showToastShort(resBean.getMsgInfo());
		} else {
			ToastView.showToastShort("请求失败!");
		}
		if (bRequest.reqTypeInt == UserManager.REQ_TYPEINT_WALLET_DETAIL) {
			// The error view appears only if no entries have been loaded yet.
			if (adapter.getCount() == 0) {
				showErrorView();
			}
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_activity_error:
			// Only the entries list is retried; the totals and accounts are not reloaded.
			showLoadView();
			manager.walletDetail(pageStart);
			break;
		}
	}

	/**
	 * 点击"添加"卡片绑定该类型的账号，点击已绑定的账号向其提现
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An AccountId above 0 marks a bound account, which gets the withdrawal dialog. Any other
		// card gets the binding dialog for its DrawalType.
		final AccountInfo account = accountAdapter.getItem(position);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout)
				.setNegativeButton("取消", null);
		if (account.AccountId > 0) {
			final EditText etMoney = addEditText(layout, "提现金额",
					InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			final EditText etPwd = addEditText(layout, "登录密码",
					InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			builder.setTitle("提现到" + account.DrawalAccount).setPositiveButton("提现",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// An empty or non-numeric amount throws and shows the toast, so no
							// request is sent. An amount of "50.5" is sent as 50.5f together with
							// the password and the account id.
							try {
								manager.applyDrawal(Float.parseFloat(etMoney.getText().toString()),
										etPwd.getText().toString(), account.AccountId);
							} catch (NumberFormatException e) {
								ToastView.showToastShort("请输入提现金额");
							}
						}
					});
		} else {
			final EditText etAccount = addEditText(layout, "账号", InputType.TYPE_CLASS_TEXT);
			final EditText etName = addEditText(layout, "真实姓名", InputType.TYPE_CLASS_TEXT);
			// DrawalType 1 titles the dialog as Alipay; every other type is titled as WeChat.
			builder.setTitle(account.DrawalType == 1 ? "绑定支付宝账号" : "绑定微信账号").setPositiveButton("绑定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The typed account and name are sent as entered, together with the
							// card's DrawalType.
							manager.bandAccount(etAccount.getText().toString(), account.DrawalType,
									etName.getText().toString());
						}
					});
		}
		builder.show();
	}

	/**
	 * Adds one input row to the dialog layout and returns it, so the button handler can read the
	 * row when the button is tapped.
	 */
	private EditText addEditText(LinearLayout layout, String hint, int inputType) {
		EditText editText = new EditText(this);
		editText.setHint(hint);
		editText.setInputType(inputType);
		layout.addView(editText);
		return editText;
	}

	/**
	 * 下拉刷新 pullList
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter = new PullToRefreshBase.OnRefreshListener<ListView>() {
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Running requests are dismissed before the entries reload from pageStart.
			manager.mBusinessHttp.dismissAllAsyncTask();
			manager.walletDetail(pageStart);
		}
	};

	/**
	 * 当pullList滑到底部自动加载
	 */
	private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		public void onLastItemVisible() {
			manager.mBusinessHttp.dismissAllAsyncTask();
			// Scrolling to the bottom requests the page after pageNow.
			manager.walletDetail(pageNow + 1);
		}
	};
}
