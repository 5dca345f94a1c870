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

	LogoutTask(SFOnlineManager manager, Activity activity, Object customParams) {
		this.manager = manager;
		this.activity = activity;
		this.customParams = customParams;
	}

	public final void run() {
		IAdapterFactory adapterFactory = manager.getAdapterFactory(activity);
		// onLogout receives the caller's customParams whether or not an adapter resolves.
		if (adapterFactory == null)
			manager.onLogout(customParams);
		else
			adapterFactory.user().logout(activity, customParams, manager);
	}
}
