/*
 * Runs doInBackground on a pool thread through a FutureTask and hands its result to onPostExecute
 * on the main looper, unless cancel was called first. executeOnExecutor calls onPreExecute on the
 * caller's thread, stores the params for the worker, then queues the task. A task instance runs
 * its background work at most once, since a FutureTask that has already run does not run again.
 */
package com.common.util.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description:异步任务，系统 AsyncTask 的精简版：doInBackground 在线程池中执行，onPostExecute 在主线程回调。
 *              与系统类不同，cancel 可以被子类重写。
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * Names pool threads "AsyncTask #1", "AsyncTask #2" and so on.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/** 可并行执行任务的线程池 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(10), sThreadFactory);

	/** Results are handed to the main thread through this handler. */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * Wraps doInBackground; its done() posts the result whether the task finished or was
	 * cancelled.
	 */
	private final FutureTask<Result> mFuture;
	private final AtomicBoolean mCancelled = new AtomicBoolean();
	private volatile Params[] mParams;

	public AsyncTask() {
		mFuture = new FutureTask<Result>(new Callable<Result>() {
			public Result call() throws Exception {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				return doInBackground(mParams);
			}
		}) {
			/**
			 * Runs once, when doInBackground returns or throws, or at cancel (then the result of a
			 * still running doInBackground is dropped).
			 */
			@Override
			protected void done() {
				Result result = null;
				try {
					result = get();
				} catch (ExecutionException e) {
					// A failure in doInBackground is rethrown on the pool thread, so it reaches
					// the uncaught exception handler and no result is posted.
					throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
				} catch (InterruptedException e) {
				}
				// After a cancel, result stays null, and the posted runnable drops it because
				// mCancelled is already set.
				postResult(result);
			}
		};
	}

	private void postResult(final Result result) {
		sHandler.post(new Runnable() {
			public void run() {
				if (!mCancelled.get()) {
					onPostExecute(result);
				}
			}
		});
	}

	/**
	 * 在线程池中执行，不在主线程
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * 在调用 executeOnExecutor 的线程中、doInBackground 之前执行
	 */
	protected void onPreExecute() {
	}

	/**
	 * 在主线程中执行，任务未被取消时才调用
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * 取消任务；mayInterruptIfRunning 为 true 时中断正在执行 doInBackground 的线程。
	 * 
	 * @return 任务已结束或已取消时为 false
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Set before the future is cancelled, so the runnable posted from done() already sees it.
		mCancelled.set(true);
		return mFuture.cancel(mayInterruptIfRunning);
	}

	/**
	 * 在 exec 上执行任务
	 */
	public final void executeOnExecutor(Executor exec, Params... params) {
		onPreExecute();
		// Written after onPreExecute and before execute; because the field is volatile, the pool
		// thread reads this value in call().
		mParams = params;
		exec.execute(mFuture);
	}
}
