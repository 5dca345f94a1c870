/*
 * Payment values stored once in public final fields. PayTask or PayItemTask hand the object to the
 * adapter, or call its listener's onFailed when no adapter is found.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class PayInfo {
	public final String unitName;
	public final int price;
	public final int count;
	public final String callBackUrl;
	public final String callBackInfo;
	public final SFOnlinePayResultListener listener;

	public PayInfo(String unitName, int price, int count, String callBackUrl,
			String callBackInfo, SFOnlinePayResultListener listener) {
		this.unitName = unitName;
		this.price = price;
		this.count = count;
		this.callBackUrl = callBackUrl;
		this.callBackInfo = callBackInfo;
		this.listener = listener;
	}
}
