/*
 * Shows the orders that can still be grabbed and handles grabbing them. reflesh does the first
 * load once and starts the 60-second timer, whose ticks call refleshList. Pull-down asks for
 * pageStart, scrolling to the end asks for pageNow+1, and onSuccess passes list replies to
 * pullListViewCallBack. Taps on the accept buttons reach onClick through the adapter. A successful
 * grab removes the row and notifies content URIs. One of those URIs is watched by this view's own
 * observer, so the list reloads from the first page. The observer is registered in onResume and
 * unregistered in onDestroy.
 */
package com.mimetec.courier.activity.accept.view;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.AppointPersonActivity;
import com.mimetec.courier.activity.accept.adapter.AllowAcceptViewListAdapter;
import com.mimetec.courier.activity.accept.bean.AcceptOrderResBean;
import com.mimetec.courier.activity.accept.bean.AcceptRedPacketResBean;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.activity.accept.bean.SnapUpListResBean;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.common.CustomToastView;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.task.ReportLoacalTask;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.AcceptRedPacketDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 *可抢单子页面
 *
 */
public class AllowAcceptView extends AcceptBaseView implements View.OnClickListener{
	
	private MainActivity context;

	private PullToRefreshListView pullListView;
	private ListView listView;
	private AllowAcceptViewListAdapter adapter;
	
	private RelativeLayout relayout;

	private AcceptManager manager;
	
	private RefleshListObserver refleshListObserver;
	
	/**
	 * 红包接单对话框
	 */
	private AcceptRedPacketDialog dialog;
	
