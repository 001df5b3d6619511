package com.mimetec.courier.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 类描述：基类bean
 */
public class BaseResBean implements Serializable{
	/**
	 * State 1 means success and is the only value isSuccess accepts; getMsgInfo maps 0, -1, -2 and
	 * -3 to fixed texts.
	 */
	private static final long serialVersionUID = 813387541627559781L;
	public int total;
	public int state;
	public String stateMsg;
	public static String codeToMsg(int code) {
		
		return null;
	}

	public BaseResBean() {
		super();
	}

	/**
	 * 返回是否成功
	 * 
	 * @return boolean
	 */
	public boolean isSuccess() {
		return state == 1;
	}

	/**
	 * 返回码
	 * 
	 * @return the msgCode
	 */
	public int getMsgCode() {
		return state;
	}

	/**
	 * 设置返回码
	 * 
	 * @param msgCode
	 *            the msgCode to set
	 */
	public void setMsgCode(int msgCode) {
		this.state = msgCode;
	}

	/**
	 * 设置返回信息
	 * 
	 * @param stateMsg
	 *            the msgInfo to set
	 */
	public void setMsgInfo(String stateMsg) {
		this.stateMsg = stateMsg;
	}

	/**
	 * 返回信息
	 * 
	 * @return msgInfo
	 */
	public String getMsgInfo() {
		// Fills stateMsg in place only when it is null or empty, so the default text sticks and
		// later calls return it unchanged, even after setMsgCode.
		if (TextUtils.isEmpty(stateMsg)) {
			switch (getMsgCode()) {
			case 1:
				stateMsg = "查询成功";
				break;
			case 0:
				stateMsg = "暂无相关数据";
				break;
			case -1:
				stateMsg = "参数不正确";
				break;
			case -2:
				stateMsg = "您没有访问权限";
				break;

			case -3:
				stateMsg = "抱歉，程序异常！";
				break;
			// Any code outside 1..-3 falls here, so a non-empty message is always returned.
			default:
				stateMsg = "未知异常！";
				break;
			}

		}

		return stateMsg;
	}

}
