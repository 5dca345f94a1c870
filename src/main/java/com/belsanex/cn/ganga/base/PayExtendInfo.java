/*
 * Fixed set of values for a pay-extend request, each stored once by the constructor in a public
 * final field. PayExtendTask carries one object to SFOnlineManager.payExtend. Nothing is checked,
 * so null strings or a null listener pass straight through.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class PayExtendInfo {
	public final int price;
	public final String unitName;
	public final String itemCode;
	public final String remain;
	public final int count;
	public final String callBackUrl;
	public final String callBackInfo;
	public final SFOnlinePayResultListener listener;

	public PayExtendInfo(int price, String unitName, String itemCode,
			String remain, int count, String callBackUrl, String callBackInfo,
			SFOnlinePayResultListener listener) {
		this.price = price;
		this.unitName = unitName;
		this.itemCode = itemCode;
		this.remain = remain;
		this.count = count;
		this.callBackUrl = callBackUrl;
		this.callBackInfo = callBackInfo;
		this.listener = listener;
	}
}
