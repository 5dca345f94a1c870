package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;

/**
 * Hands the activity's onRestart to the adapter; with no adapter there is nothing to do.
 */
final class RestartTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;

	RestartTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity) {
		manager = paramSFOnlineManager;
		activity = paramActivity;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(activity);
		if (localIAdapterFactory != null)
			localIAdapterFactory.activityStub().onRestart(activity);
	}
}
