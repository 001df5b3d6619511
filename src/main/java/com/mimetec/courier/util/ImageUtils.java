/*
 * Provides lazily built, cached Universal Image Loader display options for avatars and other
 * pictures, plus a dialog builder that lets the user pick images from an in-app gallery or the
 * camera. Both option getters build once on first call and then reuse the static instance,
 * rounding corners by a dimension resource. The picker launches activities for result with request
 * codes 11 for the gallery and 22 for the camera, and stores the camera output path in
 * BaseActivity.picPath before starting the capture.
 */
package com.mimetec.courier.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.common.util.FileUtils;
import com.common.util.PhoneInfoUtil;
import com.common.view.ToastView;
import com.mimetec.courier.CustomSysApp;
import com.mimetec.courier.R;
import com.mimetec.courier.activity.common.ImgFileListActivity;
import com.mimetec.courier.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class ImageUtils {

	/**
	 * Each is null until its getter first runs; reading the field directly before that gives null.
	 */
	public static DisplayImageOptions optionsHead90, optionsCorner;

	/**
	 * 加载头像
	 * 
	 * @return
	 */
	public static DisplayImageOptions getOptionsHead90() {
		// Built once from the current resources; later calls return the same object.
		if (optionsHead90 == null) {
			optionsHead90 = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.default_avatar) // 加载地址为空显示图片
					.showImageOnFail(R.drawable.default_avatar) // 加载失败显示图片
					.cacheInMemory() // 加载成功是否使用内存缓存
					.cacheOnDisc() // 加载成功使用使用硬盘缓存
					.bitmapConfig(Bitmap.Config.RGB_565) // 色彩模式
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 图像拉伸方式
					.displayer(new RoundedBitmapDisplayer(CustomSysApp.mContext
							.getResources().getDimensionPixelSize(
									R.dimen.photo_round_size))) // 图像圆角
					.build();
		}
		return optionsHead90;
	}

	/**
	 * 加载图片
	 * 
	 * @return
	 */
	public static DisplayImageOptions getOptionsCorner() {
		// Same settings as the avatar options except the placeholder image and the corner-radius
		// dimension.
		if (optionsCorner == null) {
			optionsCorner = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.pic_not_found_small)
					.showImageOnFail(R.drawable.pic_not_found_small)
					.cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.displayer(new RoundedBitmapDisplayer(CustomSysApp.mContext
							.getResources().getDimensionPixelSize(
									R.dimen.pic_round_size))).build();
		}
		return optionsCorner;
	}

	/**
	 * 选择相册或者拍照dialog
	 * 
	 * @param activity
	 * @param sizeCount
	 * @param maxSize
	 * @return
	 */
	public static AlertDialog.Builder showPicDialog(final BaseActivity activity,
			final int sizeCount, final int maxSize) {
		AlertDialog.Builder picDialog = null;
		// Without an SD card only a toast is shown and null is returned, so callers must check
		// before showing.
		if (!PhoneInfoUtil.isExistSDCard()) {
			ToastView.showToastShort("请插入手机内存卡!");
		} else if (picDialog == null) {
			picDialog = new AlertDialog.Builder(activity);
			picDialog.setTitle("选择图片");
			picDialog.setItems(new String[] { "相册", "拍照" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent intent = new Intent(activity,
										ImgFileListActivity.class);
								// The gallery activity receives both limits unchanged.
								intent.putExtra("sizeCount",
										sizeCount);
								intent.putExtra("maxSize", maxSize);
								activity.startActivityForResult(intent,
										11);
								break;
							case 1:
								intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// A fresh path is created before launching so the camera app has a
								// file to write to.
								BaseActivity.picPath = FileUtils
										.createNewPicPath();
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(
												BaseActivity.picPath)));
								activity.startActivityForResult(intent,
										22);
								break;
							}
						}
					});
			// The created dialog is not kept; the builder is returned and the caller must show it.
			picDialog.create();
		}
		return picDialog;
	}
}
