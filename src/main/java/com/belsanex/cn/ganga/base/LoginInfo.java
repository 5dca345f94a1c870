/*
 * Holds a product code, a channel id and a channel user id, each set once by the constructor.
 */
package com.belsanex.cn.ganga.base;

public final class LoginInfo {
	public final String productCode;
	public final String channelId;
	public final String channelUserId;

	public LoginInfo(String productCode, String channelId, String channelUserId) {
		this.productCode = productCode;
		this.channelId = channelId;
		this.channelUserId = channelUserId;
	}
}
