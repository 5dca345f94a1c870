/*
 * A process-wide login flag and time string, plus a listener for a user on success or a failure
 * message.
 */
package com.eldatia.issueSDK.service;

import com.eldatia.issueSDK.model.UserInfoModel;

public class LoginService {
	public static boolean isLogin = false;
	public static String loginTime = "";

	public interface GameLoginListener {
		void LoginSuccess(UserInfoModel userInfoModel);

		void LoginFail(String message);
	}
}
