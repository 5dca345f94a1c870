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

	/**
	 * With no custom params, the listener gets null back as customParams.
	 */
	LoginTask(SFOnlineManager manager, Activity activity) {
		this(manager, activity, null);
	}

	LoginTask(SFOnlineManager manager, Activity activity, Object customParams) {
		this.manager = manager;
		this.activity = activity;
		this.customParams = customParams;
	}

	public final void run() {
		IAdapterFactory adapterFactory = manager.getAdapterFactory(activity);
		// With no adapter the failure goes to the manager, which is also the listener the adapter
		// reports to.
		if (adapterFactory == null)
			manager.onLoginFailed("no adapter", customParams);
		else
			adapterFactory.user().login(activity, customParams, manager);
	}
}
