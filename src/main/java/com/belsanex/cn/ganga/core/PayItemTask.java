/*
 * Runnable that resolves the adapter factory from the context at run time and sends the PayInfo to
 * pay().payItem.
 */
package com.belsanex.cn.ganga.core;

import android.content.Context;

import com.belsanex.cn.ganga.base.IAdapterFactory;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * Hands the payment to the adapter; with no adapter the payment fails.
 */
final class PayItemTask implements Runnable {
	private final SFOnlineManager manager;
	private final Context context;
	private final PayInfo payInfo;

	PayItemTask(SFOnlineManager manager, Context context, PayInfo payInfo) {
		this.manager = manager;
		this.context = context;
		this.payInfo = payInfo;
	}

	public final void run() {
		IAdapterFactory adapterFactory = manager.getAdapterFactory(context);
		// payInfo.listener must be non-null, or this no-adapter branch throws instead of reporting
		// "no adapter".
		if (adapterFactory == null)
			payInfo.listener.onFailed("no adapter");
		else
			adapterFactory.pay().payItem(context, payInfo);
	}
}