	/*******************************刷新监听*********************************/
	/**
	 * 下拉刷新
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter=new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			manager.mBusinessHttp.dismissAllAsyncTask();
			listview_footer_more.setVisibility(View.VISIBLE);
			// Pull-down always asks for pageStart, which pullListViewCallBack treats as a replace
			// rather than an append.
			manager.getAllowList(false,ReportLoacalTask.getLongitude(),ReportLoacalTask.getLatitude(), pageStart);
		}
	};
	/**
	 * 上拉加载更多
	 */
	private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener=new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			manager.mBusinessHttp.dismissAllAsyncTask();
			listview_footer_more.setVisibility(View.VISIBLE);
			// Asks for the page after the last one that returned rows.
			manager.getAllowList(false,ReportLoacalTask.getLongitude(),ReportLoacalTask.getLatitude(), pageNow+1);
		}
	};
	/*********************************end刷新监听********************************************/
	private void findView() {
		// The panels assigned here are the views that the base class's show methods switch on and
		// off.
		View view=LayoutInflater.from(context).inflate(R.layout.allow_accept_view, this, true);
		relayout=(RelativeLayout) view.findViewById(R.id.allow_accept_view_relayout);
		contentLayout=view.findViewById(R.id.allow_accept_view_layout);
		progressBar=(ProgressBar) view.findViewById(R.id.allow_accept_view_progressBar);
		errorBtn=(ImageView) view.findViewById(R.id.allow_accept_view_error_img);
		pullListView=(PullToRefreshListView) view.findViewById(R.id.allow_accept_view_listview);
		listView=pullListView.getRefreshableView();
		// The adapter gets this view as its click listener, so taps on item buttons come to
		// onClick.
		adapter=new AllowAcceptViewListAdapter(context, new ArrayList<SnapUpInfo>(), this);
		listView.setAdapter(adapter);
	}
	
	private void listener() {
		pullListView.setOnRefreshListener(refleshListenter);
		pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
		errorBtn.setOnClickListener(this);
	}
	
	public AllowAcceptView(Context context) {
		this(context, null);
	}
	
	public AllowAcceptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The constructor needs a MainActivity context; any other Context makes this cast throw.
		this.context=(MainActivity) context;
		findView();
		listener();
		// The observer's handler is tied to the constructing thread, so onChange runs there.
		refleshListObserver=new RefleshListObserver(new Handler());
		manager=new AcceptManager(context, this);
	}

	
	@Override
	public void reflesh() {
		// loadData acts only while first is true and startTask only when no timer runs, so calling
		// reflesh again repeats neither.
		loadData();
		startTask();
	}
	
	private void loadData(){
		if(first){
			first=false;
			showLoadView();
			// A longitude or latitude of -1 means there is no position, so the error panel and a
			// toast take the place of a request.
			if(ReportLoacalTask.getLongitude()==-1 || ReportLoacalTask.getLatitude()==-1){
				showErrorView();
				ToastView.showToastShort("位置信息读取失败");
			}else{
				manager.mBusinessHttp.dismissAllAsyncTask();
				manager.getAllowList(false,ReportLoacalTask.getLongitude(),ReportLoacalTask.getLatitude(), pageStart);
			}
		}
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		// reqTypeInt tells which manager call the response belongs to; reqTypeInt2 is the page
		// number for list calls and the row position for grab calls.
		switch (bRequest.reqTypeInt) {
		case AcceptManager.REQ_TYPEINT_ALLOW_LIST://接单列表
			SnapUpListResBean resbean=(SnapUpListResBean) object;
			pullListViewCallBack(pullListView,listView,adapter,bRequest,resbean,resbean!=null ? resbean.data : null);
			break;
		case AcceptManager.REQ_TYPEINT_ACCEPT_ORDER://接单
			AcceptOrderResBean aoResBean=(AcceptOrderResBean) object;
			if(aoResBean!=null && aoResBean.isSuccess()){
				// The position is the row index that onClick passed to acceptOrder.
				int position=bRequest.reqTypeInt2;
				adapter.removeData(position);
				adapter.notifyDataSetChanged();
				//刷新订单列表
				getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_ALLOW_ACCEPT_LIST, null);
				getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_POINT_ACCEPT_LIST, null);
				getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_MYORDER_LIST, null);
				if(!TextUtils.isEmpty(aoResBean.getMsgInfo())){
					ToastView.showToastShort(aoResBean.getMsgInfo());
				}
			}else{//抢单失败处理
				if(aoResBean!=null && !TextUtils.isEmpty(aoResBean.getMsgInfo())){
					ToastView.showToastShort(aoResBean.getMsgInfo());
				}else{
					ToastView.showToastShort("抢单失败");
				}
			}
			break;
		case AcceptManager.REQ_TYPEINT_ACCEPT_RED_PACKET://红包接单
			AcceptRedPacketResBean arpbean=(AcceptRedPacketResBean) object;
			if(arpbean!=null && arpbean.isSuccess()){
				int position=bRequest.reqTypeInt2;
				adapter.removeData(position);
				adapter.notifyDataSetChanged();
				//刷新订单列表
				getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_MYORDER_LIST, null);
				if(dialog!=null){
					// A missing or empty AcceptMsg falls back to a fixed success text.
					if(arpbean.data!=null &&  !TextUtils.isEmpty(arpbean.data.AcceptMsg)){
						dialog.resTips=arpbean.data.AcceptMsg;
					}else{
						dialog.resTips="红包抢成功";
					}
					dialog.success=true;
				}
			}else{
				if(arpbean!=null && arpbean.data!=null && !TextUtils.isEmpty(arpbean.data.AcceptMsg)){
					dialog.resTips=arpbean.data.AcceptMsg;
				}else{
					dialog.resTips="抱歉，红包抢失败！";
				}
				dialog.success=false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case AcceptManager.REQ_TYPEINT_ALLOW_LIST://列表请求
			// Only the pull indicator is stopped; the error panel is shown only when no rows are
			// displayed.
			pullListView.onRefreshComplete();
			if (adapter.getCount() == 0) {
				showErrorView();
			}
			break;
		case AcceptManager.REQ_TYPEINT_ACCEPT_ORDER://接单
			BaseResBean aoResBean=(BaseResBean) object;
			if(aoResBean!=null  && !TextUtils.isEmpty(aoResBean.getMsgInfo())){
				ToastView.showToastShort(aoResBean.getMsgInfo());
			}else{
				ToastView.showToastShort("抢单失败");
			}
			break;
		case AcceptManager.REQ_TYPEINT_ACCEPT_RED_PACKET://红包接单
			AcceptRedPacketResBean arpbean=(AcceptRedPacketResBean) object;
			if(arpbean!=null  && arpbean.data!=null && !TextUtils.isEmpty(arpbean.data.AcceptMsg)){
				// A failed red-packet request shows a custom toast over relayout and closes the
				// dialog.
				CustomToastView.show(relayout,false, arpbean.data.AcceptMsg);
			}else{
				CustomToastView.show(relayout,false, "抱歉，红包抢失败！");
			}
			if(dialog!=null){
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	public void onResume() {
		// Registered once however often the view resumes; onDestroy unregisters it.
		getContext().getContentResolver().unregisterContentObserver(refleshListObserver);
		getContext().getContentResolver().registerContentObserver(ShareConf.URI_REFLESH_ALLOW_ACCEPT_LIST, true, refleshListObserver);
	}
	
	@Override
	public void onDestroy() {
		//注销notify监听
		getContext().getContentResolver().unregisterContentObserver(refleshListObserver);
		// Setting the flag and calling stopTask end the timer thread after its current sleep.
		stop=true;
		stopTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allow_accept_listview_item_accept_btn://普通抢单按钮
			// The tag is the row position set by the item's refleshUI.
			int position=(Integer) v.getTag();
			SnapUpInfo info=adapter.getItem(position);
			if(info!=null){
				// Courier type 1 grabs the order at once, type 2 opens AppointPersonActivity with
				// the order id, and any other type does nothing.
				int courierType=ShareInfo.getCourierType();
				if(courierType==1){
					manager.acceptOrder(position,info.OrderId);
				}else if(courierType==2){
					Intent intent=new Intent(context,AppointPersonActivity.class);
					intent.putExtra("OrderId",info.OrderId);
					context.startActivity(intent);
				}
			}
			break;
		case R.id.allow_accept_listview_item_red_packet_accept_btn://红包接单按钮
			int redPacketPosition=(Integer) v.getTag();
			SnapUpInfo redPacketInfo=adapter.getItem(redPacketPosition);
			// A new dialog and request start only when no dialog is showing, so taps while one is
			// open are ignored.
			if(redPacketInfo!=null && (dialog==null || dialog!=null && !dialog.isShowing())){
				dialog=new AcceptRedPacketDialog(context, context.getPhoneWidthPixels());
				dialog.relayout=relayout;
				dialog.show();
				manager.acceptRedPacket(redPacketPosition, redPacketInfo.OrderId);
			}
			break;
		case R.id.allow_accept_view_error_img://错误重新加载按钮
			// Resetting first lets loadData run again after an error.
			first=true;
			loadData();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void refleshList() {
		// This runs on each timer tick and reloads from pageStart; any exception is printed so the
		// tick cannot break the handler.
		try {
			manager.mBusinessHttp.dismissAllAsyncTask();
			manager.getAllowList(false,ReportLoacalTask.getLongitude(),ReportLoacalTask.getLatitude(), pageStart);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 收到外部通知后重新请求数据列表
	 */
	class RefleshListObserver extends ContentObserver{
		public RefleshListObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Reloads from pageStart each time the watched URI, or a URI under it, changes.
			manager.getAllowList(true,ReportLoacalTask.getLongitude(),ReportLoacalTask.getLatitude(), pageStart);
		}
	}
}
