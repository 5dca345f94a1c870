/*
 * Runnable that looks up the adapter factory when it runs, not when it is built, and routes the
 * exit to the adapter's activity stub together with the game's listener.
 */
package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/**
 * Hands the exit to the adapter; with no adapter no exit page is provided.
 */
final class ExitTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;
	private final SFOnlineExitListener listener;

	ExitTask(SFOnlineManager manager, Activity activity,
			SFOnlineExitListener listener) {
		this.manager = manager;
		this.activity = activity;
		this.listener = listener;
	}

	public final void run() {
		IAdapterFactory adapterFactory = manager.getAdapterFactory(activity);
		// The listener must be non-null, because the no-adapter branch calls it directly;
		// otherwise answering is left to the stub.
		if (adapterFactory == null)
			listener.onNoExiterProvide();
		else
			adapterFactory.activityStub().exit(activity, listener);
	}
}
