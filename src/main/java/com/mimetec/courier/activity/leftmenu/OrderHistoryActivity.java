/*
 * Shows the courier's order history in a pull-to-refresh list whose rows are fetched page by page
 * through UserManager.queryOrderHistory. init sends the first query for pageStart, and onCreate
 * then binds the views and listeners. Replies come back to onSuccess or onError, keyed by
 * REQ_TYPEINT_ORDER_HISTORY. Pulling down reloads pageStart, and reaching the last visible row
 * asks for pageNow + 1. Both gestures first dismiss any pending tasks. A success hands the list
 * views, the adapter and the reply's data to pullListViewCallBack. A failure shows a toast, and if
 * nothing is listed yet it shows the error view for a retry.
 */
package com.mimetec.courier.activity.leftmenu;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.adapter.OrderHistoryListAdapter;
import com.mimetec.courier.activity.leftmenu.bean.OrderHistoryInfo;
import com.mimetec.courier.activity.leftmenu.bean.OrderHistoryResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:历史账单
 * */
public class OrderHistoryActivity extends BaseActivity implements
		BusinessHttp.ResultCallback, View.OnClickListener {
	/**
	 * Sends every history query. It is built with this activity passed in both arguments, and
	 * replies are then handled in onSuccess and onError.
	 */
	private UserManager manager;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private OrderHistoryListAdapter adapter;
	/**
	 * Its onChange re-queries the first page.
	 */
	private RefleshListObserver refleshListObserver;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new UserManager(this, this);
		setContentView(R.layout.order_history_activity);
		init();
		finview();
		listener();
	}

	private void init() {
		manager = new UserManager(this, this);
		// A Handler made on the UI thread makes the observer's onChange run on that thread.
		refleshListObserver = new RefleshListObserver(new Handler());
		manager.queryOrderHistory(pageStart);
	}
	
	private void finview() {
		contentLayout = findViewById(R.id.order_history_activity_layout);
		progressBar = (ProgressBar) findViewById(R.id.order_history_activity_progressBar);
		errorBtn = (ImageView) findViewById(R.id.order_history_activity_error);
		pullListView = (PullToRefreshListView) findViewById(R.id.order_history_activity_listview);
		// The adapter goes on the inner ListView that the pull-to-refresh wrapper hosts, not on
		// the wrapper itself.
		listView = pullListView.getRefreshableView();
		// The adapter starts empty, so onError's getCount() == 0 check holds until a page has been
		// shown.
		List<OrderHistoryInfo> list = new ArrayList<OrderHistoryInfo>();
		adapter = new OrderHistoryListAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void listener() {
		errorBtn.setOnClickListener(this);
		pullListView.setOnRefreshListener(refleshListenter);
		pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(refleshListObserver);
	}
	
	public void onSuccess(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_ORDER_HISTORY:
			OrderHistoryResBean resBean = (OrderHistoryResBean) obj;
			// A null reply passes null as the data rather than failing on resBean.data.
			pullListViewCallBack(pullListView, listView, adapter, bRequest,
					resBean, resBean != null ? resBean.data : null);
			break;
		}
	}

	public void onError(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_ORDER_HISTORY:
			BaseResBean resBean = (BaseResBean) obj;
			if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
				ToastView.showToastShort(resBean.getMsgInfo());
			} else {
				ToastView.showToastShort("查询失败!");
			}
			// The error view replaces the list only when no rows are shown, so a failed later page
			// keeps the rows already loaded.
			if(adapter.getCount() == 0) {
				showErrorView();
			}
			// Ends the refresh indicator so the list can be pulled again after a failure.
			pullListView.onRefreshComplete();
			break;
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_history_activity_error:
			showLoadView();
			// A retry always starts again from the first page, pageStart.
			manager.queryOrderHistory(pageStart);
			break;
		}
	}
	
	/**
	 * 下拉刷新 pullList
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter = new PullToRefreshBase.OnRefreshListener<ListView>() {
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pending requests of the manager's BusinessHttp are dismissed before the first page
			// is requested again.
			manager.mBusinessHttp.dismissAllAsyncTask();
			manager.queryOrderHistory(pageStart);
		}
	};
	
	/**
	 * 当pullList滑到底部自动加载
	 */
	private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		public void onLastItemVisible() {
			manager.mBusinessHttp.dismissAllAsyncTask();
			// Asks for the page after the current one, so a pageNow of 2 requests page 3.
			manager.queryOrderHistory(pageNow + 1);
		}
	};
	
	/**
	 * ListView 数据变化自动刷新
	 */
	class RefleshListObserver extends ContentObserver {
		public RefleshListObserver(Handler handler) {
			super(handler);
		}
	
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any change notice reloads from pageStart, not from the current page.
			manager.queryOrderHistory(pageStart);
		}
	}
}
