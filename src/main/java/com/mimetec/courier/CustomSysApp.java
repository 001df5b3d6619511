/*
 * Application object that sets up process-wide state at start: it stores itself and its
 * application context in static fields, configures the shared image loader, fills the InitParams
 * globals, creates a RequestTask and starts the app log handler. Other code reaches it through
 * static getters for the instance and the device id, a bulk finish of every activity in
 * BaseActivity.mListActivity, and a lazily created notification manager and media player. It is
 * also the request callback, with empty handlers, for the AcceptManager it builds on termination.
 */
package com.mimetec.courier;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.AppLogHandler;
import com.common.InitParams;
import com.mimetec.courier.activity.accept.business.AcceptManager;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;
import com.mimetec.courier.util.RequestTask;
import com.mimetec.courier.view.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CustomSysApp extends Application implements BusinessHttp.ResultCallback {
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static CustomSysApp mApplication; // 应用实例
	public static Context mContext;

	public static boolean isLoginInOtherPhone = false;
	public static String isLoginInOtherPhoneTips = "帐号在其他设备中登录！";
    private AcceptManager manager;
    private NotificationManager mNotificationManager;
    private MediaPlayer msgTipsPlayer;
    /**
     * Device id cache, queried again on each getIMEI call while it is null or empty.
     */
    private static String imei; // imei

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Both statics are assigned before initImageLoader and initParam, which read mContext.
		mApplication = this;
		mContext = this.getApplicationContext();
		initImageLoader(mContext);
		initParam();
		
		new RequestTask();
		// 启动日志记录
		AppLogHandler appLogHandler = AppLogHandler.getInstance();
		appLogHandler.init(mContext);
	}
	
	@Override
	public void onTerminate() {
	    // Builds the AcceptManager lazily with this application as its callback, so the off-work
	    // result lands in the empty handlers below.
	    if (manager == null) {
            manager = new AcceptManager(mContext, this);
        }
        manager.setOffWork(false);
        
	    super.onTerminate();
	}
	
	/**
	 * Fills the InitParams globals from the application context; it runs inside onCreate, before
	 * any activity starts.
	 */
	private void initParam() {
		InitParams.AGR_LOG_DIRECOTORY = "gll_log";
		InitParams.no_data = R.drawable.no_data;
		InitParams.load_data_error = R.drawable.load_data_error;
		InitParams.strAppSDpath = mContext.getPackageName();
		InitParams.sharedPreferences = "G_L_L";
		InitParams.context = mContext;
		InitParams.SERVER_URL = "http://api.courier-app.example/";
	}

	// 初始化图片加载器
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		
		// Thread priority is NORM_PRIORITY - 2 = 5 - 2 = 3, LIFO ordering loads the newest queued
		// image first, disc cache file names are MD5 hashes of the image URI, and only one size
		// per image is kept in memory; the singleton must be initialised before any load call.
		ImageLoader.getInstance().init(config);
	}
	
	public static synchronized CustomSysApp getInstance() {
		return mApplication;
	}	
	
	/**
     * 获取通知管理器对象
     */
	public NotificationManager getNotificationManager() {
	    // Fetched once from the system service and cached for later calls.
	    if(mNotificationManager == null)
	        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    return mNotificationManager;
	}
	/**
     * 获取通知声音对象
     */
    public MediaPlayer getMediaPlayer(){
        // One player shared by every caller, created on the first request.
        if (msgTipsPlayer == null) {
            msgTipsPlayer = new MediaPlayer();
        }
        return msgTipsPlayer;
    }
    /**
     * 释放所有activity
     */
    public static void finishAllActivity() {
        // Finishes every non-null activity in BaseActivity.mListActivity; an exception ends the
        // loop, is printed, and leaves the remaining activities unfinished.
        try {
            for (Activity mActivity : BaseActivity.mListActivity) {
                if(mActivity != null)
                    mActivity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getIMEI(){
        // TextUtils.isEmpty treats null as empty, so a null device id is queried again on the next
        // call; mContext must already be set by onCreate.
        if(TextUtils.isEmpty(imei)){
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
            imei = tm.getDeviceId();
        }
        return imei;
    }    

	/**
	 * Callbacks for the onTerminate request: results and errors are ignored, and onPreExecute
	 * returns null.
	 */
	@Override
	public void onSuccess(BusinessRequest bRequest, Object result) {
		
	}

	@Override
	public void onError(BusinessRequest bRequest, Object result) {
		
	}

	@Override
	public Object onPreExecute(BusinessRequest bRequest) {
		return null;
	}
}
