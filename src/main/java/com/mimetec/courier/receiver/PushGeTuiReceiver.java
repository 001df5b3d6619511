/*
 * Receives broadcasts from the GeTui push SDK and routes them by their integer action extra. A
 * client id is sent to the server through AcceptManager, while a pass-through payload is parsed as
 * JSON. A payload whose Success field is "0" logs the user out locally; otherwise its Type selects
 * a notification plus a content-change notice for one order list. Binding results come back
 * asynchronously through the BusinessHttp.ResultCallback methods, which only log. The manager is
 * created lazily and kept for later broadcasts handled by the same receiver instance.
 */
package com.mimetec.courier.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.InitParams;
import com.common.util.LogUtils;
import com.common.util.WindowUtil;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.activity.leftmenu.bean.ShareConf;
import com.mimetec.courier.activity.login.bean.UserInfo;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.bean.ShareInfo;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.igexin.sdk.PushManager;

public class PushGeTuiReceiver extends BroadcastReceiver implements
		BusinessHttp.ResultCallback {

	private Context mContext;
	/**
	 * 接单管理器
	 */
	private AcceptManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept so loginInOther can stop the push service; it is overwritten on each broadcast.
		mContext = context;
		if (manager == null) {
			// Built with the application context rather than the broadcast context, and with this
			// receiver as callback, so bind results arrive in onSuccess and onError.
			manager = new AcceptManager(CustomSysApp.mContext, this);
		}
		Bundle bundle = intent.getExtras();
		// Bundle.getInt gives 0 when the extra is absent, which falls to the default branch and
		// does nothing.
		int action = bundle.getInt("action");// 获取action

		switch (action) {

		// 透传消息-----消息到达payload
		case 10001:
			getMsgData(context, bundle);
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// A null or empty client id sends no binding request.
			if (!TextUtils.isEmpty(cid)) {
				manager.bindClient(cid);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		// Only the bind-client request type is handled; results of any other type are ignored.
		switch (bRequest.reqTypeInt) {
		case AcceptManager.REQ_TYPEINT_BIND_CLIENT:
			BaseResBean br = (BaseResBean) object;
			// The server's message is preferred over the fixed text in both outcomes, e.g. a
			// success with an empty message logs the fixed bind-success text.
			if (null != br && br.isSuccess()) {
				if (TextUtils.isEmpty(br.getMsgInfo())) {
					LogUtils.e("PushGeTuiReceiver", "个推绑定成功");
				} else {
					LogUtils.e("PushGeTuiReceiver", br.getMsgInfo());
				}
			} else {
				if (null == br || TextUtils.isEmpty(br.getMsgInfo())) {
					LogUtils.e("PushGeTuiReceiver", "个推绑定失败");
				} else {
					LogUtils.e("PushGeTuiReceiver", br.getMsgInfo());
				}
			}
			break;
		}

	}

	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case AcceptManager.REQ_TYPEINT_BIND_CLIENT:
			// The cast sits inside the try so an error object of another type only prints a stack
			// trace instead of escaping the callback.
			try {
				BaseResBean br = (BaseResBean) object;
				if (null != br && !TextUtils.isEmpty(br.getMsgInfo())) {
					LogUtils.e("PushGeTuiReceiver", br.getMsgInfo());
				} else {
					LogUtils.e("PushGeTuiReceiver", "个推绑定失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		// No preprocessing is done for requests from this receiver.
		return null;
	}

	/**
	 * 判断是消息内容是否成功返回 success： 0 为失败，当为其他数字时，不代表其他意思
	 * 
	 * 如果失败，则登录状态被其他手机登录，需要做下线处理
	 * 
	 * Type： 3.派单（抢单），4.普通自由派单，5
	 * ："支付成功"。6,取消订单（通知快递员取消订单，更新状态）;
	 * 
	 * @param context
	 * 
	 * @param bundle
	 */

	private void getMsgData(Context context, Bundle bundle) {
		// A null payload, malformed JSON or a null parse result throws inside this try and is only
		// printed, so that message is dropped.
		try {
			byte[] payload = bundle.getByteArray("payload");
			// 透传消息的处理
			String data = new String(payload);

			// 解析JSON
			JSONObject json = JSON.parseObject(data);
			// 解析success
			if (TextUtils
					.equals(json.getString("Success"), "0")) {
				// 被其他手机登录，对当前手机做下线处理
				loginInOther();
			} else {

				// getIntValue gives 0 when Type is missing, which matches no branch, so such a
				// message is ignored.
				int type = json.getIntValue("Type");
				// Types 3 and 4 share acceptOrder, which splits on the type again to pick the list
				// to refresh.
				if (type == 3
						|| type == 4) {
					acceptOrder(context, json);
				} else if (type == 5) {
					// 派单后支付，通知快递员数据刷新
					orderPaied(context, json);
				} else if (type == 6) {
					// 申请取消订单，通知快递员刷新
					orderCancel(context, json);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录状态被其他手机登录,对当前登录用户做账号退出处理
	 */

	private void loginInOther() {
		// Lets this run even if reached before onReceive has created the manager.
		if (manager == null) {
			manager = new AcceptManager(CustomSysApp.mContext, this);
		}
		// 订单列表停止刷新
		manager.setOffWork(false);
		// 清除user；
		ShareInfo.setUserInfo(new UserInfo());
		// 清除密码，以便相同密码可以登录
		ShareInfo.setObject("pwd", "");
		// 置空当前用户名，以便相同用户名可以登录
		InitParams.username = "default";

		// 快递员定位上报停止
		if (MainActivity.reportLoacalTask != null) {
			// The location thread sees this volatile flag only after its current sleep, so
			// reporting may continue for up to about 30 seconds.
			MainActivity.reportLoacalTask.stop = true;
		}
		// 停止个推
		PushManager.getInstance().stopService(mContext);

		// Activities are closed last, after the stored user, password and name have been reset.
		CustomSysApp.finishAllActivity();
	}

	/**
	 * 接单成功的普通消息/定向消息
	 * 
	 * @param context
	 * @param json
	 */
	private void acceptOrder(Context context, JSONObject json) {
		// Title and Content may be null when absent; they are passed through to the notification
		// as they are.
		String title = json.getString("Title");
		String Content = json.getString("Content");
		int type = json.getIntValue("Type");

		// 弹窗提示，让用户去查看
		Bundle bundle = new Bundle();
		// MainActivity receives the message type through this bundle when the notification is
		// opened.
		bundle.putInt("type", type);
		// All three handlers post under the same "order_accept_tips" tag.
		WindowUtil.showJpushNotification(context, type, title, Content,
				MainActivity.class, bundle, true,
				"order_accept_tips");

		// 通知订单模块的进行数据刷新
		if (type == 3) {
			// 抢单通知后，通知订单模块进行数据刷新
			context.getContentResolver().notifyChange(
					ShareConf.URI_REFLESH_ALLOW_ACCEPT_LIST, null);
		} else if (type == 4) {
			// 定向接单通知后，通知订单模块进行数据刷新
			context.getContentResolver().notifyChange(
					ShareConf.URI_REFLESH_POINT_ACCEPT_LIST, null);
		}
	}

	/**
	 * 快递员给客户派单后，客户支付，通知快递员刷新
	 * 
	 * @param context
	 * @param json
	 */
	private void orderPaied(Context context, JSONObject json) {
		String title = json.getString("Title");
		String Content = json.getString("Content");
		int type = json.getIntValue("Type");

		// 弹窗提示，让用户去查看
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		// Same notification call as acceptOrder; only the refreshed list differs.
		WindowUtil.showJpushNotification(context, type, title, Content,
				MainActivity.class, bundle, true,
				"order_accept_tips");

		// 通知订单模块的进行数据刷新
		context.getContentResolver().notifyChange(
				ShareConf.URI_REFLESH_MYORDER_LIST, null);
	}

	/**
	 * 用户申请取消订单，通知快递员刷新
	 * 
	 * @param context
	 * @param json
	 */
	private void orderCancel(Context context, JSONObject json) {
		String title = json.getString("Title");
		String Content = json.getString("Content");
		int type = json.getIntValue("Type");

		// 弹窗提示，让用户去查看
		Bundle bundle = new Bundle();
		// The bundle carries 5 while the notification gets the message's own type, which is 6 when
		// reached from getMsgData.
		bundle.putInt("type", 5);
		WindowUtil.showJpushNotification(context, type, title, Content,
				MainActivity.class, bundle, true,
				"order_accept_tips");

		// 通知订单模块进行数据刷新
		context.getContentResolver().notifyChange(
				ShareConf.URI_REFLESH_MYORDER_LIST, null);
	}

}
