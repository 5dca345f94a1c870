package com.belsanex.cn.ganga.base;

public final class LoginInfo {
	public final String productCode;
	public final String channelId;
	public final String channelUserId;

	public LoginInfo(String paramString1, String paramString2, String paramString3) {
		productCode = paramString1;
		channelId = paramString2;
		channelUserId = paramString3;
	}
}
