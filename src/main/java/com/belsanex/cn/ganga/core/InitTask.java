package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

/**
 * Resolves the adapter, runs the guard, hands the listener to the adapter's init listener if
 * there is one and creates the adapter's activity stub. Without an init listener in the adapter
 * the task reports "success" itself; with no adapter it reports "fail".
 */
final class InitTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;
	private final SFOnlineInitListener listener;

	InitTask(SFOnlineManager manager, Activity activity,
			SFOnlineInitListener listener) {
		this.manager = manager;
		this.activity = activity;
		this.listener = listener;
	}

	public final void run() {
		IAdapterFactory adapterFactory = manager.getAdapterFactory(activity);
		if (adapterFactory == null) {
			listener.onResponse("fail", "no adapter");
			return;
		}
		// The guard is attached and loaded before the init listener is set and before onCreate.
		// Only a resolved adapter gets this far.
		manager.attachGuard(activity);
		manager.loadGuard(activity);
		// True means the adapter's own init listener will answer, so the task stays silent to
		// avoid a second response.
		boolean initListenerSet = manager.setInitListener(activity, listener);
		adapterFactory.activityStub().onCreate(activity);
		if (!initListenerSet)
			listener.onResponse("success", "");
	}
}
