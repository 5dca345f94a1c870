package com.eldatia.issueSDK.service;

import com.eldatia.issueSDK.model.UserInfoModel;

public class InitService {
	/** The logged-in user; null before a login and after a logout. */
	public static UserInfoModel mUserInfoModel;

	/**
	 * Init ends in one of two calls: success with a login flag and user, or a failure message.
	 */
	public interface GameInitListener {
		void initSuccess(boolean autoLogin, UserInfoModel userInfoModel);

		void initFail(String message);
	}
}
