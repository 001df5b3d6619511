/*
 * Shows a centred dialog, 90 percent of the given width, that counts down from 7 seconds and
 * ignores the Back key. When the count ends it shows a toast from relayout, success and resTips,
 * then dismisses itself. Those public fields are read only in onFinish, so callers may set them at
 * any time before the 7 seconds are up.
 */
package com.mimetec.courier.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimetec.courier.R;
import com.mimetec.courier.activity.common.CustomToastView;

/**
 * 领取红包倒计时对话框
 */
public class AcceptRedPacketDialog extends Dialog {

    /**
     * 根布局
     */
    public RelativeLayout relayout;

    /**
     * 显示时间
     */
    public TextView tvTime;

    /**
     * 请求是否成功标识
     */
    public boolean success;

    /**
     * 请求结果文本
     */
    public String resTips;

    /**
     * 对话框宽度
     */
    private int width;


    public AcceptRedPacketDialog(Context context, int width) {
        super(context, R.style.RedPacketDialog);
        // The cast truncates the result. Example: width 1080 gives 972.
        this.width = (int) (width * 0.9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accept_red_packet_dialog);

        tvTime = (TextView) findViewById(R.id.accept_red_packet_dialog_time);
        // Set here because the timer's first tick may already show a lower number.
        tvTime.setText("7");

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Starts in onCreate, so the countdown begins when the dialog is first shown.
        new TimeCount(7000, 1000).start();// 构造CountDownTimer对象
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consuming Back forces the user to wait for the countdown.
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs on timer expiry whether or not the request result has been filled in.
            CustomToastView.show(relayout, success, resTips);
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division shows whole seconds. Example: 6990 ms left displays 6.
            tvTime.setText(millisUntilFinished / 1000 + "");
        }
    }
}
