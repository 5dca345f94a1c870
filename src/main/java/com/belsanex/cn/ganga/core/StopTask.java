package com.belsanex.cn.ganga.core;

import android.app.Activity;

import com.belsanex.cn.ganga.base.IAdapterFactory;

/**
 * Hands the activity's onStop to the adapter; with no adapter there is nothing to do.
 */
final class StopTask implements Runnable {
	private final SFOnlineManager manager;
	private final Activity activity;

	StopTask(SFOnlineManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public final void run() {
		// The task looks up the adapter on each run, so a null answer just skips onStop.
		IAdapterFactory adapterFactory = manager.getAdapterFactory(activity);
		if (adapterFactory != null)
			adapterFactory.activityStub().onStop(activity);
	}
}
