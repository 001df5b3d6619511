/*
 * Builds and sends the courier app's server requests for login, registration, password recovery,
 * profile, location, wallet, payout accounts, feedback, version and photo uploads. Each public
 * method creates a fresh BusinessRequest, sets its dialog flags, result class, endpoint path,
 * method, operation tag and form fields, then passes it to the one BusinessHttp this instance
 * owns. Because every request goes through that single BusinessHttp, all their results reach the
 * same ResultCallback given to the constructor. The reqTypeInt constants tag which operation a
 * request belongs to. Apart from the login flag, nothing is shared between calls, and the methods
 * can be called in any order.
 */
package com.mimetec.courier.activity.login.business;

import android.content.Context;
import android.net.Uri;

import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.leftmenu.bean.AccountListResBean;
import com.mimetec.courier.activity.leftmenu.bean.ApplyDrawalResBean;
import com.mimetec.courier.activity.leftmenu.bean.CourierImpressionResBean;
import com.mimetec.courier.activity.leftmenu.bean.OrderHistoryResBean;
import com.mimetec.courier.activity.leftmenu.bean.SearchRewardResBean;
import com.mimetec.courier.activity.leftmenu.bean.UploadCourierFaceResBean;
import com.mimetec.courier.activity.leftmenu.bean.VersionLevelResBean;
import com.mimetec.courier.activity.leftmenu.bean.WalletDetailResBean;
import com.mimetec.courier.activity.leftmenu.bean.WalletManagementResBean;
import com.mimetec.courier.activity.login.bean.BranchesResBean;
import com.mimetec.courier.activity.login.bean.CaptchaRes;
import com.mimetec.courier.activity.login.bean.CompanyResBean;
import com.mimetec.courier.activity.login.bean.ForgetPwdResBean;
import com.mimetec.courier.activity.login.bean.LoginStateResBean;
import com.mimetec.courier.activity.login.bean.NearBranchesResBean;
import com.mimetec.courier.activity.login.bean.UploadIndentifyResBean;
import com.mimetec.courier.activity.login.bean.UserLoginResBean;
import com.mimetec.courier.bean.BaseResBean;
import com.mimetec.courier.util.BusinessHttp;
import com.mimetec.courier.util.BusinessRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 用户管理request业务类
 */
public class UserManager{

	/** 用户登录 */
	public static final int REQ_TYPEINT_USER_LOGIN = 2015012801;
	/** 修改账号信息 */
	public static final int REQ_TYPEINT_EDIT_ACCOUNT_INFO = 2015012802;
	/** 上传快递员头像 */
	public static final int REQ_TYPEINT_UPLOAD_COURIER_FACE = 2015012803;
	/** 快递员评价信息 */
	public static final int REQ_TYPEINT_COURIER_IMPRESSION = 2015012804;
	/** 查询快递员信息*/
	public static final int REQ_TYPEINT_QUERY_USERINFO = 2015010207;
	/** 上报客户端的位置  */
	public static final int REQ_TYPEINT_REPORT_LOCALE = 2015010208;
	/** 查询快递员登录状态*/
	public static final int REQ_TYPEINT_GET_LOGIN_STATE = 2015012809;
	/** 获取验证码 */
	public static final int REQ_TYPEINT_GET_CAPTCHA = 2015020205;
	/** 用户注册 */
	public static final int REQ_TYPEINT_USER_REGIST = 2015020206;
	/** 忘记密码提交 */
	public static final int REQ_TYPEINT_FROGET_SUBMIT = 2015020210;
	/** 忘记密码重置密码*/
	public static final int REQ_TYPEINT_PWD_RESET = 2015020211;
	/** 查询赏金*/
	public static final int REQ_TYPEINT_SEARCH_REWARD = 2015020212;
	/** 快递员钱包信息 */
	public static final int REQ_TYPEINT_WALLET_MANAGEMENT = 2015020213;
	/** 钱包记录*/
	public static final int REQ_TYPEINT_WALLET_DETAIL = 2015020214;
	/** 上级公司列表 */
	public static final int REQ_TYPEINT_COMPANY_LIST = 2015020215;
	/** 网点列表*/
	public static final int REQ_TYPEINT_BRANCHES_LIST = 2015020216;
	/** 我的收款帐号列表*/
	public static final int REQ_TYPEINT_ACCOUNT_LIST = 2015020217;
	/** 绑定收款帐号*/
	public static final int REQ_TYPEINT_BAND_ACCOUNT = 2015020218;
	/** 解除绑定收款帐号 */
	public static final int REQ_TYPEINT_CANCEL_BAND_ACCOUNT = 2015020219;
	/** 申请提现*/
	public static final int REQ_TYPEINT_APPLY_DRAWAL = 2015020220;
	/** 意见反馈*/
	public static final int REQ_TYPEINT_FEED_BACK = 2015020221;
	/** 版本管理 */
	public static final int REQ_TYPEINT_VERSION_LEVEL = 2015020222;
	/** 历史订单*/
	public static final int REQ_TYPEINT_ORDER_HISTORY = 2015020223;
	/** 修改密码*/
	public static final int REQ_TYPEINT_UPDATE_PWD = 2015020224;
	/** 最近网点*/
	public static final int REQ_TYPEINT_NEAR_BRANCH = 2015020225;
	/** 上传身份证 */
	public static final int REQ_TYPEINT_UPLOAD_IDENTIFY = 2015020226;
	
