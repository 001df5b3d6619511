/*
 * FrameLayout counterpart of BaseActivity's state handling for embedded panels. It offers the same
 * empty click and ResultCallback hooks and the same error, no-data, loading and content switching,
 * plus a no-data variant with a caller-chosen image. It also has a helper that makes a ListView
 * tall enough to show every row without scrolling.
 */
package com.mimetec.courier.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.common.InitParams;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

public class BaseLayout extends FrameLayout implements View.OnClickListener, BusinessHttp.ResultCallback {

    public View contentLayout;
    public ProgressBar progressBar;
    public ImageView errorBtn;

    public boolean loadError = false;

    /**
     * Only the Context constructor exists, so instances are created in code rather than inflated
     * from XML.
     */
    public BaseLayout(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(BusinessRequest bRequest, Object object) {
    }

    @Override
    public void onError(BusinessRequest bRequest, Object object) {
    }

    @Override
    public Object onPreExecute(BusinessRequest bRequest) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 让Listview的item都能显示出来的最简单方法，没带上下滚动条的效果
     */
    public void setListViewHeightBasedOnChildren(ListView listViewMore, int height) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listViewMore.getAdapter();
        // With no adapter, the layout params are left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh view for each row, so this costs
            // one view per data item.
            View listItem = listAdapter.getView(i, null, listViewMore);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The height argument is extra space the caller adds on top of the rows and dividers.
        ViewGroup.LayoutParams params = listViewMore.getLayoutParams();
        // Divider count is rows minus one, and none for an empty adapter. Example: three 100 px
        // rows, 2 px dividers, height 10 gives 314.
        params.height = totalHeight + (listViewMore.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)) + height; // listViewMore.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listViewMore.setLayoutParams(params);
    }

    /**
     * 显示错误View
     */
    public void showErrorView() {
        // Only this method sets loadError; the other state methods clear it.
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
     * 显示没有数据的View，使用指定的图片资源
     * @param resId 图片资源id
     */
    public void showNoDataView(int resId) {
        // Same as showNoDataView(), except the image comes from resId instead of
        // InitParams.no_data.
        loadError = false;

        if (errorBtn != null) {
            errorBtn.setImageResource(resId);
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
}
