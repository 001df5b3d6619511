/*
 * Holds everything one HTTP call needs (request kind, URL, parameters in several shapes, upload
 * files, result class, dialog and toast flags) as public mutable fields that
 * BusinessHttp.startRequest reads and sets. Defaults are a POST to InitParams.SERVER_URL with
 * UTF-8 decoding and a cancellable loading dialog. The constructor builds a JSON user-agent string
 * from the stored session only when a uid is present. Static helpers clear a finished request and
 * decide whether paging has more.
 */
package com.mimetec.courier.util;

import android.text.TextUtils;

import com.common.InitParams;
import com.common.util.CollectionsUtils;
import com.common.util.WindowUtil;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.bean.ShareInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class BusinessRequest {
	/**
	 * Values for requestType; the default is REQUEST_TYPE_POST.
	 */
	public static final int REQUEST_TYPE_GET = 0;
	public static final int REQUEST_TYPE_POST = 1;
	public static final int REQUEST_TYPE_UPLOAD = 2;
	public static final int REQUEST_COLOR_RING = 3;
	public static final int REQUEST_TYPE_DOWN = 4;

	/** 最大上传文件个数 */
	public static final int MAX_FILE_SIZE = 6;

	/**
	 * 用于运行时，区分请求什么类型的数据 （业务逻辑）
	 */
	public int reqTypeInt;
	/**
	 * Extra slots a caller can set to tell its own requests apart in the shared callbacks.
	 */
	public Object reqTypeObj;
	public int reqTypeInt2;
	public int reqTypeInt3;
	public long reqTypeLong;
	public String reqTypeStr;
	public boolean reqTypeBoolean;
	public boolean reqTypeBoolean2;

	/** 保存携带的参数 */
	public Object paramsObject;

	/** 用于处理请求返回结果 */
	public BusinessHttp.ResultCallback rCallback;

	/** 用于解析服务器返回json数据 */
	public Class<?> classResult;

	/** 解码方式 */
	public String encode = "utf-8";

	/** 该次请求是否需要更新session */
	public boolean updateSession = false;

	/** 该次请求是否已经发出 */
	public boolean reqState = false;

	/** 请求的服务器地址 */
	public String url = InitParams.SERVER_URL;

	/** 保存附带回调处理的对象 */
	public Object callbackObject;

	/** 请求类别 */
	public int requestType = REQUEST_TYPE_POST;

	/** 参数 */
	public List<NameValuePair> paramsNvps = new ArrayList<NameValuePair>();

	/** 参数 */
	public String paramsJSON;

	/** 参数 */
	public Map<String, Object> paramsMap;

	/** 保存图片的key的命名 --文件 */
	public HashMap<String, File> files;

	/** 文件类型 */
	public String fileType;

	/** 文件地址 */
	public List<String> filePath;

	/** 用户信息（uid、账号、imei、sid、版本号） */
	public String userAgent;

	/** 文件名 */
	public String fileName = "file";

	/** 控制上传的文件类型 */
	public String ContentType = "application/octet-stream";

	/** 是否需要用户验证 */
	public boolean shouldLogin = true;

	/** 请求是否需要加载框 */
	public boolean isShowProDialog = true;

	/** 加载框是否可取消 */
	public boolean isCancelProDialog = true;

	/** 是否需要处理加载框 */
	public boolean isCancelProDialogOnPostExecute = true;

	/** 加载框文本 */
	public int proDialogMsgId = R.string.pro_base_loading;

	/** 是否显示请求错误消息 */
	public boolean isShowToast = true;

	/** 只用onPreExecute预处理消息 */
	public boolean isOnlyOnPreExecute = true;

	public static final int SERVER_VERSION_CODE = 100;

	/**
	 * Parameter names and defaults for paged requests; PAGE_SIZE_10 is also what isMoreHave
	 * divides by.
	 */
	public static final String PARAMS_KEY_PAGE = "Pageindex";
	public static final String PARAMS_KEY_PAGE_SIZE = "pagesize";
	public static final int PAGE_START_1 = 1;
	public static final int PAGE_SIZE_10 = 10;

	/**
	 * 使用默认参数初始化
	 */
	public BusinessRequest() {
		// With no stored uid, userAgent stays null; the uid is inserted unquoted while the other
		// values are quoted strings.
		if (!TextUtils.isEmpty(ShareInfo.getUid())) {
			userAgent = "{\"uid\":" + ShareInfo.getUid() + ",\"acc\":\""
					+ ShareInfo.getAccount() + "\",\"imei\":\""
					+ CustomSysApp.getIMEI() + "\",\"sid\":\""
					+ ShareInfo.getSid() + "\",\"versionCode\":\""
					+ WindowUtil.getAppVersion(CustomSysApp.mContext) + "\"}";
		}
	}

	/**
	 * 清空对象
	 * 
	 * @param businessRequest
	 */
	public static void dismiss(BusinessRequest businessRequest) {
		if (businessRequest != null) {
			// Afterwards url and encode are null, so the object must have them set again before
			// any reuse.
			CollectionsUtils.setEmpty(businessRequest.paramsMap);
			CollectionsUtils.setEmpty(businessRequest.files);
			businessRequest.paramsObject = null;
			businessRequest.reqTypeStr = null;
			businessRequest.url = null;
			businessRequest.encode = null;
		}
	}

	/**
	 * 设置是否显示等待框
	 * 
	 * @param proDialog
	 */
	public void setShowProDialog(int proDialog) {
		// 0 turns the dialog on and any other value turns it off, e.g. setShowProDialog(1) gives
		// false.
		this.isShowProDialog = (0 == proDialog);
	}

	/**
	 * 判断是否有更多数据
	 * 
	 * @param size
	 * @return
	 */
	public static boolean isMoreHave(int size) {
		// A full page is taken to mean more may follow: 20 gives true, 15 gives false, and 0 gives
		// false.
		return (size != 0) && (0 == size % BusinessRequest.PAGE_SIZE_10);
	}
}
