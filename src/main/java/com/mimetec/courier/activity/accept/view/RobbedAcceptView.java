/*
 * Shows the orders the courier has already grabbed, with pull-down refresh, loading more at the
 * last row, and a retry image. All of these fetch through an AcceptManager that reports back to
 * onSuccess and onError. Each row offers two buttons routed to onClick: one opens
 * AcquiringActivity for the order, and the other asks for confirmation in a QuestionDialog before
 * dialling the contact phone. The dialog's OK button returns to the same onClick, which relies on
 * the mobile field set when the dialog was built. A content observer on the my-order URI, active
 * between onResume and onDestroy, reloads the list when notified.
 */
package com.mimetec.courier.activity.accept.view;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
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
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.AcquiringActivity;
import com.mimetec.courier.activity.accept.adapter.RobbedAcceptViewListAdapter;
import com.mimetec.courier.activity.accept.bean.MyOrderListResBean;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.task.ReportLoacalTask;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.view.QuestionDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 已抢单
 */
public class RobbedAcceptView extends AcceptBaseView implements View.OnClickListener {
    private PullToRefreshListView pullListView;
    private ListView listView;
    private RobbedAcceptViewListAdapter adapter;
    private MainActivity context;
    private AcceptManager manager;
    private RefleshListObserver refleshListObserver;

    /**
     * 下拉刷新监听 刷新时执行
     */
    private PullToRefreshBase.OnRefreshListener<ListView> refleshListenter = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getMyOrderList(false, pageStart, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude());
        }
    };
    /**
     * 上拉刷新监听，自动触发刷新，执行加载数据事件
     */
    private PullToRefreshBase.OnLastItemVisibleListener listItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getMyOrderList(false, pageNow + 1, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude());
        }
    };

    public RobbedAcceptView(Context context) {
        this(context, null);
    }

    public RobbedAcceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be hosted by MainActivity, and any other context throws
        // ClassCastException here; getPhoneWidthPixels is later read from it.
        this.context = (MainActivity) context;
        findView();
        listener();
        // onChange runs through this Handler, on the looper of the thread that builds the view.
        refleshListObserver = new RefleshListObserver(new Handler());
        manager = new AcceptManager(context, this);
    }

    /**
     * 查找控件
     */
    private void findView() {
        View view = LayoutInflater.from(context).inflate(R.layout.robbed_accept_view, this, true);
        contentLayout = view.findViewById(R.id.robbed_accept_view_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.robbed_accept_view_progressBar);
        errorBtn = (ImageView) view.findViewById(R.id.robbed_accept_view_error_img);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.robbed_accept_view_listview);
        listView = pullListView.getRefreshableView();
        adapter = new RobbedAcceptViewListAdapter(context, new ArrayList<SnapUpInfo>(), this);
        listView.setAdapter(adapter);
    }

    /**
     * 事件监听
     */
    private void listener() {
        pullListView.setOnRefreshListener(refleshListenter);
        pullListView.setOnLastItemVisibleListener(listItemVisibleListener);
        // Retry resets first so that loadData repeats the full first-load path, including the
        // location check.
        errorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                first = true;
                loadData();
            }
        });
    }

    @Override
    public void reflesh() {
        // Only the first call, or one after a retry, reaches the request in loadData; startTask
        // runs every time.
        loadData();
        startTask();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (first) {
            first = false;
            showLoadView();

            // A value of -1 in either coordinate counts as an unread location: the error view
            // shows and no list request is sent.
            if (ReportLoacalTask.getLongitude() == -1 || ReportLoacalTask.getLatitude() == -1) {
                showErrorView();
                ToastView.showToastShort("位置信息读取失败");
                return;
            }

            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getMyOrderList(false, pageStart, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude());
        }
    }

    // 网络回调

    @Override
    public void onSuccess(BusinessRequest bRequest, Object object) {
        switch (bRequest.reqTypeInt) {
            case AcceptManager.REQ_TYPEINT_MYORDER_LIST:// 已抢单列表返回
                MyOrderListResBean resbean = (MyOrderListResBean) object;
                // A null response passes null data on to pullListViewCallBack.
                pullListViewCallBack(pullListView, listView, adapter, bRequest, resbean, resbean != null ? resbean.data : null);
                break;
        }
    }

    @Override
    public void onError(BusinessRequest bRequest, Object object) {
        switch (bRequest.reqTypeInt) {
            case AcceptManager.REQ_TYPEINT_MYORDER_LIST:// 已抢单列表返回
                pullListView.onRefreshComplete();
                // Failures are silent while rows exist; only an empty list switches to the error
                // view.
                if (adapter.getCount() == 0) {
                    showErrorView();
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
        getContext().getContentResolver().unregisterContentObserver(refleshListObserver);
        getContext().getContentResolver().registerContentObserver(ShareConf.URI_REFLESH_MYORDER_LIST, true, refleshListObserver);
    }

    @Override
    public void onDestroy() {
        getContext().getContentResolver().unregisterContentObserver(refleshListObserver);
        stop = true;
    }

    /**
     * Shared between the call button and the dialog's OK button; the call-button branch sets both
     * before the OK branch can use them.
     */
    private QuestionDialog dialog;
    private String mobile;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.robbed_accept_listview_item_accept_btn:// 接单
                int position = (Integer) v.getTag();
                SnapUpInfo info = adapter.getItem(position);
                if (info != null) {
                    // 跳转至签收页面
                    Intent intent = new Intent(context, AcquiringActivity.class);
                    intent.putExtra("OrderId", info.OrderId);
                    // OrderState is sent along with the OrderId so the signing screen receives
                    // both.
                    intent.putExtra("OrderState", info.OrderState);
                    context.startActivity(intent);
                }
                break;
            case R.id.robbed_accept_listview_item_call_btn:// 拨打电话，先弹出确认对话框
                position = (Integer) v.getTag();
                info = adapter.getItem(position);
                // A missing item or an empty phone number produces a toast and no dialog.
                if (info == null || TextUtils.isEmpty(info.LinkPhone)) {
                    ToastView.showToastShort("无效的电话号码！");
                } else {
                    mobile = info.LinkPhone;
                    // This view is the dialog's click listener, which is how tips_dialog_ok
                    // reaches this onClick; the dialog width comes from getPhoneWidthPixels.
                    dialog = new QuestionDialog(context, this, "您确定拨打电话" + info.LinkPhone + "吗？", null, context.getPhoneWidthPixels());
                    dialog.show();
                }
                break;
            case R.id.tips_dialog_ok:// 确认对话框的ok按钮
                // Dismisses the dialog built by the most recent call-button click, then dials the
                // number stored with it.
                dialog.dismiss();
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void refleshList() {
        // Exceptions from the reload are printed and swallowed.
        try {
            manager.mBusinessHttp.dismissAllAsyncTask();
            manager.getMyOrderList(false, pageStart, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude());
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
            // Reloads pageStart with true as the first argument, without dismissing pending tasks
            // first.
            manager.getMyOrderList(true, pageStart, ReportLoacalTask.getLongitude(), ReportLoacalTask.getLatitude());
        }

    }
}
