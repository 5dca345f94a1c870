package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;

/**
 * Hands the activity's onResume to the adapter; with no adapter there is nothing to do.
 */
final class ResumeTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;

	ResumeTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity) {
		manager = paramSFOnlineManager;
		activity = paramActivity;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(activity);
		if (localIAdapterFactory != null)
			localIAdapterFactory.activityStub().onResume(activity);
	}
}
