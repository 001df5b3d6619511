/*
 * Shows the ratings customers gave the logged-in courier, as a paged pull-to-refresh list.
 * onCreate sends the first request for ShareInfo.getUid() at pageStart. Results return through
 * onSuccess, and the base class's pullListViewCallBack merges them into the list. A pull reloads
 * from pageStart, reaching the bottom asks for pageNow + 1, and the error button retries the first
 * page.
 */
package com.mimetec.courier.activity.leftmenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.adapter.ImpressionListAdapter;
import com.mimetec.courier.activity.leftmenu.bean.CourierImpressionData;
import com.mimetec.courier.activity.leftmenu.bean.CourierImpressionResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @Description:我的评价（客户对快递员的评价）。
 * */
public class ImpressionActivity extends BaseActivity {
	private UserManager manager;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private ImpressionListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impression_activity);
		manager = new UserManager(this, this);
		findView();
		listener();
		manager.courierImpression(ShareInfo.getUid(), pageStart);
	}

	private void findView() {
		// Base-class view fields, set before the first request leaves onCreate.
		contentLayout = findViewById(R.id.impression_activity_layout);
		progressBar = (ProgressBar) findViewById(R.id.impression_activity_progressBar);
		errorBtn = (ImageView) findViewById(R.id.impression_activity_error);
		pullListView = (PullToRefreshListView) findViewById(R.id.impression_activity_listview);
		listView = pullListView.getRefreshableView();
		adapter = new ImpressionListAdapter(this, new ArrayList<CourierImpressionData>());
		listView.setAdapter(adapter);
	}

	private void listener() {
		errorBtn.setOnClickListener(this);
		pullListView.setOnRefreshListener(refleshListenter);
		pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_COURIER_IMPRESSION://评价列表
			CourierImpressionResBean resBean = (CourierImpressionResBean) obj;
			pullListViewCallBack(pullListView, listView, adapter, bRequest,
					resBean, resBean != null ? resBean.data : null);
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_COURIER_IMPRESSION:
			BaseResBean resBean = (BaseResBean) obj;
			if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
				ToastView.showToastShort(resBean.getMsgInfo());
			} else {
				ToastView.showToastShort("查询失败!");
			}
			// The error view appears only if no rows exist yet; a failed later page leaves the
			// loaded rows in place.
			if (adapter.getCount() == 0) {
				showErrorView();
			}
			// Ends the pull indicator for any failed load.
			pullListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.impression_activity_error:
			// Switches back to the loading view before retrying from the first page.
			showLoadView();
			manager.courierImpression(ShareInfo.getUid(), pageStart);
			break;
		}
	}

	/**
	 * 下拉刷新 pullList
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter = new PullToRefreshBase.OnRefreshListener<ListView>() {
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Running requests are dismissed before the first page is asked for again.
			manager.mBusinessHttp.dismissAllAsyncTask();
			manager.courierImpression(ShareInfo.getUid(), pageStart);
		}
	};

	/**
	 * 当pullList滑到底部自动加载
	 */
	private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		public void onLastItemVisible() {
			manager.mBusinessHttp.dismissAllAsyncTask();
			// Each scroll to the bottom requests the page after pageNow for the same uid.
			manager.courierImpression(ShareInfo.getUid(), pageNow + 1);
		}
	};
}
