/*
 * Common base for screens. Each instance sits in the static mListActivity from onCreate until
 * onDestroy and reports resume and pause to MobclickAgent. Subclasses override the empty click and
 * ResultCallback hooks. The four show*View methods switch among the error or no-data image, the
 * progress bar and the content layout, skipping any view a subclass left null.
 * pullListViewCallBack turns a paged list reply into adapter updates, state views and toasts, and
 * always ends the pull-to-refresh animation.
 */
package com.mimetec.courier.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.common.InitParams;
import com.common.util.CollectionsUtils;
import com.common.util.DateUtils;
import com.common.view.ToastView;
import com.mimetec.courier.R;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements View.OnClickListener, BusinessHttp.ResultCallback {
    /**
     * 当前页面
     */
    public int pageStart = BusinessRequest.PAGE_START_1;
    /**
     * Records the page of the last non-empty successful reply, taken from the request's
     * reqTypeInt2.
     */
    public int pageNow = 1;

    /**
     * list列表底部的foot布局
     */
    public View listview_footer_more;

    /**
     * 主布局
     */
    public View contentLayout;

    /**
     * 进度条
     */
    public ProgressBar progressBar;

    /**
     * 错误按钮ImageView
     */
    public ImageView errorBtn;

    /**
     * 加载数据是否有错误标识
     */
    public boolean loadError = false;

    /**
     * 进入用户拍照取得的图片路径
     */
    public static String picPath;

    /**
     * 当前打开的Activity列表
     */
    public static List<Activity> mListActivity = new ArrayList<Activity>();

    /**
     * Last-updated label text, set only when the start page is loaded with data.
     */
    public String mlabelHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable.
        getWindow().setBackgroundDrawable(null);

        // Inflated hidden here; pullListViewCallBack makes it visible after any successful reply.
        listview_footer_more = LayoutInflater.from(BaseActivity.this).inflate(R.layout.listview_footer_more, null, false);
        listview_footer_more.setVisibility(View.GONE);

        // Removed again in onDestroy, so the list holds only activities not yet destroyed.
        mListActivity.add(this);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSuccess(BusinessRequest bRequest, Object object) {
    }

    @Override
    public void onError(BusinessRequest bRequest, Object object) {
    }

    @Override
    public Object onPreExecute(BusinessRequest bRequest) {
        // With isOnlyOnPreExecute, this null becomes the task result, and RequestTask then reports
        // it through onError.
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy().
        mListActivity.remove(this);
        super.onDestroy();
    }

    /**
     * @return 当前手机的横向像素
     */
    public int getPhoneWidthPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * @return 当前手机的竖向像素
     */
    public int getPhoneHeightPixels() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * 显示错误View
     */
    public void showErrorView() {
        // Only the error view sets loadError; the other three state views clear it.
        loadError = true;

        if (errorBtn != null) {
            errorBtn.setImageResource(InitParams.load_data_error);
            errorBtn.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示没有数据显示View
     */
    public void showNoDataView() {
        loadError = false;

        if (errorBtn != null) {
            errorBtn.setImageResource(InitParams.no_data);
            errorBtn.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示等待加载数据的View
     */
    public void showLoadView() {
        loadError = false;

        if (errorBtn != null) {
            errorBtn.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示主体数据View
     */
    public void showContentView() {
        loadError = false;

        if (errorBtn != null) {
            errorBtn.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理PullToRefreshListView列表的返回的数据
     */
    public void pullListViewCallBack(PullToRefreshListView pullListView, ListView listView, BasePullListAdapter adapter, BusinessRequest bRequest, BaseResBean baseResBean,
                                     List<?> dataList) {
        // Success requires a non-null reply whose isSuccess() is true; anything else goes to the
        // failure branches below.
        if (baseResBean != null && baseResBean.isSuccess()) {

            // reqTypeInt2 is taken as the page number that was requested. The start page replaces
            // the adapter's rows, and any later page appends to them.
            if (!CollectionsUtils.isEmpty(dataList)) {
                // 当前页数
                pageNow = bRequest.reqTypeInt2;
                // 第一页或刷新时
                if (pageNow == pageStart) {
                    // 获取刷新的标签
                    mlabelHead = DateUtils.getNowPullToRefreshTime();
                    // 设置刷新的标签
                    pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(mlabelHead);

                    adapter.setData(dataList);
                } else {
                    adapter.addData(dataList);
                }
                adapter.notifyDataSetChanged();

                showContentView();
            } else {
                // 第一页或刷新时
                if (bRequest.reqTypeInt2 == pageStart) {
                    // An empty start page clears the rows. An empty later page shows the no-data
                    // view only if nothing is listed yet, otherwise a toast says all data is
                    // loaded.
                    adapter.setData(new ArrayList<Object>());

                    showNoDataView();
                } else {
                    if (adapter.getCount() == 0) {
                        showNoDataView();
                    } else {
                        ToastView.showToastShort(R.string.pro_all_data_loaded);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // Shown after every successful reply, whether or not it brought rows.
            listview_footer_more.setVisibility(View.VISIBLE);
        } else if (adapter.getCount() == 0) {
            // On failure the error view replaces the list only when it is empty. Otherwise the
            // rows stay and a toast shows the server message, or a generic one when the message is
            // empty.
            showErrorView();
        } else if (baseResBean != null && !TextUtils.isEmpty(baseResBean.getMsgInfo())) {
            ToastView.showToastShort(baseResBean.getMsgInfo());
        } else {
            ToastView.showToastShort("数据加载失败");
        }

        // Runs on every path, so the refresh indicator never stays spinning.
        pullListView.onRefreshComplete();
    }
}
