/*
 * Tests the courier's pickup of an order, with the camera, album and barcode scanner played by
 * Robolectric. DeviceCamera records the camera that the app opens, so the tests can push NV21
 * preview frames from previewFrame into its callback, and busy makes opening fail. albumPictures
 * places files in the media store for the album picker. photoTiles and addPhoto work the receipt
 * screen's photo strip. Each test then compares what the screens show with the backend's stored
 * order or courier, for example State 3 and the comma-joined photo URLs once an order is received.
 */
package com.mimetec.courier.activity.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.common.view.HorizontalListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mimetec.courier.OrderTabsTestBase;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.MainActivity;
import com.mimetec.courier.activity.accept.bean.SnapUpInfo;
import com.mimetec.courier.activity.common.ImgFileListActivity;
import com.mimetec.courier.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My orders, then collect an order with photos, a scanned waybill and the receipt. */
@Config(shadows = CollectOrderTest.DeviceCamera.class)
public class CollectOrderTest extends OrderTabsTestBase {

	/** The device's camera: keeps the one the app opened; a busy camera fails to open as on a device. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * This is the last camera handed to the app. It is static so the test can reach it after
		 * CaptureActivity opens it during launch.
		 */
		static Camera opened;
		/**
		 * This is static, like opened, so it outlives one test. The test that sets it clears it
		 * again in a finally block.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open() {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			// The camera comes from ShadowCamera's own open for id 0 and is stored before it is
			// returned.
			return opened = ShadowCamera.open(0);
		}
	}

	/** Adds pictures to the device's media store as the camera app would; returns their paths. */
	static String[] albumPictures(int count) {
		File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
		String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			// Files are named 0.jpg, 1.jpg and so on under DCIM, and each path is kept in the
			// array before it is entered in the media store.
			inMediaStore(paths[i] = picture(new File(dcim, i + ".jpg")));
		}
		return paths;
	}

	/** An NV21 preview frame of the camera's preview size (luminance, then chroma) showing a Code 128 barcode of text, or a blank page for null. */
	static byte[] previewFrame(String text, Camera.Size size) throws Exception {
		int w = size.width, h = size.height;
		// A null text gives a 1×1 matrix with no bar set, so every pixel comes out white.
		// Otherwise the code fills (w − 40) × h/2.
		BitMatrix bars = text == null ? new BitMatrix(1) : new Code128Writer().encode(text, BarcodeFormat.CODE_128, w - 40, h / 2);
		// NV21 holds w×h luminance bytes followed by w×h/2 interleaved chroma bytes. A 640×480
		// preview gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// 128 is neutral chroma, so the chroma half stays grey. The loop below overwrites every
		// luminance byte.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The bars are offset 20 pixels from the left and h/4 from the top. For h = 480
				// they cover rows 120 to 359, centred vertically.
				int bx = x - 20, by = y - h / 4;
				boolean black = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
				// 255 is stored as the byte −1, which is read as white luminance when taken as
				// unsigned.
				frame[y * w + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}

	static ViewGroup photoTiles(Activity acquiring) {
		return ((HorizontalListView) acquiring.findViewById(R.id.acquiring_activity_photo)).layoutTypes;
	}

	/** taps the add tile (the last one) and picks the photo dialog's option */
	static Intent addPhoto(Activity acquiring, int option) {
		ViewGroup tiles = photoTiles(acquiring);
		// The add tile is always the strip's last child, which is why the tile count is one more
		// than the photo count while more photos can still be added.
		click(tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.acquiring_image_listview_item_photo));
		clickInDialog(option);
		// getNextStartedActivity also consumes the intent, so each call sees only what was started
		// after the previous one.
		return shadowOf(acquiring).getNextStartedActivity();
	}

	static List<String> orderIds(ListView list) {
		List<String> ids = new ArrayList<>();
		// Counting starts after the header views, which the pull-to-refresh list adds, so that
		// only SnapUpInfo rows are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			ids.add(((SnapUpInfo) list.getAdapter().getItem(i)).OrderId);
		}
		return ids;
	}

	@Test
	public void collectOrderFromMyOrders() throws Exception {
		MainActivity main = onDuty("13800000001");
		click(main, R.id.accept_activity_rb3);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.robbed_accept_view_listview)).getRefreshableView();
		// The backend sorts these rows by distance, nearest first, so the expected order comes
		// from the seeded positions.
		assertEquals(Arrays.asList("O3001", "O3002"), orderIds(list));
		// Row 1 is O3002, which is the order the assertions at the end read back from the server.
		click(row(list, 1).findViewById(R.id.robbed_accept_listview_item_accept_btn));
		AcquiringActivity acq = follow(main, AcquiringActivity.class);
		assertEquals("奚女士", text(acq, R.id.acquiring_activity_sjr));
		assertEquals("", text(acq, R.id.acquiring_activity_ydh));

		// a photo by the camera app, written to the output it was given
		Intent camera = addPhoto(acq, R.id.photo_dialog_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera app is played by the test. It looks up the file path behind the output URI
		// and writes a picture there before the OK result is delivered.
		try (Cursor c = acq.getContentResolver().query(output, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			picture(new File(c.getString(0)));
		}
		// The data is null because the capture wrote to EXTRA_OUTPUT, so the screen has to use
		// that file.
		shadowOf(acq).receiveResult(camera, Activity.RESULT_OK, null);
		// There is one photo plus the add tile.
		assertEquals(2, photoTiles(acq).getChildCount());

		// two more from the album
		String[] album = albumPictures(2);
		Intent pick = addPhoto(acq, R.id.photo_dialog_album);
		ImgFileListActivity picker = launch(ImgFileListActivity.class, pick);
		ListView files = picker.findViewById(R.id.img_file_list_activity_listview);
		// ListView creates no child rows in Robolectric until populateItems, and getChildAt below
		// needs those rows.
		shadowOf(files).populateItems();
		files.performItemClick(files.getChildAt(0), 0, 0);
		files.performItemClick(files.getChildAt(1), 1, 1);
		click(picker, R.id.btnTitleRight);
		// The album test below shows that row 1 holds album[0], so row 0 holds album[1]. The
		// result therefore keeps the order of the clicks.
		assertEquals(Arrays.asList(album[1], album[0]), shadowOf(picker).getResultIntent().getStringArrayListExtra("files"));
		shadowOf(acq).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The loop is bounded at 50 rounds, so copies that never finish fail the count check below
		// instead of hanging.
		for (int i = 0; i < 50 && photoTiles(acq).getChildCount() < 3; i++) {
			waitForRequests(); // the copies are made on a thread of their own
		}
		assertEquals(3, photoTiles(acq).getChildCount()); // three photos, no add tile

		// the waybill scanned from the camera preview: a frame without a code is passed over
		click(acq, R.id.acquiring_activity_scan);
		Intent scan = shadowOf(acq).getNextStartedActivity();
		CaptureActivity scanner = launch(CaptureActivity.class, scan);
		// The frame has to match the preview size that the app's camera reports, because the
		// decoder reads the buffer with those dimensions.
		Camera.Size size = DeviceCamera.opened.getParameters().getPreviewSize();
		shadowOf(DeviceCamera.opened).invokePreviewCallback(previewFrame(null, size));
		// A frame with no barcode leaves the scanner open.
		assertFalse(scanner.isFinishing());
		shadowOf(DeviceCamera.opened).invokePreviewCallback(previewFrame("YH2024000123", size));
		assertTrue(scanner.isFinishing());
		shadowOf(acq).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		assertEquals("YH2024000123", text(acq, R.id.acquiring_activity_ydh));

		type(acq, R.id.acquiring_activity_price, "18.5");
		// With cb_3 clicked the server records PayType 3, as asserted below.
		click(acq, R.id.acquiring_activity_cb_3);
		click(acq, R.id.acquiring_activity_btn);
		clickInDialog(R.id.tips_dialog_ok);
		assertTrue(acq.isFinishing());
		assertEquals("收件成功", lastToast());
		com.alibaba.fastjson.JSONObject order = server.order("O3002");
		// State 3 is received. It takes the order off the my-orders list, whose backend filter
		// keeps only states 1 and 2.
		assertEquals(3, order.getIntValue("State"));
		assertEquals("YH2024000123", order.getString("TransportOrderCode"));
		assertEquals(3, order.getIntValue("PayType"));
		assertEquals(18.5, order.getDoubleValue("PayAmount"), 0);
		// The three uploaded photos arrive as one comma-separated CourierPicUrl.
		assertEquals(3, order.getString("CourierPicUrl").split(",").length);
		assertEquals(Arrays.asList("O3001"), orderIds(list));
	}

	@Test
	public void receiveIsRefusedUntilTheFormIsComplete() {
		login("13800000001", "123456");
		AcquiringActivity acq = launch(AcquiringActivity.class, new Intent().putExtra("OrderId", "O3002"));
		assertTrue(((CheckBox) acq.findViewById(R.id.acquiring_activity_cb_2)).isChecked()); // OrderPayType 2
		// Each row gives the waybill, the amount and the expected toast. "." is not a number,
		// 0.001 is below 0.01, and 10000000 is above 9999999. These messages differ from the
		// backend's, so they come from the screen's own checks.
		String[][] steps = {{"", "", "请填写运单号！"}, {"YD1", "", "请填写金额！"}, {"YD1", ".", "请填写正确的金额！"},
				{"YD1", "0.001", "金额不能低于0.01元！"},
				{"YD1", "10000000", "金额不能大于9999999元！"}};
		for (String[] step : steps) {
			type(acq, R.id.acquiring_activity_ydh, step[0]);
			type(acq, R.id.acquiring_activity_price, step[1]);
			click(acq, R.id.acquiring_activity_btn);
			clickInDialog(R.id.tips_dialog_ok);
			assertEquals(step[2], lastToast());
		}
		type(acq, R.id.acquiring_activity_price, "5");
		click(acq, R.id.acquiring_activity_cb_2); // unchecks the only checked pay type
		click(acq, R.id.acquiring_activity_btn);
		clickInDialog(R.id.tips_dialog_ok);
		assertEquals("请选择支付方式！", lastToast());
		assertFalse(acq.isFinishing());
		// The order is still in State 2, reassigned, because no receipt reached the backend.
		assertEquals(2, server.order("O3002").getIntValue("State"));
	}

	@Test
	public void albumPickerKeepsToTheRemainingPhotos() throws Exception {
		String[] album = albumPictures(2);
		// 3 allowed minus 2 already present leaves room for one picture, which is the number the
		// toast names.
		ImgFileListActivity picker = launch(ImgFileListActivity.class, new Intent().putExtra("sizeCount", 2).putExtra("maxSize", 3));
		ListView files = picker.findViewById(R.id.img_file_list_activity_listview);
		shadowOf(files).populateItems();
		files.performItemClick(files.getChildAt(0), 0, 0);
		files.performItemClick(files.getChildAt(1), 1, 1);
		assertEquals("最多还能选择1张图片", lastToast());
		files.performItemClick(files.getChildAt(0), 0, 0); // unselected, which frees the place
		files.performItemClick(files.getChildAt(1), 1, 1);
		click(picker, R.id.btnTitleRight);
		// After row 0 is unselected only row 1 stays selected, and that row is album[0].
		assertEquals(Arrays.asList(album[0]), shadowOf(picker).getResultIntent().getStringArrayListExtra("files"));
	}

	@Test
	public void scannerGivesUpWhenTheCameraCannotBeOpened() {
		// Opening the camera now throws, so CaptureActivity has to handle the failure during
		// launch.
		DeviceCamera.busy = true;
		try {
			CaptureActivity scanner = launch(CaptureActivity.class, new Intent().putExtra("title", "条码扫描"));
			assertTrue(scanner.isFinishing());
			// The scanner closes with RESULT_CANCELED rather than a code, so the caller receives
			// no waybill.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
			assertEquals("相机打开失败", lastToast());
		} finally {
			DeviceCamera.busy = false;
		}
	}
}
