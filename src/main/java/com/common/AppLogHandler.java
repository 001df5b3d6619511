/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it first
 * writes a log file under the external storage directory, then passes the same thread and
 * exception on to the handler that was the default before init. The single instance comes from
 * getInstance. init must have run with a Context before a crash arrives, because the log reads the
 * app version through that Context.
 */
package com.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.common.util.WindowUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description:崩溃日志：未捕获的异常写入外部存储/InitParams.AGR_LOG_DIRECOTORY 下的文件，再交给原来的处理器
 */
public class AppLogHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls still
	 * share one instance.
	 */
	private static AppLogHandler instance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppLogHandler() {
	}

	public static synchronized AppLogHandler getInstance() {
		if (instance == null) {
			instance = new AppLogHandler();
		}
		return instance;
	}

	/**
	 * 设为默认的未捕获异常处理器；再次调用时不会把自己当作原处理器
	 */
	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			// Remembered so uncaughtException can chain to it; it stays null when no default
			// handler was set, and then nothing runs after the log is written.
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashLog(thread, ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 写入 crash-时间.log：时间、应用版本、设备信息、线程名与异常堆栈
	 */
	private void saveCrashLog(Thread thread, Throwable ex) {
		PrintWriter writer = null;
		// Any failure while writing is caught and printed here, so uncaughtException still goes on
		// to the previous handler.
		try {
			File dir = new File(Environment.getExternalStorageDirectory(), InitParams.AGR_LOG_DIRECOTORY);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Date now = new Date();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(now);
			writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			writer.println("time: " + now);
			writer.println("versionCode: " + WindowUtil.getAppVersion(mContext));
			writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
					+ " (SDK " + Build.VERSION.SDK_INT + ")");
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
