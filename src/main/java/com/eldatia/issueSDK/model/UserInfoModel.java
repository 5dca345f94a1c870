package com.eldatia.issueSDK.model;

/**
 * The user that a channel login checked with the server.
 */
public class UserInfoModel {
	/**
	 * ZDSDK keeps the logged-in user in InitService.mUserInfoModel and sets it to null on logout.
	 */
	public String id;
	public String userName;
	public String sessionId;
}
