package com.amap.api.location.core;

/**
 * Stand-in for the AMap location SDK's error of a fix: error code 0 means the fix is good.
 */
public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mErrorCode;

	public AMapLocException(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}
}
