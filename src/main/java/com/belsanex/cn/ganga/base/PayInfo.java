package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public final class PayInfo {
	public final String unitName;
	public final int price;
	public final int count;
	public final String callBackUrl;
	public final String callBackInfo;
	public final SFOnlinePayResultListener listener;

	public PayInfo(String paramString1, int paramInt1, int paramInt2, String paramString2,
			String paramString3, SFOnlinePayResultListener paramSFOnlinePayResultListener) {
		unitName = paramString1;
		price = paramInt1;
		count = paramInt2;
		callBackUrl = paramString2;
		callBackInfo = paramString3;
		listener = paramSFOnlinePayResultListener;
	}
}
