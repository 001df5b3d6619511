/*
 * Bottom-anchored photo-source dialog with a width set by the caller. The album and take-photo
 * buttons pass their clicks to the caller's listener, while cancel is handled here and only
 * dismisses. The dialog does not close itself for album or camera, so the caller's handler must do
 * that.
 */
package com.mimetec.courier.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetec.courier.R;

/**
 * 选择照片对话框
 */
public class PhotoDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener clickHandler;

    private int width;

    public PhotoDialog(Context context, View.OnClickListener clickHandler, int width) {
        super(context, R.style.PhotoDialog);
        this.width = width;
        this.clickHandler = clickHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width comes unchanged from the constructor, and height wraps the layout.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        findViewById(R.id.photo_dialog_album).setOnClickListener(clickHandler);
        findViewById(R.id.photo_dialog_take_photo).setOnClickListener(clickHandler);
        // Only cancel is routed to this dialog's own onClick.
        findViewById(R.id.photo_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.photo_dialog_cancel: {
                dismiss();
                break;
            }
            // Clicks from any other view are ignored here.
            default: {
                break;
            }
        }
    }
}
