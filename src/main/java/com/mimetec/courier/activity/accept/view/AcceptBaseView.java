/*
 * Base for the order-list views. It holds the shared panels (loading, error or empty, content), a
 * footer for loading more, the paging state, and a handler that calls refleshList when it gets
 * message 1. startTask starts a RefleshTask that sends that message every 60 seconds, and stopTask
 * sets that thread's flag and drops it. pullListViewCallBack turns a list response into adapter
 * and panel changes, hides the footer and ends the pull. Subclasses assign the panel views and
 * implement the refresh and lifecycle methods.
 */
package com.mimetec.courier.activity.accept.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.common.InitParams;
import com.common.util.CollectionsUtils;
import com.common.util.DateUtils;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.task.RefleshTask;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.BasePullListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单ViewBase类
 */
public abstract class AcceptBaseView extends LinearLayout implements BusinessHttp.ResultCallback{

	public RefleshTask refleshThread;//定时刷新线程
	public boolean stop=false;//定时刷新线程的挂起停止标识
	
	public View contentLayout;//中间主页面
	public View listview_footer_more;//列表底部
	public ProgressBar progressBar;//正在加载对话框
	public ImageView errorBtn;//错误重新加载按钮
	public boolean loadError=false;//数据加载标志
	public int pageStart=BusinessRequest.PAGE_START_1;//默认第一页
	/**
	 * Set from the request's page number after each non-empty response; subclasses ask for
	 * pageNow+1 to load more.
	 */
	public int pageNow=1;//默认第一页
	
	/**
	 * Last-updated text on the pull header, stamped each time the first page returns rows.
	 */
	public String mlabelHead;
	/**
	 * Subclasses load only while this is true; setting it back to true allows one more initial
	 * load.
	 */
	public boolean first=true;
	
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refleshList();
				break;

			default:
				break;
			}
		}
	};
	
	public AcceptBaseView(Context context) {
		this(context, null);
	}
	
	public AcceptBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer is inflated here; the single-argument constructor comes through this one too,
		// and the list callbacks set its visibility.
		listview_footer_more=LayoutInflater.from(context).inflate(R.layout.listview_footer_more, null, false);
		listview_footer_more.setVisibility(View.GONE);
	}
	
	/**
	 * 线程启动
	 */
	public void startTask(){
		// A new thread starts only when there is none or the current one was told to stop, so
		// repeated calls while one runs start nothing extra.
		if(refleshThread==null || refleshThread.stop){
			if(refleshThread!=null){
				refleshThread.stop=true;
			}
			refleshThread=new RefleshTask(handler);
			refleshThread.start();
		}
	}
	
	/**
	 * 线程停止
	 */
	public void stopTask(){
		if(refleshThread!=null){
			refleshThread.stop=true;
		}
		// Dropping the reference lets the next startTask create a fresh thread; the old one ends
		// after its current sleep without sending.
		refleshThread=null;
	}

	/**
	 * 错误界面显示
	 */
	public void showErrorView(){
		// Only this panel sets loadError; every other show method clears it.
		loadError=true;
		if(errorBtn!=null){
			errorBtn.setImageResource(InitParams.load_data_error);
			errorBtn.setVisibility(View.VISIBLE);
		}
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
		if(contentLayout!=null){
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 无数据界面显示
	 */
	public void showNoDataView(){
		loadError=false;
		if(errorBtn!=null){
			errorBtn.setImageResource(InitParams.no_data);
			errorBtn.setVisibility(View.VISIBLE);
		}
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
		if(contentLayout!=null){
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 无数据界面显示
	 */
	public void showNoDataView(int txEn){
		// txEn is an image resource shown on the error button instead of the default no-data
		// image.
		loadError=false;
		if(errorBtn!=null){
			errorBtn.setImageResource(txEn);
			errorBtn.setVisibility(View.VISIBLE);
		}
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
		if(contentLayout!=null){
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 加载中界面显示
	 */
	public void showLoadView(){
		loadError=false;
		if(errorBtn!=null){
			errorBtn.setVisibility(View.GONE);
		}
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
		if(contentLayout!=null){
			contentLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 正常加载显示
	 */
	public void showContentView(){
		loadError=false;
		if(errorBtn!=null){
			errorBtn.setVisibility(View.GONE);
		}
		if(progressBar!=null){
			progressBar.setVisibility(View.GONE);
		}
		if(contentLayout!=null){
			contentLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 加载后回调解析
	 * @param pullListView
	 * @param listView
	 * @param adapter 
	 * @param bRequest
	 * @param baseResBean 结果，返回错误需要显示对话框
	 * @param list 列表数据，为空需要显示无数据界面
	 */
	@SuppressWarnings("unchecked")
	public void pullListViewCallBack(PullToRefreshListView pullListView, ListView listView, BasePullListAdapter adapter, BusinessRequest bRequest, BaseResBean baseResBean,List<?> list) {
		//数据加载成功
		if(baseResBean!=null && baseResBean.isSuccess()){
			if(!CollectionsUtils.isEmpty(list)){//有数据返回
				// reqTypeInt2 is the page the request asked for, so pageNow moves only when a page
				// returns rows; if pageNow is 2 and page 3 comes back empty, pageNow stays 2 and
				// the next scroll asks for page 3 again.
				pageNow=bRequest.reqTypeInt2;
				// The first page replaces the adapter's rows; later pages are appended.
				if(pageNow==pageStart){//第一页
					mlabelHead=DateUtils.getNowPullToRefreshTime();
					pullListView.getLoadingLayoutProxy()
					.setLastUpdatedLabel(mlabelHead);
					adapter.setData(list);
				}else{//非第一页，直接增加数据
					adapter.addData(list);;
				}
				adapter.notifyDataSetChanged();
				showContentView();
			}else{//没有数据返回
				// pageNow was not updated for an empty list, so the request's own page number
				// decides whether this was the first page.
				if(bRequest.reqTypeInt2==pageStart){//第一页没数据
					//展示背景(防止报错)
					adapter.setData(new ArrayList<Object>());
					showNoDataView();
				}else{
					// An empty later page shows the no-data panel only if no rows are shown;
					// otherwise it only reports that all data is loaded.
					if(adapter.getCount()==0){
						showNoDataView();
					}else{
						//已经全部加载完成了
						ToastView.showToastShort(R.string.pro_all_data_loaded);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}else{//数据加载失败
			// On failure the error panel replaces the list only when it is empty; rows already
			// shown stay, and a toast gives the server message or a fixed text.
			if(adapter.getCount()==0){//没有数据
				showErrorView();
			}else{//有数据，用对话框提示
				if(baseResBean!=null && !TextUtils.isEmpty(baseResBean.getMsgInfo())){
					ToastView.showToastShort(baseResBean.getMsgInfo());
				}else{
					ToastView.showToastShort("数据加载失败");
				}
			}
		}
		// Runs on both the success and the failure path, so the footer and the pull indicator
		// always stop.
		listview_footer_more.setVisibility(View.GONE);
		pullListView.onRefreshComplete();
	}
	
	
	/**
	 * 界面刷新
	 */
	public abstract void refleshList();
	/**
	 * 数据请求刷新
	 */
	public abstract void reflesh();
	
	/**
	 * 数据刷新
	 */
	public abstract void onResume();
	
	/**
	 * 销毁
	 */
	public abstract void onDestroy();

	
}
