/*
 * Runnable that defers a pay-extend call: it holds the manager, context and PayExtendInfo, and
 * when run passes them to payExtend, with no adapter lookup of its own.
 */
package com.belsanex.cn.ganga.core;

import android.content.Context;

import com.belsanex.cn.ganga.base.PayExtendInfo;

/**
 * Hands the payment to the pay-extend implementation, which payWithExtend found before.
 */
final class PayExtendTask implements Runnable {
	private final SFOnlineManager manager;
	private final Context context;
	private final PayExtendInfo payExtendInfo;

	PayExtendTask(SFOnlineManager manager, Context context,
			PayExtendInfo payExtendInfo) {
		this.manager = manager;
		this.context = context;
		this.payExtendInfo = payExtendInfo;
	}

	public final void run() {
		manager.payExtend(context, payExtendInfo);
	}
}