	/**和服务器同步网点列表**/
	public static Uri URI_UPDATE_BRANCHES_LIST = Uri.parse("content://serverRefleshBranchesList");
	
	/**
	 * The single BusinessHttp through which every method here sends its request; it is created and
	 * bound to the callback once, in the constructor.
	 */
	public BusinessHttp mBusinessHttp;
	
	/**
	 * The callback is registered before any request can be started, so responses from every method
	 * below reach this same rCallback; to handle results differently, create another UserManager.
	 */
	public UserManager(Context context, BusinessHttp.ResultCallback rCallback)
	{
		mBusinessHttp = new BusinessHttp(context);
		mBusinessHttp.setResultCallback(rCallback);
	}
	
	/**
	 * 登录
	 * 
	 * @param isShowProDialog 是否显示ProressDialog
	 * @param username 用户名
	 * @param password 登录密码
	 */
	public void login(boolean isShowProDialog, String username, String password)
	{
		// Clears the shared application-wide flag before each login attempt, so a new login always
		// starts with it reset to false.
		CustomSysApp.isLoginInOtherPhone=false;
		// A new request object is built on every call and not kept afterwards, so settings from
		// one call never carry over to the next.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = isShowProDialog;
		businessRequest.classResult = UserLoginResBean.class;
		// The endpoint path is appended to the url value a new BusinessRequest already holds, so
		// that default acts as the server base; assigning a full url here instead would drop it.
		businessRequest.url = businessRequest.url + "api/courier/Login";
		businessRequest.proDialogMsgId = R.string.pro_user_logining;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		// Tags the request with the login constant; queryUserInfo uses the same result class but a
		// different tag, so the two can only be told apart by this value.
		businessRequest.reqTypeInt = REQ_TYPEINT_USER_LOGIN;
		businessRequest.paramsNvps.add(new BasicNameValuePair("UserName", username));
		businessRequest.paramsNvps.add(new BasicNameValuePair("PassWord", password));
		// The device IMEI comes from CustomSysApp and goes with the credentials as a third form
		// field.
		businessRequest.paramsNvps.add(new BasicNameValuePair("Imei", CustomSysApp.getIMEI()));
		// Nothing is returned here; the outcome arrives later through the callback registered in
		// the constructor.
		mBusinessHttp.startRequest(businessRequest);
	}
	
	public void getCaptcha( String mobileNO)
	{

	}
	
