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

	public PayExtendInfo(int paramInt1, String paramString1, String paramString2,
			String paramString3, int paramInt2, String paramString4, String paramString5,
			SFOnlinePayResultListener paramSFOnlinePayResultListener) {
		price = paramInt1;
		unitName = paramString1;
		itemCode = paramString2;
		remain = paramString3;
		count = paramInt2;
		callBackUrl = paramString4;
		callBackInfo = paramString5;
		listener = paramSFOnlinePayResultListener;
	}
}
