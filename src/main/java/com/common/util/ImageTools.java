/*
 * Saves the bitmap an ImageView shows as a PNG file and reports the outcome by toast, with a
 * separate toast when no bitmap is there yet.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.common.view.ToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description:图片保存
 */
public class ImageTools {

	/**
	 * 把 ImageView 当前显示的图片以 PNG 保存为 folder/fileName，并以 Toast 提示结果（图片未加载完成时不保存）
	 */
	public static void saveIamge(ImageView imageView, String folder, String fileName) {
		Drawable drawable = imageView.getDrawable();
		// Any drawable that is not a BitmapDrawable counts as not loaded.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			ToastView.showToastShort("图片还未加载完成");
			return;
		}
		File file = new File(folder, fileName);
		FileOutputStream out = null;
		// Stays false when the file cannot be opened, for example because the folder does not
		// exist, or when compress reports failure; either case leads to the failure toast.
		boolean saved = false;
		try {
			out = new FileOutputStream(file);
			saved = ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		ToastView.showToastShort(saved ? "图片已保存到" + file.getAbsolutePath() : "图片保存失败");
	}
}
