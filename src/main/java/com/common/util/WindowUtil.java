/*
 * Reads the app's versionCode and posts status bar notifications that open a given activity. It
 * can also play a raw resource sound through the MediaPlayer held by CustomSysApp.
 */
package com.common.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.mimetec.courier.CustomSysApp;

/**
 * @Description:应用版本与状态栏通知
 */
public class WindowUtil {

	/**
	 * @return 应用的 versionCode；取不到时为 0
	 */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 在状态栏显示一条通知，点击后打开 target（附带 extras），并可播放提示音。
	 * 
	 * @param type 通知 id，同类型的新通知替换旧的
	 * @param playSound 是否播放提示音
	 * @param soundName 提示音的 raw 资源名；找不到该资源时不播放
	 */
	public static void showJpushNotification(Context context, int type, String title, String content,
			Class<?> target, Bundle extras, boolean playSound, String soundName) {
		Intent intent = new Intent(context, target);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// The target reads the extras in onCreate, so it is started afresh on top of the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// type serves both as the PendingIntent request code and as the notification id. With
		// FLAG_UPDATE_CURRENT, a pending intent already matching it takes the new extras instead
		// of keeping the old ones.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.getNotification();
		CustomSysApp.getInstance().getNotificationManager().notify(type, notification);

		// getIdentifier returns 0 for an unknown name, and the check below uses that to skip
		// playback.
		int soundId = soundName == null ? 0 : context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
		if (playSound && soundId != 0) {
			MediaPlayer player = CustomSysApp.getInstance().getMediaPlayer();
			try {
				// The shared player is reset first so it can accept a new data source whatever
				// state the last sound left it in.
				player.reset();
				AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundId);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The descriptor can be closed once setDataSource returns, because the player
				// holds its own reference.
				afd.close();
				player.prepare();
				player.start();
			} catch (Exception e) {
				// Playback errors are only printed; the notification has already been posted by
				// then.
				e.printStackTrace();
			}
		}
	}
}
