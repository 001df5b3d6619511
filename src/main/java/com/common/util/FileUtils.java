/*
 * Builds paths under an app folder on external storage, creating directories on demand, and copies
 * files. A copy is either byte for byte or a downsampled JPEG made through
 * ImageUtils.getSharePicBitmap for upload. New picture names combine the current time with a
 * synchronized counter, so picture and head paths do not repeat within one process.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.common.InitParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * @Description:应用在外部存储上的文件目录（根目录名为 InitParams.strAppSDpath）与文件复制
 */
public class FileUtils {

	/** copyBitmap 降采样的目标尺寸：宽高仍不小于它的前提下尽量缩小 */
	private static final int UPLOAD_PIC_SIZE = 1280;
	/**
	 * JPEG quality on the 0 to 100 scale, passed to Bitmap.compress in copyBitmap.
	 */
	private static final int UPLOAD_PIC_QUALITY = 80;

	/** Appended to the time so that calls within one millisecond still get distinct names. */
	private static int picSequence;

	/**
	 * @return 外部存储/应用目录/folder，不存在时创建
	 */
	private static File getAppDir(String folder) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), InitParams.strAppSDpath), folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Synchronized because picSequence++ is a read followed by a write; the counter is shared by
	 * .jpg and .png names and restarts at 0 with each process.
	 */
	private static synchronized String newFileName(String suffix) {
		return System.currentTimeMillis() + "_" + (picSequence++) + suffix;
	}

	/**
	 * @return 一个新的图片路径（每次调用都不同），所在目录已存在
	 */
	public static String createNewPicPath() {
		return new File(getAppDir("pic"), newFileName(".jpg")).getAbsolutePath();
	}

	/**
	 * @return 一个新的头像图片路径（PNG），所在目录已存在
	 */
	public static String createNewHeadPicPath() {
		return new File(getAppDir("head"), newFileName(".png")).getAbsolutePath();
	}

	/**
	 * 把图片降采样后重新压缩为 JPEG 写到 dst，作为上传用的副本。图片无法解码或写入失败时不生成 dst。
	 */
	public static void copyBitmap(String src, String dst) {
		Bitmap bitmap = ImageUtils.getSharePicBitmap(src, UPLOAD_PIC_SIZE, UPLOAD_PIC_SIZE);
		if (bitmap == null) {
			return;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_PIC_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
			// The bitmap is released whether or not the write worked, since it was decoded only
			// for this copy.
			bitmap.recycle();
		}
	}

	/**
	 * 按字节复制文件
	 */
	public static void copyFile(String src, String dst) throws IOException {
		// Opened before the try, so if dst cannot be opened the finally block still closes this
		// stream.
		InputStream in = new FileInputStream(src);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			closeQuietly(out);
		}
	}

	/**
	 * @return 按文件扩展名得到的 MIME 类型，如 "image/png"；未知时为 null
	 */
	public static String getFileMimeType(String fileName) {
		return URLConnection.guessContentTypeFromName(fileName);
	}

	/**
	 * @return 接收（保存）某类文件的目录，按 MIME 大类分目录，如 image/png 为 .../rcv/image；目录已存在
	 */
	public static String getRCVFilePath(String mimeType) {
		// Example: "image/png" gives "image"; null, a type without '/', or one starting with '/'
		// gives "other".
		String kind = mimeType == null || mimeType.indexOf('/') <= 0 ? "other" : mimeType.substring(0, mimeType.indexOf('/'));
		return getAppDir("rcv" + File.separator + kind).getAbsolutePath();
	}

	private static void closeQuietly(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
