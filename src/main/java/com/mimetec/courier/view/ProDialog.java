/*
 * Progress dialog that cannot be closed by touching outside it and uses a custom indeterminate
 * animation. It can hold a RequestTask; if setCancelRequestTask(true) was called, stopping the
 * dialog cancels that task with interruption allowed. Both setMessage overloads return this for
 * chaining.
 */
package com.mimetec.courier.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.mimetec.courier.R;
import com.mimetec.courier.util.RequestTask;

/**
 * 加载用的进度条
 */
public class ProDialog extends ProgressDialog {

    private Context context;
    private RequestTask requestTask;

    /**
     * 停止时是否终止线程
     */
    private boolean isCancelTask;

    public ProDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setIndeterminateDrawable(context.getResources().getDrawable(R.anim.myprogress));
    }

    public ProDialog setMessage(int resId) {
        // Resolved through the context given to the constructor.
        setMessage(context.getString(resId));
        return this;
    }

    public ProDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * 加入线程
     */
    public void setRequestTask(RequestTask requestTask) {
        this.requestTask = requestTask;
    }

    /**
     * 获取线程
     */
    public RequestTask getRequestTask() {
        return requestTask;
    }

    /**
     * 设置停止时是否终止线程
     */
    public void setCancelRequestTask(boolean isCancelTask) {
        this.isCancelTask = isCancelTask;
    }

    @Override
    protected void onStop() {
        // Both a stored task and the cancel flag are needed; otherwise the request keeps running
        // after the dialog stops.
        if (isCancelTask && requestTask != null) {
            requestTask.cancel(true);
        }

        super.onStop();
    }

}
