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

	ExitTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity,
			SFOnlineExitListener paramSFOnlineExitListener) {
		manager = paramSFOnlineManager;
		activity = paramActivity;
		listener = paramSFOnlineExitListener;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(activity);
		if (localIAdapterFactory == null)
			listener.onNoExiterProvide();
		else
			localIAdapterFactory.activityStub().exit(activity, listener);
	}
}
