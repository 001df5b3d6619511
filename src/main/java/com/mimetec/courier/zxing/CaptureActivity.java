/*
 * Reads a barcode from the camera preview and returns its text to the caller as the "data" extra
 * with RESULT_OK. The camera is opened in onResume and released in onPause, while the surface
 * callbacks record whether the preview surface exists. The preview needs both, so it starts from
 * whichever of onResume or surfaceCreated runs second. Frames are requested one at a time, and
 * each frame with no barcode asks for the next, so only one frame is decoded at once.
 */
package com.mimetec.courier.zxing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.view.ActivityTitle;
import com.common.view.ToastView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mimetec.courier.R;
import com.mimetec.courier.view.BaseActivity;

import java.io.IOException;

/**
 * @Description:条码扫描，从相机预览帧中识别运单条码，以 "data" 返回识别结果
 * */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceHolder holder;
	/**
	 * 预览界面是否已创建
	 */
	private boolean hasSurface;
	private Camera camera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 横屏时预览帧与屏幕方向一致，一维条码可按行直接识别
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.capture_activity);
		ActivityTitle acTitle = (ActivityTitle) findViewById(R.id.layoutTitle);
		acTitle.initTitleNameTv().setText(getIntent().getStringExtra("title"));
		holder = ((SurfaceView) findViewById(R.id.capture_activity_preview)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// 没有后置相机时返回null，相机被占用等打开失败时抛出异常
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			// 未设置结果即为RESULT_CANCELED
			ToastView.showToastShort("相机打开失败");
			finish();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// Continuous-picture focus is set only if the device lists it; otherwise the camera keeps
		// its default focus mode.
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before the camera is stopped and released. The field is then
			// nulled so a later surfaceCreated does not start a preview on a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/**
	 * Callers must ensure both a camera and a live surface. If the display cannot be attached, the
	 * screen closes with no result set, which is RESULT_CANCELED.
	 */
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			ToastView.showToastShort("相机打开失败");
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With no surface, the next onResume only opens the camera and waits for surfaceCreated to
		// start the preview.
		hasSurface = false;
	}

	/**
	 * 识别一帧NV21预览数据（亮度在前 width*height 字节），识别成功返回结果，否则等待下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read on each frame. The luminance source crops the whole frame and reads
		// only its first width*height bytes, the NV21 Y plane; for example, a 640x480 preview uses
		// 307200 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			intent.putExtra("data", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// No barcode in this frame, so exactly one more frame is requested, which keeps
			// decoding serial.
			camera.setOneShotPreviewCallback(this);
		}
	}
}
