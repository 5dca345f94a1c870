/*
 * Singleton facade that forwards each game call to one Iplatform and turns the platform's service
 * listeners into ICallback calls. The platform is fixed as YijiePlatform when the instance is
 * built. The listener from loginListener writes login state into static fields of LoginService and
 * InitService before telling the game, and onSdkLogOut clears those fields, so they track the
 * session. Lifecycle and intent methods pass straight through.
 */
package com.eldatia.issueSDK;

import android.app.Activity;
import android.content.Intent;

import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.model.UserInfoModel;
import com.eldatia.issueSDK.platform.Iplatform;
import com.eldatia.issueSDK.platform.YijiePlatform;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;

/**
 * The game's entry to the SDK: each call goes to the channel's platform, and the platform's
 * listeners come back as ICallback calls.
 */
public class ZDSDK {
	/** Error codes of ICallback.onError; 6, a failed logout, is BasePlatform's. */
	private static final int ERROR_INIT = 1;
	private static final int ERROR_LOGIN = 2;
	private static final int ERROR_PAY = 3;

	private static ZDSDK instance;
	/**
	 * Created with the singleton and never reassigned, since no setter exists, so every call here
	 * reaches this one platform.
	 */
	private Iplatform platform = new YijiePlatform();

	/**
	 * Synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized ZDSDK getInstance() {
		if (instance == null) {
			instance = new ZDSDK();
		}
		return instance;
	}

	public String getPlatformId() {
		return platform.getPlatformId();
	}

	/**
	 * Builds a new listener on each call. sdkInit and sdkLogin both use it, so a login the
	 * platform reports during init updates the same state as an explicit login.
	 */
	private LoginService.GameLoginListener loginListener(final ICallback callback) {
		return new LoginService.GameLoginListener() {
			@Override
			public void LoginSuccess(UserInfoModel userInfoModel) {
				// Session state is written before the game's callback runs, so the game can
				// already read it inside loginSuccess.
				InitService.mUserInfoModel = userInfoModel;
				LoginService.isLogin = true;
				// Login time in whole seconds, kept as a string; e.g. 12345678 ms divides to 12345
				// and is stored as "12345".
				LoginService.loginTime = String.valueOf(System.currentTimeMillis() / 1000);
				callback.loginSuccess(userInfoModel);
			}

			@Override
			public void LoginFail(String message) {
				callback.onError(ERROR_LOGIN, message);
			}
		};
	}

	public void sdkInit(Activity activity, final ICallback callback) {
		// The platform gets the init listener, a login listener and the raw callback, so it can
		// report login results or errors to the game directly.
		platform.init(activity, new InitService.GameInitListener() {
			@Override
			public void initSuccess(boolean autoLogin, UserInfoModel userInfoModel) {
				callback.initSuccess();
			}

			@Override
			public void initFail(String message) {
				callback.onError(ERROR_INIT, message);
			}
		}, loginListener(callback), callback);
	}

	public void sdkLogin(Activity activity, ICallback callback) {
		platform.login(activity, loginListener(callback));
	}

	public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo gamePayInfo, final ICallback callback) {
		// The game's order id fills Iplatform's cpUserId parameter, and the notify URL comes from
		// the same GamePayInfo.
		platform.pay(activity, gamePayInfo, gamePayInfo.getCpOrderId(), gameInfo, gamePayInfo.getNotifyUrl(),
				new OrderGenerateService.OrderGenerateListener() {
					@Override
					public void onSuccess() {
						callback.paySuccess();
					}

					@Override
					public void onFail(String message) {
						callback.onError(ERROR_PAY, message);
					}
				});
	}

	public void createRole(Activity activity, GameInfo gameInfo, final ICallback callback) {
		platform.createRole(activity, gameInfo, new CreateRoleService.CreateRoleListener() {
			@Override
			public void onSuccess() {
				callback.createRoleSuccess();
			}
		});
	}

	public void setGameInfo(Activity activity, final GameInfo gameInfo, boolean enterGame, final ICallback callback) {
		platform.setGameInfo(activity, gameInfo, new SetGameInfoService.SetGameInfoListener() {
			@Override
			public void onSuccess() {
				// gameInfo is final so that this listener can read its role id when the platform
				// reports success.
				callback.setGameInfoSuccess(gameInfo.getRoleId());
			}
		}, callback);
	}

	public void levelUpdate(Activity activity, GameInfo gameInfo) {
		platform.levelUpdate(activity, gameInfo);
	}

	public void onSdkLogOut(Activity activity, GameInfo gameInfo, final ICallback callback) {
		platform.logOut(activity, new LogOutService.GameLogoutListener() {
			@Override
			public void logoutSuccess() {
				// Undoes what the login listener set: the logged-in flag goes false, the time
				// becomes empty and the user model becomes null, all before the game hears of it.
				LoginService.isLogin = false;
				LoginService.loginTime = "";
				InitService.mUserInfoModel = null;
				callback.logoutSuccess();
			}
		});
	}

	public void onSdkExit(Activity activity, GameInfo gameInfo, final ICallback callback) {
		platform.exit(activity, new ExitService.GameExitListener() {
			@Override
			public void onSuccess() {
				callback.exitSuccess();
			}
		});
	}

	public void onSdkPause(Activity activity) {
		platform.onPause(activity);
	}

	public void onSdkResume(Activity activity) {
		platform.onResume(activity);
	}

	public void onSdkStop(Activity activity) {
		platform.onStop(activity);
	}

	public void onRestart(Activity activity) {
		platform.onRestart(activity);
	}

	/**
	 * Unlike the other lifecycle calls, this one passes no activity to the platform.
	 */
	public void onSdkDestory() {
		platform.onDestory();
	}

	public void onNewIntent(Intent intent) {
		platform.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onActivityResult(requestCode, resultCode, data);
	}
}
