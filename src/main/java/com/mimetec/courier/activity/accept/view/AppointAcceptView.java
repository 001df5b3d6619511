/*
 * Shows the list of designated orders a courier can grab, with pull-down refresh, loading more
 * when the last row is reached, and a retry image. Requests go through an AcceptManager built with
 * this view as its callback. onSuccess and onError route replies by reqTypeInt to either the
 * grab-order branch or the list branch. A successful grab removes the row and broadcasts change
 * notifications on three content URIs; this view's own observer listens on one of them, so the
 * list reloads itself. The observer lives between onResume and onDestroy.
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

import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.accept.AppointPersonActivity;
import com.mimetec.courier.activity.accept.adapter.AppointAcceptViewListAdapter;
import com.mimetec.courier.activity.accept.bean.AcceptOrderResBean;
import com.mimetec.courier.activity.accept.bean.AppointListResBean;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.task.ReportLoacalTask;
import com.mimetec.courier.util.BusinessRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 指定抢单
 */
public class AppointAcceptView extends AcceptBaseView implements View.OnClickListener {
    private PullToRefreshListView pullListView;
    private ListView listView;
    private AppointAcceptViewListAdapter adapter;
    private Context context;
    private AcceptManager manager;
    /**
     * Listens for change notifications on the point-accept URI once onResume registers it, and
     * reloads the list when one arrives.
     */
    private RefleshListObserver refleshListObserver;

