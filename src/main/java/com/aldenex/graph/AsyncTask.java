/*
 * Runs a background job on a fresh worker thread and hands its result back through a main-looper
 * Handler. Each execute call starts a new thread.
 */
package com.aldenex.graph;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：execute 在调用线程上先做 onPreExecute，再在一个优先级为 priority（1~10）的工作线程上做
 * doInBackground，其结果交给主线程上的 onPostExecute
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final AsyncTask<Params, Progress, Result> execute(int priority, final Params... params) {
		onPreExecute();
		Thread worker = new Thread() {
			@Override
			public void run() {
				// If this throws, the worker thread ends and onPostExecute is never posted.
				final Result result = doInBackground(params);
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		};
		// setPriority throws IllegalArgumentException outside 1 to 10, and by then onPreExecute
		// has already run.
		worker.setPriority(priority);
		worker.start();
		return this;
	}
}
