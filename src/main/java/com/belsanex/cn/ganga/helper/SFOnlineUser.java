package com.belsanex.cn.ganga.helper;

/**
 * The channel user that an adapter reports on login.
 */
public interface SFOnlineUser {
	/**
	 * SessionHolder.currentUser holds the latest user the manager set on login.
	 */
	public String getProductCode();

	public String getChannelId();

	public String getChannelUserId();

	public String getUserName();

	public String getToken();
}
