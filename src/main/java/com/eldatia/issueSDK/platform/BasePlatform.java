/*
 * Default platform adapter in which most lifecycle, login, payment and role hooks are empty, so a
 * subclass overrides only what its channel needs. Only init and setGameInfo store anything: the
 * activity and ICallback, plus the zone and role from setGameInfo. logout() uses that stored state
 * to build a LogoutApi request and hands it to a NetTask. The shared jsonResponse turns the reply
 * into logoutSuccess or onError(6). cleanCache() resets the static login state in LoginService and
 * InitService together with the cached role.
 */
package com.eldatia.issueSDK.platform;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.eldatia.issueSDK.ICallback;
import com.eldatia.issueSDK.api.LogoutApi;
import com.eldatia.issueSDK.model.GameInfo;
import com.eldatia.issueSDK.model.GamePayInfo;
import com.eldatia.issueSDK.net.JsonResponse;
import com.eldatia.issueSDK.net.NetTask;
import com.eldatia.issueSDK.net.Request;
import com.eldatia.issueSDK.service.CreateRoleService;
import com.eldatia.issueSDK.service.ExitService;
import com.eldatia.issueSDK.service.InitService;
import com.eldatia.issueSDK.service.LogOutService;
import com.eldatia.issueSDK.service.LoginService;
import com.eldatia.issueSDK.service.OrderGenerateService;
import com.eldatia.issueSDK.service.SetGameInfoService;
import com.eldatia.issueSDK.util.PhoneInformation;
import com.eldatia.issueSDK.util.SDKLog;
import com.eldatia.issueSDK.util.SDKUtils;

import org.json.JSONObject;

public class BasePlatform implements Iplatform {
   
	/**
	 * Activity from the latest init or setGameInfo call, used for the app id, the device code and
	 * the error toast.
	 */
	private Activity mActivity;
	private String zoneId;
	private String roleId;
	/**
	 * Receives logout outcomes; it stays null until init or setGameInfo has run.
	 */
	private ICallback mCallback;
	
	@Override
	public void init(Activity context, InitService.GameInitListener initListener,
			LoginService.GameLoginListener loginListener,ICallback callback) {
		mActivity = context;
		mCallback = callback;
	}

	@Override
	public void pay(Activity context, GamePayInfo gamePayInfo, String cpUserId,
			GameInfo gameInfo, String payNotifyUrl,
			OrderGenerateService.OrderGenerateListener listener) {

	}

	@Override
	public boolean suportLogoutUI() {
		return false;
	}

	@Override
	public void logOut(Activity activity, LogOutService.GameLogoutListener listener) {

	}

	@Override
	public void showFloat(Activity context) {

	}

	@Override
	public void onStart(Activity context) {

	}

	@Override
	public void onResume(Activity context) {

	}

	@Override
	public void onPause(Activity context) {

	}

	@Override
	public void onRestart(Activity context) {

	}

	@Override
	public void onStop(Activity context) {

	}

	@Override
	public void onDestory() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	@Override
	public void createRole(Activity context, GameInfo gameInfo,
			CreateRoleService.CreateRoleListener listener) {
		
	}

	@Override
	public void login(Activity context, LoginService.GameLoginListener listener) {
		
	}

	@Override
	public void setGameInfo(Activity context, GameInfo gameInfo,
			SetGameInfoService.SetGameInfoListener listener,ICallback callback) {
		mActivity = context;
		mCallback = callback;
		// Zone and role are cached here. The role stays null until the game calls setGameInfo and
		// again after a logout clears it, which logout() relies on.
		zoneId = gameInfo.getZoneId();
		roleId = gameInfo.getRoleId();
	}

	@Override
	public void levelUpdate(Activity context, GameInfo gameInfo) {
		
	}

	@Override
	public void exit(Activity activity, ExitService.GameExitListener listener) {
		
	}

	@Override
	public String getPlatformId() {
		// The base class has no id, so logout() sends whatever a subclass returns here, or null if
		// the subclass does not override it.
		return null;
	}
	
	/**
	 * The outcome does not come back from this method; it arrives later through jsonResponse as
	 * logoutSuccess or onError.
	 */
	protected void logout() {
		// No role has been reported yet, so there is nothing to report to the server: the local
		// login state is cleared and success is signalled at once. mCallback must already be set
		// by init or setGameInfo, or this throws.
		if (roleId == null) {
			cleanCache();
			mCallback.logoutSuccess();
			return;
		}
		PhoneInformation phoneInformation = new PhoneInformation(mActivity);
		LogoutApi logoutApi = new LogoutApi();
		logoutApi.appId = SDKUtils.getAppId(mActivity);
		logoutApi.platformId = getPlatformId();
		// Reads the user model set at login. cleanCache() clears it together with the role, so a
		// second logout takes the no-role path above.
		logoutApi.uid = InitService.mUserInfoModel.id;
		logoutApi.zoneId = zoneId;
		logoutApi.roleId = roleId;
		logoutApi.deviceId = phoneInformation.getDeviceCode();
		// Every logout request shares this one handler field, so the reply rules below apply to
		// each of them.
		logoutApi.setResponse(jsonResponse);
		
		NetTask logoutTask = new NetTask();
		logoutTask.execute(new Request[]{logoutApi});
	}
	
	/**
	 * optInt yields 0 when "code" is absent, so a reply with no code takes the success branch just
	 * as an explicit 0 does.
	 */
	private JsonResponse jsonResponse = new JsonResponse() {
		@Override
		public void requestSuccess(JSONObject data) {
			int code = data.optInt("code");
			if (mCallback != null) {
				if (code == 0) {
					// The cache is cleared before the game is told, so the game already sees the
					// logged-out state when logoutSuccess runs.
					cleanCache();
					SDKLog.e("msg", "Logout Success");
					mCallback.logoutSuccess();
				} else {
					SDKLog.e("msg", "Logout Failed");
					// Error code 6 is used for every failed logout, whether from a non-zero code
					// or from a request error.
					mCallback.onError(6,"Logout Failed");
				}
			} else {
				Toast.makeText(mActivity, "Callback不能为空！", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void requestError(String errorString) {
			super.requestError(errorString);
			// With no callback set, a request error gets no further handling here beyond the super
			// call.
			if (mCallback != null) {
				SDKLog.e("msg", "Logout Failed >> "+errorString);
				mCallback.onError(6,"Logout Failed");
			}
		}
	};
	
	/**
	 * The static fields are shared, so any code that reads LoginService or InitService sees the
	 * logged-out state afterwards; zoneId is left as it was.
	 */
	protected void cleanCache() {
		LoginService.isLogin = false;
		LoginService.loginTime = "";
		InitService.mUserInfoModel = null;
		roleId = null;
	}

}
