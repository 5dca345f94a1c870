package com.belsanex.cn.ganga.core;

import android.content.Context;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * Hands the payment to the adapter; with no adapter the payment fails.
 */
final class PayTask implements Runnable {
	private final SFOnlineManager manager;
	private final Context context;
	private final PayInfo payInfo;

	PayTask(SFOnlineManager paramSFOnlineManager, Context paramContext, PayInfo paramPayInfo) {
		manager = paramSFOnlineManager;
		context = paramContext;
		payInfo = paramPayInfo;
	}

	public final void run() {
		IAdapterFactory localIAdapterFactory = manager.getAdapterFactory(context);
		if (localIAdapterFactory == null)
			payInfo.listener.onFailed("no adapter");
		else
			localIAdapterFactory.pay().pay(context, payInfo);
	}
}
