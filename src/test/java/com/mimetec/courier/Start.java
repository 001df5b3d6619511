package com.mimetec.courier;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.InitParams;
import com.mimetec.courier.activity.login.LoginActivity;
import com.mimetec.courier.backend.CourierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host's part only. Runs the backend replacement on 127.0.0.1, points the app at it,
 * launches the launcher LoginActivity in Robolectric (which creates CustomSysApp) and prints what the
 * screen shows. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		CourierServer server = CourierServer.start();
		try {
			// Set before the activity is built, so the app's first requests already go to the
			// local server.
			InitParams.SERVER_URL = server.url();
			Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
			System.out.println("Backend: " + server.url());
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), "  ");
		} finally {
			// In finally, so the server's port is freed even when the screen fails to build.
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// Views that are not VISIBLE are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text shows its hint in brackets, or nothing when there is no hint either.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children keep the same indent, so the output is a flat list of texts.
				print(group.getChildAt(i), indent);
			}
		}
	}
}
