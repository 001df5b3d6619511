/*
 * Runs a background loop that, every 30 seconds while the network is connected, re-registers this
 * object for network-only location updates with the AMap client, then relies on onLocationChanged
 * to report each successful fix to the server through UserManager. The latest fix is kept in a
 * static field that getLongitude and getLatitude read, giving -1 before any fix. Setting the
 * volatile stop flag ends the loop after the current sleep, and the finally block unregisters and
 * destroys the location client.
 */
package com.mimetec.courier.task;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.common.util.LogUtils;
import com.common.util.http.NetUtils;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.activity.login.business.UserManager;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

/**
 * 快递员位置上报
 */
public class ReportLoacalTask extends Thread implements BusinessHttp.ResultCallback, AMapLocationListener {
	/**
	 * Created at field initialisation with this task as callback, so report results arrive in
	 * onSuccess and onError.
	 */
	private UserManager manager = new UserManager(CustomSysApp.mContext, this);

	/**
	 * 用于中断线程返回运行
	 */
	public volatile boolean stop = false;

	/**
	 * 高德定位客户端
	 */
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * 最新的定位信息
	 */
	private static AMapLocation amapLocation;

	public ReportLoacalTask() {
		// The client is obtained when the task is constructed, on the constructing thread, not
		// inside run.
		mLocationManagerProxy = LocationManagerProxy.getInstance(CustomSysApp.mContext);
		// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗， gps设置为false；
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void run() {
		try {
			// stop is volatile, so a stop set from another thread is seen at the next check.
			while (!stop) {
				try {
					// When offline nothing is requested, but the loop still sleeps and checks
					// again.
					if (NetUtils.isConnected(CustomSysApp.mContext)) {

						// 请求一次定位，
						debug("位置上报：获取快递员位置");

						/***
						 * 移除定位请求
						 */
						mLocationManagerProxy.removeUpdates(this);
						// 1分钟请求一次网络定位
						mLocationManagerProxy.requestLocationData(
								"lbs", 60 * 1000, -1,
								this);
						// 为了减少电量消耗，关闭gps
						mLocationManagerProxy.setGpsEnable(false);

					}
					// An interrupt during this sleep is caught by the inner catch, so the loop
					// keeps going until stop is set.
					Thread.sleep(30 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
					debug("位置上报：位置上报线程运行异常");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs however the loop ends, so the client never stays registered to this
				// listener.
				mLocationManagerProxy.removeUpdates(this);
				mLocationManagerProxy.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Marks the task stopped even when the loop ended by an exception rather than by the
			// flag.
			stop = true;
		}
	}

	@Override
	public void onSuccess(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_REPORT_LOCALE:
			BaseResBean resbean = (BaseResBean) object;
			if (resbean != null && resbean.isSuccess()) {
				LogUtils.e("ReportLoacalTask", "位置上报成功");
				debug("位置上报成功");
			} else {
				LogUtils.e("ReportLoacalTask", "位置上报失败");
				debug("位置上报失败_failed");
			}
			break;
		}
	}

	@Override
	public void onError(BusinessRequest bRequest, Object object) {
		switch (bRequest.reqTypeInt) {
		case UserManager.REQ_TYPEINT_REPORT_LOCALE:
			LogUtils.e("ReportLoacalTask", "位置上报失败");
			debug("位置上报失败_error");
			break;
		}
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}

	@Override
	public void onLocationChanged(Location location) {
		// 这个类使用高德地图api，不需要实现自己的位置变动的监听
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only an error code of 0 counts as a fix; any other code skips the report.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// 当前快递员定位成功，上报位置
			debug("位置上报：定位成功，开始上报位置");
			// Stored before reporting, so the static getters return this fix even if the upload
			// then fails.
			ReportLoacalTask.amapLocation = amapLocation;
			manager.reportLocal(amapLocation.getLongitude(),
					amapLocation.getLatitude(), amapLocation.getCity());
		} else {
			debug("位置上报：定位失败");
		}
	}

	public static double getLongitude() {
		// Before any fix the static field is null, the call throws, and the caught exception
		// leaves -1.
		double ret = -1;
		try {
			ret = amapLocation.getLongitude();
		} catch (Exception e) {
		}
		return ret;
	}

	public static double getLatitude() {
		double ret = -1;
		try {
			ret = amapLocation.getLatitude();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Discards its argument, so the debug calls in this class produce no output; LogUtils carries
	 * the actual log lines.
	 */
	private void debug(String msgStr) {
	}
}
