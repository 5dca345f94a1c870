package com.belsanex.cn.ganga.helper;

/**
 * Result of SFOnlineHelper.onCreate: statusCode is "success" or "fail".
 */
public interface SFOnlineInitListener {
	/**
	 * "fail" comes with the message "no adapter". InitTask's own "success" carries an empty
	 * message.
	 */
	public void onResponse(String statusCode, String message);
}
