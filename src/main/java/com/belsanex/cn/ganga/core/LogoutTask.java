package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;

/**
 * Starts the channel logout with the manager as its listener; with no adapter there is no channel
 * session to end, so the manager logs out at once.
 */
final class LogoutTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;
	private final Object customParams;

	LogoutTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity, Object paramObject) {
		manager = paramSFOnlineManager;
		activity = paramActivity;
		customParams = paramObject;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(activity);
		if (localIAdapterFactory == null)
			manager.onLogout(customParams);
		else
			localIAdapterFactory.user().logout(activity, customParams, manager);
	}
}
