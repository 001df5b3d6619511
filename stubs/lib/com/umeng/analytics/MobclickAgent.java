package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics agent: there is no analytics service here, so every call does
 * nothing.
 */
public class MobclickAgent {

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
