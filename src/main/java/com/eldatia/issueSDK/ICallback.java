/*
 * ZDSDK calls onError with code 1 for an init failure, 2 for login and 3 for pay; the other
 * methods signal success.
 */
package com.eldatia.issueSDK;

import com.eldatia.issueSDK.model.UserInfoModel;

/**
 * What the game hears back from ZDSDK.
 */
public interface ICallback {
	void onError(int code, String message);

	void loginSuccess(UserInfoModel userInfoModel);

	void logoutSuccess();

	void paySuccess();

	void exitSuccess();

	void initSuccess();

	void setGameInfoSuccess(String roleId);

	void createRoleSuccess();
}