	/**
     * 注册接口
     */
	public void regist(String companyId,String companyName,String onLineStoreId
			,String onLineStoreName,String licenseNO,String mobileNo,String smsCode,String realName,String identifyCode,String identifyPic,String cityName,String password)
	{
		// Registration is sent as a POST, not REQUEST_TYPE_UPLOAD, so the identity picture travels
		// only as the form value added at the end, with fileName set alongside it.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.fileName = "IdentifyPic";
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/Registered";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_USER_REGIST;
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		// Replaces whatever parameter list the new request started with, so only the twelve fields
		// added below are sent, in this order.
		businessRequest.paramsNvps = new ArrayList<>();
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("CompanyId", companyId));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("CompanyName", companyName));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("OnLineStoreId", onLineStoreId));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("OnLineStoreName", onLineStoreName));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("LicenseNO", licenseNO));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("MobileNo", mobileNo));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("SmsCode", smsCode));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("RealName", realName));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("IdentifyCode", identifyCode));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("CityName", cityName));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("Password", password));
		// The picture reference is passed as an ordinary string field named "identifyPic";
		// uploadIdentify is the method that sends an actual file.
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("identifyPic", identifyPic));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 获取忘记密码验证码
     * @param mobileNo  快递员手机号码或则快递员编号
     * @param IdentifyCode 快递员身份证号码后8位
     */
	public void getForgetPasswordMessage(String mobileNo, String IdentifyCode)
	{
		// Neither this method nor getRegistMessage sets isShowProDialog, so they show a dialog
		// only if BusinessRequest defaults to one.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.classResult = CaptchaRes.class;
		businessRequest.url = businessRequest.url + "api/SMS/ForgetSend";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		// Marks this SMS request as not needing a logged-in courier, since the user is locked out
		// at this point; the other methods leave shouldLogin at its default.
		businessRequest.shouldLogin = false;
		// Uses the same REQ_TYPEINT_GET_CAPTCHA tag and CaptchaRes class as getRegistMessage, so
		// the callback receives both replies under one code.
		businessRequest.reqTypeInt = REQ_TYPEINT_GET_CAPTCHA;
		businessRequest.paramsNvps.add(new BasicNameValuePair("MobileNo", mobileNo));
		businessRequest.paramsNvps.add(new BasicNameValuePair("IdentifyCode", IdentifyCode));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 获取注册验证码
     * 
     * @param mobileNO 快递员手机号码
     */
	public void getRegistMessage(String mobileNO)
	{
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.classResult = CaptchaRes.class;
		// Registration SMS uses the lowercase "api/sms/SMSSend" path and the field name
		// "MobileNO", both different from the forgot-password request above.
		businessRequest.url = businessRequest.url + "api/sms/SMSSend";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.shouldLogin = false;
		businessRequest.reqTypeInt = REQ_TYPEINT_GET_CAPTCHA;
		businessRequest.paramsNvps.add(new BasicNameValuePair("MobileNO", mobileNO));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     *忘记密码提交信息
     * @param mobileNo  快递员手机号码或则快递员编号
     * @param CheckSum 短信验证码
     * @param identifyCode 快递员身份证号码后8位
     */
	public void frogetPassword(String mobileNo, String CheckSum, String identifyCode)
	{
		// Second step of password recovery: sends the SMS code from getForgetPasswordMessage
		// together with the same phone number and ID digits, and expects a ForgetPwdResBean reply.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = ForgetPwdResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/ForgetPassword";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_FROGET_SUBMIT;
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.paramsNvps.add(new BasicNameValuePair("MobileNo", mobileNo));
		businessRequest.paramsNvps.add(new BasicNameValuePair("CheckSum", CheckSum));
		businessRequest.paramsNvps.add(new BasicNameValuePair("IdentifyCode", identifyCode));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     *重置密码
     * @param password  新密码
     * @param courierid 快递员id
     * @param smsCode 短信验证码
     */
	public void resetPassword(String password, String courierid, String smsCode)
	{
		// Final step of password recovery; the courierid passed in comes from the caller,
		// typically from the frogetPassword reply.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/ResetPassword";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_PWD_RESET;
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		// A fresh list is assigned before adding fields, as in regist, so any default parameters
		// are discarded.
		businessRequest.paramsNvps = new ArrayList<>();
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("Password", password));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("courierid", courierid));
		businessRequest.paramsNvps.add(
				new BasicNameValuePair("SmsCode", smsCode));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 上级公司列表
	 */
	public void getCompanyList()
	{
		// Fetches parent companies with a blocking "loading" dialog; only a single page is ever
		// requested.
		BusinessRequest businessRequest = new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = CompanyResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/CompanyList";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_COMPANY_LIST;
		businessRequest.proDialogMsgId = R.string.loading;
		businessRequest.paramsNvps = new ArrayList<>();
		// The page is fixed at "1" under the shared page key, so callers cannot request later
		// pages.
		businessRequest.paramsNvps.add(
				new BasicNameValuePair(BusinessRequest.PARAMS_KEY_PAGE, "1"));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 网点列表
     * @param pageIndex
     * @param companyId
     * @param cityName
     * @param search
     * @param isShowProDialog
     */
 	public void getBranchesList(int pageIndex, String companyId,
 			String cityName, String search, boolean isShowProDialog) {
 		BusinessRequest businessRequest = new BusinessRequest();
 		businessRequest.isCancelProDialog = false;
 		businessRequest.isOnlyOnPreExecute = false;
 		businessRequest.isShowProDialog = isShowProDialog;
 		// Stores the page index in reqTypeInt2 as well as sending it, so the request object itself
 		// records which page it asked for.
 		businessRequest.reqTypeInt2 = pageIndex;
 		businessRequest.classResult = BranchesResBean.class;
 		businessRequest.url = businessRequest.url
 				+ "api/courier/BranchesList";
 		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
 		businessRequest.reqTypeInt = REQ_TYPEINT_BRANCHES_LIST;
 		businessRequest.proDialogMsgId = R.string.loading;
 		businessRequest.paramsNvps = new ArrayList<>();
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair(BusinessRequest.PARAMS_KEY_PAGE, String.valueOf(pageIndex)));
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("CompanyId", String.valueOf(companyId)));
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("CityName", String.valueOf(cityName)));
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("Search", String.valueOf(search)));
 		mBusinessHttp.startRequest(businessRequest);
 	}
 	
 	/**
     * 附近网点
     */
	public void getNearBranch(String companyId,String cityName,Double longitude, Double latitude)
	{
		BusinessRequest businessRequest = new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = NearBranchesResBean.class;
		businessRequest.url = businessRequest.url
				+ "api/courier/nearbranch";
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_NEAR_BRANCH;
		businessRequest.proDialogMsgId = R.string.loading;
 		businessRequest.paramsNvps = new ArrayList<>();
 		// This endpoint uses lowercase field names (companyId, cityName, longitude, latitude),
 		// unlike getBranchesList.
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("companyId", String.valueOf(companyId)));
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("cityName", String.valueOf(cityName)));
 		// The coordinates are boxed Double, so a null longitude or latitude is sent as "null"; a
 		// value such as 116.4 becomes "116.4".
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("longitude", String.valueOf(longitude)));
 		businessRequest.paramsNvps.add(
 				new BasicNameValuePair("latitude", String.valueOf(latitude)));
 		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 查询快递员信息
	 */
	public void queryUserInfo()
	{
		// Polls courier info without a dialog, so the proDialogMsgId set below is only used if
		// isShowProDialog is later turned on.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		// Parses the reply with the same bean as login, since both return courier account data.
		businessRequest.classResult = UserLoginResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/CourierInfo";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_QUERY_USERINFO;
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 获取快递员登录状态
	 */
	public void getLoginState()
	{
		// Silent status check with no parameters; the reply is parsed as LoginStateResBean and
		// tagged REQ_TYPEINT_GET_LOGIN_STATE.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.classResult = LoginStateResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/LoginState";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_GET_LOGIN_STATE;
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 *  上报客户端的位置
	 * @param Longitude  Double 经度
	 * @param Latitude  Double 纬度
	 * @param CityName 当前城市
	 */
	public void reportLocal(double Longitude, double Latitude, String CityName)
	{
		// Sends the position with no dialog, so it can run in the background without blocking the
		// screen.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/position";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_REPORT_LOCALE;
		// Primitive doubles are converted with String.valueOf, so 39.9 is sent as "39.9"; very
		// small or large values would appear in exponent form such as "1.0E-5".
		businessRequest.paramsNvps.add(new BasicNameValuePair("Longitude", String.valueOf(Longitude)));
		businessRequest.paramsNvps.add(new BasicNameValuePair("Latitude", String.valueOf(Latitude)));
		businessRequest.paramsNvps.add(new BasicNameValuePair("CityName", CityName));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 快递员修改账号信息
	 */
	public void editAccountInfo(String CompanyId,String OnLineStoreId,String CompanyName
			,String OnLineStoreName,String ServiceDetails,String ScopeOfDelivery)
	{
		// All six fields are sent exactly as given, including null values; no field is validated
		// or skipped.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/EditAccountInfo";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_EDIT_ACCOUNT_INFO;
		// Field names here start with capitals, matching the server form used by regist for the
		// same company and store values.
		businessRequest.paramsNvps.add(new BasicNameValuePair("CompanyId", CompanyId));
		businessRequest.paramsNvps.add(new BasicNameValuePair("OnLineStoreId", OnLineStoreId));
		businessRequest.paramsNvps.add(new BasicNameValuePair("CompanyName", CompanyName));
		businessRequest.paramsNvps.add(new BasicNameValuePair("OnLineStoreName", OnLineStoreName));
		businessRequest.paramsNvps.add(new BasicNameValuePair("ServiceDetails", ServiceDetails));
		businessRequest.paramsNvps.add(new BasicNameValuePair("ScopeOfDelivery", ScopeOfDelivery));

		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 上传快递员头像
     * @param path 头像图片路径
     */
	public void uploadCourierFace(String path)
	{
		// Sends one image file from the given local path; the reply is parsed as
		// UploadCourierFaceResBean.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		// REQUEST_TYPE_UPLOAD together with filePath marks a file upload rather than a form post.
		// ContentType applies to the uploaded file.
		businessRequest.ContentType = "image/png";
		businessRequest.classResult = UploadCourierFaceResBean.class;
		businessRequest.url = businessRequest.url + "api/upload/UploadCourierFace";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_UPLOAD;
		businessRequest.reqTypeInt = REQ_TYPEINT_UPLOAD_COURIER_FACE;
		// A new list is created with exactly one path, so each call uploads a single file.
		businessRequest.filePath = new ArrayList<>();
		businessRequest.filePath.add(path);
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 快递员评价信息
     * @param CourierId 快递员编号
     */
	public void courierImpression(String CourierId, int Pageindex)
	{
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		// The page number goes both into reqTypeInt2 and into the form under the shared page key,
		// e.g. Pageindex 2 sends "2".
		businessRequest.reqTypeInt2 = Pageindex;
		businessRequest.classResult = CourierImpressionResBean.class;
		businessRequest.url = businessRequest.url + "api/consumer/CourierImpression";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_COURIER_IMPRESSION;
		businessRequest.paramsNvps.add(new BasicNameValuePair("CourierId", CourierId));
		businessRequest.paramsNvps.add(new BasicNameValuePair(BusinessRequest.PARAMS_KEY_PAGE, String.valueOf(Pageindex)));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 查询赏金任务
     */
	public void searchReward()
	{
		// Takes no parameters and shows no dialog; the server decides which reward tasks to return
		// for the current courier.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.classResult = SearchRewardResBean.class;
		businessRequest.url = businessRequest.url + "api/Task/SearchReward";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_SEARCH_REWARD;
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 查询快递员钱包状态
	 */
	public void walletManagement()
	{
		// Silent wallet status query; the reply is parsed as WalletManagementResBean and tagged
		// REQ_TYPEINT_WALLET_MANAGEMENT.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.classResult = WalletManagementResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/WalletManagement";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_WALLET_MANAGEMENT;
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 钱包记录
     */
	public void walletDetail(int PageIndex)
	{
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		// Keeps the requested page in reqTypeInt2 alongside the operation tag.
		businessRequest.reqTypeInt2 = PageIndex;
		businessRequest.classResult = WalletDetailResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/WalletDetail";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_WALLET_DETAIL;
		// Sends the page under the literal key "PageIndex" rather than
		// BusinessRequest.PARAMS_KEY_PAGE, unlike courierImpression and getBranchesList.
		businessRequest.paramsNvps.add(new BasicNameValuePair("PageIndex", String.valueOf(PageIndex)));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
     * 历史订单
     */
	public void queryOrderHistory(int PageIndex)
	{
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.classResult = OrderHistoryResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/HistroyOrderList";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_ORDER_HISTORY;
		// Sets reqTypeInt2 after the tag, unlike walletDetail, but with the same result: the
		// request carries its page number.
		businessRequest.reqTypeInt2 = PageIndex;
		businessRequest.paramsNvps.add(new BasicNameValuePair("PageIndex", String.valueOf(PageIndex)));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 我的收款帐号列表
	 */
	public void accountList()
	{
		// Loads the courier's payout accounts silently; bandAccount and cancelBandAccount change
		// this list.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = false;
		businessRequest.classResult = AccountListResBean.class;
		businessRequest.url = businessRequest.url + "api/ApplyCash/AccountList";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_ACCOUNT_LIST;
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 绑定收款账号
	 */
	public void bandAccount(String DrawalAccount, int DrawalType, String DrawalName)
	{
		// Adds a payout account; DrawalType is an int turned into its decimal text, e.g. 1 becomes
		// "1".
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/ApplyCash/BandAccount";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_BAND_ACCOUNT;
		businessRequest.paramsNvps.add(new BasicNameValuePair("DrawalAccount", DrawalAccount));
		// Only the number is sent, so its meaning is set by the server.
		businessRequest.paramsNvps.add(new BasicNameValuePair("DrawalType", String.valueOf(DrawalType)));
		businessRequest.paramsNvps.add(new BasicNameValuePair("DrawalName", DrawalName));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 解除绑定收款账号
	 */
	public void cancelBandAccount(int AccountId)
	{
		// Removes a bound payout account by its numeric id; the path is "CancelAccountList" while
		// the tag is REQ_TYPEINT_CANCEL_BAND_ACCOUNT.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/ApplyCash/CancelAccountList";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_CANCEL_BAND_ACCOUNT;
		// The id is sent as decimal text, so 15 becomes "15".
		businessRequest.paramsNvps.add(new BasicNameValuePair("AccountId", String.valueOf(AccountId)));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 申请提现
	 */
	public void applyDrawal(float DrawalMoney,String Password, int BandAccountId)
	{
		// Submits a withdrawal of DrawalMoney to the bound account BandAccountId, with the
		// password sent alongside for the server to check.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = ApplyDrawalResBean.class;
		businessRequest.url = businessRequest.url + "api/ApplyCash/ApplyDrawal";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_APPLY_DRAWAL;
		businessRequest.paramsNvps.add(new BasicNameValuePair("BandAccountId", String.valueOf(BandAccountId)));
		// The float amount is converted by String.valueOf, so 12.5f is sent as "12.5" and 100f as
		// "100.0".
		businessRequest.paramsNvps.add(new BasicNameValuePair("DrawalMoney", String.valueOf(DrawalMoney)));
		businessRequest.paramsNvps.add(new BasicNameValuePair("Password", Password));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 意见反馈
	 */
	public void feedBack(String Content)
	{
		// Sends the feedback text as a single Content field behind a submit dialog; the reply is a
		// plain BaseResBean.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/FeedBack";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_FEED_BACK;
		businessRequest.paramsNvps.add(new BasicNameValuePair("Content", Content));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 获取版本管理
	 */
	public void versionLevel(boolean isShowProDialog)
	{
		// The caller chooses whether this version check shows a dialog, so it can run silently as
		// well as on demand.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = isShowProDialog;
		businessRequest.classResult = VersionLevelResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/VersionLevel";
		businessRequest.proDialogMsgId = R.string.pro_base_loading;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_VERSION_LEVEL;
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 修改密码
	 */
	public void updatePwd(String OldPassWord, String NewPassWord)
	{
		// Sends the old and new passwords together in one request; unlike resetPassword, no SMS
		// code is needed.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.classResult = BaseResBean.class;
		businessRequest.url = businessRequest.url + "api/courier/UpdatePwd";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_POST;
		businessRequest.reqTypeInt = REQ_TYPEINT_UPDATE_PWD;
		businessRequest.paramsNvps.add(new BasicNameValuePair("OldPassWord", OldPassWord));
		businessRequest.paramsNvps.add(new BasicNameValuePair("NewPassWord", NewPassWord));
		mBusinessHttp.startRequest(businessRequest);
	}
	
	/**
	 * 上传身份证
	 */
	public void uploadIdentify(String uploadUrl)
	{
		// Despite its name, uploadUrl is treated as a local file path and uploaded as a PNG image,
		// the same way uploadCourierFace handles its path.
		BusinessRequest businessRequest=new BusinessRequest();
		businessRequest.isCancelProDialog = false;
		businessRequest.isOnlyOnPreExecute = false;
		businessRequest.isShowProDialog = true;
		businessRequest.ContentType = "image/png";
		businessRequest.classResult = UploadIndentifyResBean.class;
		businessRequest.url = businessRequest.url + "api/upload/UploadIdentifyPicPhoto";
		businessRequest.proDialogMsgId = R.string.pro_base_submit;
		businessRequest.requestType = BusinessRequest.REQUEST_TYPE_UPLOAD;
		businessRequest.reqTypeInt = REQ_TYPEINT_UPLOAD_IDENTIFY;
		businessRequest.filePath = new ArrayList<>();
		// Exactly one file is sent per call; the reply is parsed as UploadIndentifyResBean.
		businessRequest.filePath.add(uploadUrl);
		mBusinessHttp.startRequest(businessRequest);
	}
}
