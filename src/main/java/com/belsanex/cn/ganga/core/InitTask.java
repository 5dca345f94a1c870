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

	InitTask(SFOnlineManager paramSFOnlineManager, Activity paramActivity,
			SFOnlineInitListener paramSFOnlineInitListener) {
		manager = paramSFOnlineManager;
		activity = paramActivity;
		listener = paramSFOnlineInitListener;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(activity);
		if (localIAdapterFactory == null) {
			listener.onResponse("fail", "no adapter");
			return;
		}
		manager.attachGuard(activity);
		manager.loadGuard(activity);
		boolean bool = manager.setInitListener2(activity, listener);
		localIAdapterFactory.activityStub().onCreate(activity);
		if (!bool)
			listener.onResponse("success", "");
	}
}
