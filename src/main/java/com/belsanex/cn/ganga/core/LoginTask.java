package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;

/**
 * Starts the channel login with the manager as its listener; with no adapter the login fails
 * through the manager.
 */
final class LoginTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;
	private final Object customParams;

	LoginTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity) {
		this(paramSFOnlineManager, paramActivity, null);
	}

	LoginTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity, Object paramObject) {
		manager = paramSFOnlineManager;
		activity = paramActivity;
		customParams = paramObject;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(activity);
		if (localIAdapterFactory == null)
			manager.onLoginFailed("no adapter", customParams);
		else
			localIAdapterFactory.user().login(activity, customParams, manager);
	}
}
