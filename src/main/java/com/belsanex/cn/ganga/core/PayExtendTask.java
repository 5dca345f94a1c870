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

	PayExtendTask(SFOnlineManager paramSFOnlineManager, Context paramContext,
			PayExtendInfo paramPayExtendInfo) {
		manager = paramSFOnlineManager;
		context = paramContext;
		payExtendInfo = paramPayExtendInfo;
	}

	public final void run() {
		manager.payExtend2(context, payExtendInfo);
	}
}
