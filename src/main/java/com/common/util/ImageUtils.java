/*
 * Decodes local images at reduced size and draws a copy of a bitmap with rounded corners. Both
 * methods return new bitmaps and leave their input unchanged.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * @Description:本地图片解码与圆角处理
 */
public class ImageUtils {

	/**
	 * 按目标宽高降采样解码本地图片：采样率取 2 的幂，且解码后的宽高不小于 reqWidth、reqHeight（原图更小时按原图）。
	 * 
	 * @return 无法解码时返回 null
	 */
	public static Bitmap getSharePicBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass reads only the size into options.outWidth and outHeight; a file that
		// cannot be decoded leaves them not positive.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// Example: a 4000x3000 image with 1280x1280 requested. Halving once gives 2000x1500, still
		// not below 1280, so sampleSize becomes 2. Halving again would give 1000 wide, so the loop
		// stops and the result is 2000x1500.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * @return 一张新的圆角图片，圆角半径为 radius 像素
	 */
	public static Bitmap bitmapToRoundedCorner(Bitmap bitmap, int radius) {
		// ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// Keeps only the bitmap pixels that fall inside the rounded rectangle drawn above.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
