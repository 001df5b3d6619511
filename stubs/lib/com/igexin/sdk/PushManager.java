package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's manager: keeps the push on/off state, and on initialize hands
 * the app this install's client id as the service does, by the broadcast the app's receiver takes.
 */
public class PushManager {

	/** The broadcast action of the app's push receiver; its extra "action" tells the kind. */
	private static final String ACTION = "com.igexin.sdk.action.courier";
	/** Value of the extra "action" for a client id, which comes in the extra "clientid". */
	private static final int GET_CLIENTID = 10002;

	private static final String PREFS = "igexin_standin";
	private static final String KEY_CLIENT_ID = "clientid";

	private static final PushManager INSTANCE = new PushManager();

	private boolean mPushOn;

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	/** Starts the push: turns it on and sends the app its client id. */
	public void initialize(Context context) {
		mPushOn = true;
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtra("action", GET_CLIENTID);
		intent.putExtra("clientid", clientId(context));
		context.sendBroadcast(intent);
	}

	/** The client id of this install: made once, then kept in the app's preferences. */
	private static String clientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = prefs.getString(KEY_CLIENT_ID, null);
		if (cid == null) {
			// This id is made on the device, unlike the Getui service, which assigns the client
			// id.
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CLIENT_ID, cid).commit();
		}
		return cid;
	}

	public void turnOnPush(Context context) {
		mPushOn = true;
	}

	public void turnOffPush(Context context) {
		mPushOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return mPushOn;
	}

	public void stopService(Context context) {
		mPushOn = false;
	}
}
