/*
 * Displays a short toast-like message with a success or failure icon centred inside a given
 * RelativeLayout, then removes itself. Construction starts the fade-out animation at once. When
 * the animation ends, the listener sends message 0 to a handler that removes the view from layout.
 * show is the entry point: it builds the view, fills it and attaches it.
 */
package com.mimetec.courier.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;

public class CustomToastView extends RelativeLayout {

	public TextView tvContent;
	public ImageView ivState;
	private Animation animation;
	private Context context;
	public RelativeLayout layout;

	public CustomToastView(Context context) {
		this(context, null);
	}

	public CustomToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findView();
		listener();
		// findView must run before listener, which attaches to the animation that findView loads.
		// The animation starts here, before show adds the view.
		animation.start();
	}

	private void findView() {
		// 初始化动画
		animation = AnimationUtils.loadAnimation(context,
				R.anim.custom_toast_view_out);
		View contentview = LayoutInflater.from(context).inflate(
				R.layout.custom_toast_view, this,true);
		tvContent = (TextView) contentview.findViewById(R.id.custom_toast_view_msg);
		ivState = (ImageView) contentview.findViewById(R.id.custom_toast_view_state);
		this.setAnimation(animation);
	}

	private void listener() {
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				layout.removeView(CustomToastView.this);
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Returns without showing anything when Info is null or empty. state true picks the success
	 * icon and false the failure one. The view is built on the application context and centred at
	 * wrap-content size.
	 */
	public static void show(RelativeLayout layout, boolean state, String Info) {
		if(Info == null || Info.length() == 0) {
			return;
		}
		CustomToastView v = new CustomToastView(CustomSysApp.mContext);
		v.tvContent.setText(Info);
		if(state) {
			v.ivState.setImageResource(R.drawable.toast_success);
		} else {
			v.ivState.setImageResource(R.drawable.toast_fail);
		}
		v.layout = layout;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setLayoutParams(lp);
		layout.addView(v);
	}
	
}
