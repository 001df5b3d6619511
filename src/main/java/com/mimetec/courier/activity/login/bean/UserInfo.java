package com.mimetec.courier.activity.login.bean;

import java.io.Serializable;

/**
 * 用户登录
 * 
 *
 */
public class UserInfo implements Serializable {

	/**
	 * Session and profile data from login; field names match the server keys, so renaming them
	 * breaks parsing.
	 */
	private static final long serialVersionUID = -315312679459674252L;
	public String Account;               //账户
	/**
	 * Only 0 and 1 are defined; other values have no stated meaning.
	 */
	public int WorkerState;              //是否在线  0：离线 1：在线
	public String Ranking;               //好评率排名
	public String RobOrderCount;         //抢单数量
	public String UserPicUrl;            //头像
	public String NickName;              //昵称
	public String ScopeOfDelivery;       //配送范围名称
	public float GoodPraise;             //好评率
	public String OnLineStore;           //所属网点
	public String CourierName;           //快递员名称
	public String CompanyId;             //所在公司id
	public String Company;               //所在公司
	/**
	 * The session id for later requests, replaced on each new login.
	 */
	public String Sid;                   //当前会话id
	/**
	 * Types 0 to 2 only; which type applies decides the meaning of LicenseNO.
	 */
	public int CourierType;              //快递员类型  0：普通快递员 1：分拣快递员 2：三方快递员
	public String RecommendPicUrl;       //头像二维码地址
	public String ServiceDetails;        //服务详情
	public String OnLineStoreId;         //所属网点Id
	public String RecommendCourierPicUrl;//推荐快递员聊天加V二维码
	public String IdentifyCode;          //个人身份证号
	/**
	 * Its meaning depends on CourierType: a plate number, or a company name for unreviewed
	 * third-party couriers.
	 */
	public String LicenseNO;             //0：车牌号  1：三方未审核快递员可挂靠公司名称
	public String Uid;                   //用户id
}
