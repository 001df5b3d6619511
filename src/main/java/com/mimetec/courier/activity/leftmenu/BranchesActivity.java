/*
 * Lets the courier pick a branch of the company named by the companyId extra, and returns it to
 * the caller. onCreate requests the first page of branches at once and, if the courier's position
 * is known, also the nearest branch. Both answers come back through onSuccess, told apart by
 * reqTypeInt. Paging goes through the base class's pullListViewCallBack: a pull or a search
 * reloads from pageStart, reaching the bottom asks for pageNow + 1, and every request carries the
 * current search text and cityName. A tap on a row or on the nearest-branch line ends the activity
 * through returnBranche.
 */
package com.mimetec.courier.activity.leftmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.adapter.BranchesListAdapter;
import com.mimetec.courier.activity.login.bean.BranchesInfo;
import com.mimetec.courier.activity.login.bean.BranchesResBean;
import com.mimetec.courier.activity.login.bean.NearBranchesResBean;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.task.ReportLoacalTask;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * @Description:选择网点。列出extra companyId所属公司的网点（可搜索、分页），有位置时显示最近的网点；
 * 选中后返回RESULT_OK，extra branche（BranchesInfo）、branchesId、branchesName、cityName
 * */
public class BranchesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private UserManager manager;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private BranchesListAdapter adapter;
	private EditText etSearch;
	private TextView tvNear;
	private String companyId;
	/**
	 * The app keeps no city anywhere it can be read (the location task holds its fix privately),
	 * so the lookups send an empty city and the result carries it back as is.
	 */
	private String cityName = "";
	private String search = "";
	/**
	 * Set only when the nearest-branch request succeeds with data; the nearest-branch line is made
	 * visible at the same moment.
	 */
	private BranchesInfo nearBranche;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.branches_activity);
		companyId = getIntent().getStringExtra("companyId");
		manager = new UserManager(this, this);
		findView();
		listener();
		// The first page goes out with an empty filter, since search starts empty.
		manager.getBranchesList(pageStart, companyId, cityName, search, false);
		// The nearest branch is asked for only once the courier's position is known (-1 until then).
		if (ReportLoacalTask.getLongitude() != -1 && ReportLoacalTask.getLatitude() != -1) {
			manager.getNearBranch(companyId, cityName, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude());
		}
	}

	private void findView() {
		// These base-class view fields are assigned before any request result can arrive.
		contentLayout = findViewById(R.id.branches_activity_layout);
		progressBar = (ProgressBar) findViewById(R.id.branches_activity_progressBar);
		errorBtn = (ImageView) findViewById(R.id.branches_activity_error);
		etSearch = (EditText) findViewById(R.id.branches_activity_search);
		tvNear = (TextView) findViewById(R.id.branches_activity_near);
		pullListView = (PullToRefreshListView) findViewById(R.id.branches_activity_listview);
		listView = pullListView.getRefreshableView();
		// Starts empty; pullListViewCallBack adds rows as pages arrive.
		adapter = new BranchesListAdapter(this, new ArrayList<BranchesInfo>());
		listView.setAdapter(adapter);
	}

	private void listener() {
		errorBtn.setOnClickListener(this);
		tvNear.setOnClickListener(this);
		findViewById(R.id.branches_activity_search_btn).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(refleshListenter);
		pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_BRANCHES_LIST://网点列表
			BranchesResBean resBean = (BranchesResBean) obj;
			// A null response still goes to the shared handler, with null as the page data.
			pullListViewCallBack(pullListView, listView, adapter, bRequest,
					resBean, resBean != null ? resBean.data : null);
			break;
		case UserManager.REQ_TYPEINT_NEAR_BRANCH://最近网点
			NearBranchesResBean nearBean = (NearBranchesResBean) obj;
			// A failed or empty answer changes nothing: the line stays as it was and nearBranche
			// keeps its earlier value.
			if (nearBean != null && nearBean.isSuccess() && nearBean.data != null) {
				nearBranche = nearBean.data;
				tvNear.setText("离您最近的网点：" + nearBranche.branchesName);
				tvNear.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object obj) {
		switch (bRequest.reqTypeInt) {
		// Only list failures are handled here; a failed nearest-branch lookup shows nothing.
		case UserManager.REQ_TYPEINT_BRANCHES_LIST:
			BaseResBean resBean = (BaseResBean) obj;
			if (resBean != null && !TextUtils.isEmpty(resBean.getMsgInfo())) {
				ToastView.showToastShort(resBean.getMsgInfo());
			} else {
				ToastView.showToastShort("获取网点列表失败!");
			}
			// The error view replaces the list only when no rows have been loaded yet. A failed
			// later page keeps the rows already shown.
			if (adapter.getCount() == 0) {
				showErrorView();
			}
			// Stops the pull indicator whether the failed load came from a pull, a scroll or a
			// search.
			pullListView.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.branches_activity_error:
			showLoadView();
			manager.getBranchesList(pageStart, companyId, cityName, search, false);
			break;
		case R.id.branches_activity_search_btn:
			// The trimmed text is stored in search, so later pulls and page loads keep the same
			// filter.
			search = etSearch.getText().toString().trim();
			showLoadView();
			// Running list requests are dismissed before the filtered first page is asked for.
			manager.mBusinessHttp.dismissAllAsyncTask();
			manager.getBranchesList(pageStart, companyId, cityName, search, false);
			break;
		case R.id.branches_activity_near:
			returnBranche(nearBranche);
			break;
		}
	}

	/**
	 * The position counts the pull header row, which BranchesListAdapter.getItem takes off.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		returnBranche(adapter.getItem(position));
	}

	/**
	 * Builds the result: the whole BranchesInfo under branche, plus its id, its name and cityName
	 * as separate extras.
	 */
	private void returnBranche(BranchesInfo branche) {
		Intent data = new Intent();
		data.putExtra("branche", branche);
		data.putExtra("branchesId", branche.branchesId);
		data.putExtra("branchesName", branche.branchesName);
		data.putExtra("cityName", cityName);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 下拉刷新 pullList
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter = new PullToRefreshBase.OnRefreshListener<ListView>() {
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull restarts at pageStart with the current search text.
			manager.mBusinessHttp.dismissAllAsyncTask();
			manager.getBranchesList(pageStart, companyId, cityName, search, false);
		}
	};

	/**
	 * 当pullList滑到底部自动加载
	 */
	private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		public void onLastItemVisible() {
			manager.mBusinessHttp.dismissAllAsyncTask();
			// Asks for the page after pageNow, the base-class field that tracks the last page
			// loaded.
			manager.getBranchesList(pageNow + 1, companyId, cityName, search, false);
		}
	};
}
