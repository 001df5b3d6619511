/*
 * Starts asynchronous HTTP requests described by BusinessRequest objects as RequestTask instances
 * on the shared thread pool, and manages one progress dialog shared across them. Each request that
 * wants a dialog adds its message id and its task to lists; cancelling the dialog cancels the
 * tracked tasks still marked running and empties both lists. Results go to the request's own
 * callback when it has one, otherwise to the callback set here, so setResultCallback must come
 * before startRequest for requests without their own.
 */
package com.mimetec.courier.util;

import android.content.Context;
import android.content.DialogInterface;

import com.common.util.CollectionsUtils;
import com.common.util.http.AsyncTask;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.view.ProDialog;

import java.util.ArrayList;

public class BusinessHttp implements
		android.content.DialogInterface.OnCancelListener {
	/**
	 * 用于处理请求返回结果
	 */
	private ResultCallback rCallback;

	public Context context;
	/**
	 * 加载框文本id列表
	 */
	public ArrayList<Integer> listProMsg = new ArrayList<Integer>();

	public ProDialog mProDialog;

	public static final String RES_CODE_COLOR_RING_OPEN_SUCCESS = "000001";
	public static final String RES_CODE_COLOR_PRINT_SUCCESS = "000000";
	public static final String RES_CODE_139_SUCCESS = "000";
	public static final int RES_CODE_COMM_SUCCESS = 0;

	/**
	 * 请求结果回调接口
	 * 
	 */
	public static interface ResultCallback {

		/**
		 * 预处理
		 * 
		 * @return
		 */
		public Object onPreExecute(BusinessRequest bRequest);

		/**
		 * 请求成功
		 */
		public void onSuccess(BusinessRequest bRequest, Object object);

		/**
		 * 请求失败
		 */
		public void onError(BusinessRequest bRequest, Object object);

	}

	/**
	 * 
	 * @param context
	 */
	public BusinessHttp(Context context) {
		this.context = context;
	}

	/**
	 * 设置返回结果
	 * 
	 * @param rCallback
	 */
	public void setResultCallback(ResultCallback rCallback) {
		this.rCallback = rCallback;
	}

	private ArrayList<RequestTask> listAsyncTask = new ArrayList<RequestTask>();

	/**
	 * 开始异步任务，请求数据
	 * 
	 * @param mRequest
	 * @return
	 */
	public RequestTask startRequest(BusinessRequest mRequest) {
		RequestTask mCommTask = null;
		try {
			// While the session is flagged as logged in on another phone no request starts and
			// null is returned, so callers must handle null.
			if (CustomSysApp.isLoginInOtherPhone) {
				// 被其他手机挤下来了
				return null;
			}

			if (mProDialog == null && mRequest.isShowProDialog) {
				mProDialog = new ProDialog(context);
			}
			if (mRequest.isShowProDialog) {
				if (listProMsg == null) {
					listProMsg = new ArrayList<Integer>();
				}
				listProMsg.add(mRequest.proDialogMsgId);
			}
			// 显示对话框
			if (mRequest.isShowProDialog && mProDialog != null) {
				// Only the first request shows the dialog; requests started while it is showing
				// keep the first message and cancel setting.
				if (!mProDialog.isShowing()) {
					mProDialog.setMessage(mRequest.proDialogMsgId);
					mProDialog.setCancelable(mRequest.isCancelProDialog);
					mProDialog.setOnCancelListener(this);
					mProDialog.show();
				}
			}

			mCommTask = new RequestTask();
			if (listAsyncTask == null) {
				listAsyncTask = new ArrayList<RequestTask>();
			}
			// Only tasks with a dialog are tracked, so only they can be cancelled through the
			// dialog or dismissAllAsyncTask.
			if (mRequest.isShowProDialog) {
				listAsyncTask.add(mCommTask);
			}

			mCommTask.setBusinessRequest(mRequest);

			// The request's own callback wins over the one set on this object.
			if (mRequest.rCallback != null) {
				mCommTask.setResultCallback(mRequest.rCallback);
			} else {
				mCommTask.setResultCallback(rCallback);
			}

			mCommTask.setBusinessHttp(this);
			// Marked as sent before the task is queued.
			mRequest.reqState = true;

			mCommTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while preparing or queueing also returns null rather than a task.
			return null;
		}
		return mCommTask;
	}

	/**
	 * 对话框消失，清空数据
	 * 
	 * @param businessHttp
	 */
	public static void dismiss(BusinessHttp businessHttp) {
		// Empties both lists and drops the dialog so the next dialog request builds a new one.
		if (businessHttp != null) {
			CollectionsUtils.setEmpty(businessHttp.listProMsg);
			CollectionsUtils.setEmpty(businessHttp.listAsyncTask);
			if (businessHttp.mProDialog != null) {
				businessHttp.mProDialog.dismiss();
				businessHttp.mProDialog = null;
			}
		}
	}

	/**
	 * 关闭所有异步任务
	 */
	public void dismissAllAsyncTask() {
		// Cancels every tracked task but leaves them in the list.
		for (RequestTask task : listAsyncTask) {
			task.cancel(true);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!CollectionsUtils.isEmpty(listAsyncTask)) {
			for (RequestTask requestTask : listAsyncTask) {
				// Only tasks whose asyncTaskState is true are cancelled; all are then removed from
				// the list.
				if (requestTask.asyncTaskState) {
					requestTask.cancel(true);
				}
			}
		}
		if (listAsyncTask != null) {
			listAsyncTask.clear();
		}
		if (listProMsg != null) {
			listProMsg.clear();
		}
	}

}
