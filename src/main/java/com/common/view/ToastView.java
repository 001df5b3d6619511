/*
 * Shows short messages through one Toast, created from InitParams.context when the class loads, so
 * each message replaces the text of the same toast.
 */
package com.common.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.InitParams;

public class ToastView {
	private static Toast toast = Toast.makeText(InitParams.context, "", Toast.LENGTH_SHORT);

	public static void showToastShort(int resId) {
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setText(resId);
		toast.show();
	}

	public static void showToastShort(String text) {
		// Null or empty text is ignored and leaves any current toast unchanged.
		if (!TextUtils.isEmpty(text)) {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(text);
			toast.show();
		}
	}
}