    /**
     * 下拉刷新监听 刷新时执行
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getAppointList(false, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude(), pageStart);
        }
    };
    /**
     * 上拉刷新监听，自动触发刷新，执行加载数据事件
     */
    private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getAppointList(false, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude(), pageNow + 1);
        }
    };

    public AppointAcceptView(Context context) {
        this(context, null);
    }

    public AppointAcceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findView();
        listener();
        // new Handler() binds to the looper of the thread that constructs the view, and onChange
        // is delivered there.
        refleshListObserver = new RefleshListObserver(new Handler());
        // The listeners and the observer read manager only when they fire, which happens after the
        // constructor has returned.
        manager = new AcceptManager(context, this);
    }

    /**
     * 查找控件
     */
    private void findView() {
        View view = LayoutInflater.from(context).inflate(R.layout.appoint_accept_view, this, true);
        contentLayout = view.findViewById(R.id.appoint_accept_view_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.appoint_accept_view_progressBar);
        errorBtn = (ImageView) view.findViewById(R.id.appoint_accept_view_error_img);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.appoint_accept_view_listview);
        listView = pullListView.getRefreshableView();
        // The adapter starts with an empty list and takes this view as its click listener, so row
        // buttons come back to onClick.
        adapter = new AppointAcceptViewListAdapter(context, new ArrayList<SnapUpInfo>(), this);
        listView.setAdapter(adapter);
    }

    /**
     * 事件监听
     */
    private void listener() {
        pullListView.setOnRefreshListener(refleshListenter);
        pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
        errorBtn.setOnClickListener(this);
    }

    @Override
    public void reflesh() {
        // loadData does nothing after the first call unless first is reset, while startTask runs
        // on every reflesh.
        loadData();
        startTask();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The first flag makes the initial load happen once; the error image sets it back to true
        // to retry.
        if (first) {
            first = false;
            showLoadView();
            // A value of -1 in either coordinate is treated as an unread location: the error view
            // shows and no request is sent. For example, longitude 120.1 with latitude -1 stops
            // here.
            if (ReportLoacalTask.getLongitude() == -1 || ReportLoacalTask.getLatitude() == -1) {
                showErrorView();
                ToastView.showToastShort("位置信息读取失败");
                return;
            }

            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getAppointList(false, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude(), pageStart);
        }
    }

    // 网络回调
    @Override
    public void onSuccess(BusinessRequest bRequest, Object object) {
        switch (bRequest.reqTypeInt) {
            case AcceptManager.REQ_TYPEINT_ACCEPT_ORDER:// 抢单返回
                AcceptOrderResBean aoResBean = (AcceptOrderResBean) object;
                if (aoResBean != null && aoResBean.isSuccess()) {
                    // reqTypeInt2 is used as the adapter row of the accepted order, so it has to
                    // match the position given to acceptOrder in onClick.
                    int position = bRequest.reqTypeInt2;
                    adapter.removeData(position);
                    adapter.notifyDataSetChanged();
                    // This view observes the point-accept URI, so its own observer also reloads
                    // pageStart through getAppointList(true, ...).
                    getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_ALLOW_ACCEPT_LIST, null); // 通知允许抢单列表刷新
                    getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_POINT_ACCEPT_LIST, null); // 通知指定抢单列表刷新
                    getContext().getContentResolver().notifyChange(ShareConf.URI_REFLESH_MYORDER_LIST, null); // 通知已抢单列表刷新
                    if (!TextUtils.isEmpty(aoResBean.getMsgInfo()))
                        ToastView.showToastShort(aoResBean.getMsgInfo());
                } else {
                    if (aoResBean != null && !TextUtils.isEmpty(aoResBean.getMsgInfo()))
                        ToastView.showToastShort(aoResBean.getMsgInfo());
                    else
                        ToastView.showToastShort("抢单失败");
                }
                break;
            case AcceptManager.REQ_TYPEINT_APPOINT_LIST:// 查询指定订单请求返回
                AppointListResBean resbean = (AppointListResBean) object;
                // A null body passes null data on, leaving the empty case to pullListViewCallBack.
                pullListViewCallBack(pullListView, listView, adapter, bRequest, resbean, resbean != null ? resbean.data : null);
                break;
        }
    }

    @Override
    public void onError(BusinessRequest bRequest, Object object) {
        switch (bRequest.reqTypeInt) {
            case AcceptManager.REQ_TYPEINT_ACCEPT_ORDER:// 抢单返回
                BaseResBean aoResBean = (BaseResBean) object;
                if (aoResBean != null && !TextUtils.isEmpty(aoResBean.getMsgInfo()))
                    ToastView.showToastShort(aoResBean.getMsgInfo());
                else
                    ToastView.showToastShort("抢单失败");
                break;
            case AcceptManager.REQ_TYPEINT_APPOINT_LIST:// 查询指定订单请求返回
                // The refresh indicator is stopped first, whether or not the error view follows.
                pullListView.onRefreshComplete();
                BaseResBean resbean = (BaseResBean) object;
                // With no rows on screen the error view replaces the list; when rows remain, a
                // toast reports the failure instead.
                if (adapter.getCount() == 0) {
                    showErrorView();
                } else {
                    if (resbean != null && !TextUtils.isEmpty(resbean.getMsgInfo()))
                        ToastView.showToastShort(resbean.getMsgInfo());
                    else
                        ToastView.showToastShort("查询指定订单失败");
                }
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
        getContext().getContentResolver().registerContentObserver(ShareConf.URI_REFLESH_POINT_ACCEPT_LIST, true, refleshListObserver);
    }

    @Override
    public void onDestroy() {
        getContext().getContentResolver().unregisterContentObserver(refleshListObserver);
        stop = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appoint_accept_listview_item_accept_btn:// 抢单
                // The button's tag holds the row position as an Integer; a tag of any other type
                // would throw here.
                int position = (Integer) v.getTag();
                SnapUpInfo info = adapter.getItem(position);
                if (info != null) {
                    // Type 1 grabs the order at once, type 2 opens AppointPersonActivity with the
                    // OrderId, and any other type does nothing.
                    int courierType = ShareInfo.getCourierType();
                    if (courierType == 1) { // 正式配送员
                        manager.acceptOrder(position, info.OrderId);
                    } else if (courierType == 2) {// 准配送员
                        Intent intent = new Intent(context, AppointPersonActivity.class);
                        intent.putExtra("OrderId", info.OrderId);
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.appoint_accept_view_error_img:
                // Resetting first lets loadData run its whole path again, including the location
                // check.
                first = true;
                loadData();
                break;
        }
    }

    @Override
    public void refleshList() {
        // Any exception from the reload is printed and swallowed, so callers see no failure.
        try {
            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getAppointList(false, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude(), pageStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class RefleshListObserver extends ContentObserver {

        public RefleshListObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Unlike the pull listeners, this reload skips dismissAllAsyncTask and passes true as
            // its first argument.
            manager.getAppointList(true, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude(), pageStart);
        }

    }

}
