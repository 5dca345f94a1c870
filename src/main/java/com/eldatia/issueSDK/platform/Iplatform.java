/*
 * Contract that each channel platform implements for ZDSDK. init, login, pay, role and game info,
 * logout and exit take listeners from the service classes, so their results come back through
 * callbacks. Lifecycle and intent methods return nothing. init and setGameInfo also receive the
 * game's ICallback directly.
 */
package com.eldatia.issueSDK.platform;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;

/**
 * A channel that ZDSDK hands its calls to.
 */
public interface Iplatform {
	void init(Activity context, InitService.GameInitListener initListener,
			LoginService.GameLoginListener loginListener, ICallback callback);

	/**
	 * ZDSDK passes the game's order id as cpUserId and the notify URL from the same GamePayInfo as
	 * payNotifyUrl.
	 */
	void pay(Activity context, GamePayInfo gamePayInfo, String cpUserId,
			GameInfo gameInfo, String payNotifyUrl,
			OrderGenerateService.OrderGenerateListener listener);

	boolean suportLogoutUI();

	void logOut(Activity activity, LogOutService.GameLogoutListener listener);

	void showFloat(Activity context);

	void onStart(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onRestart(Activity context);

	void onStop(Activity context);

	/**
	 * Unlike the other lifecycle hooks, this one takes no activity.
	 */
	void onDestory();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void createRole(Activity context, GameInfo gameInfo,
			CreateRoleService.CreateRoleListener listener);

	void login(Activity context, LoginService.GameLoginListener listener);

	void setGameInfo(Activity context, GameInfo gameInfo,
			SetGameInfoService.SetGameInfoListener listener, ICallback callback);

	void levelUpdate(Activity context, GameInfo gameInfo);

	void exit(Activity activity, ExitService.GameExitListener listener);

	/**
	 * ZDSDK.getPlatformId returns this value unchanged.
	 */
	String getPlatformId();
}
