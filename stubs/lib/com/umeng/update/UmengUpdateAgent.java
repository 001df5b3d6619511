package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update agent: there is no update service here, so no update is ever
 * found and every call does nothing.
 */
public class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
