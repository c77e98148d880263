package com.zenlerix.framework.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work: each task's progressCallback runs on one shared background thread, in the
 * order added; its resultCallback then runs on the main thread.
 */
public class AsyncTaskFactory {
	/**
	 * One thread for every instance, so tasks from all factories run one at a time in the order
	 * added.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public interface IProgressCallback {
		void progressCallback(AsyncResult result);
	}

	public interface IResultCallback {
		void resultCallback(AsyncResult result);
	}

	/**
	 * Passed from the progress step to the result step.
	 */
	public static class AsyncResult {
	}

	public static AsyncTaskFactory getNewInstance() {
		return new AsyncTaskFactory();
	}

	public void addSyncTask(final IProgressCallback progress, final IResultCallback result) {
		// Bound to the main looper, so results reach the main thread whichever thread calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final AsyncResult r = new AsyncResult();
				// Only Exceptions are caught; an Error thrown by the progress step ends the task
				// without its result step.
				try {
					progress.progressCallback(r);
				} catch (Exception e) {
					// The result step runs even when the progress step fails.
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						result.resultCallback(r);
					}
				});
			}
		});
	}
}
