/*
 * Static facade that forwards every game call to the SFOnlineManager singleton, so the game never
 * holds the manager itself. These methods keep no state of their own; all state lives in the
 * manager. Most names match the manager's, with two renames: onCreate runs init and setRoleData
 * runs submitRoleData.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;

import com.belsanex.cn.ganga.core.SFOnlineManager;

/**
 * Static entry points for the game; each call is handed to the SFOnlineManager instance.
 */
public class SFOnlineHelper {
	/**
	 * The manager calls this step init; the listener receives its "success" or "fail" result.
	 */
	public static void onCreate(Activity activity,
			SFOnlineInitListener listener) {
		SFOnlineManager.getInstance().init(activity, listener);
	}

	/**
	 * Only the listener reaches the manager; the activity argument is not passed on.
	 */
	public static void setLoginListener(Activity activity,
			SFOnlineLoginListener listener) {
		SFOnlineManager.getInstance().setLoginListener(listener);
	}

	public static void login(Activity activity, Object customParams) {
		SFOnlineManager.getInstance().login(activity, customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		SFOnlineManager.getInstance().logout(activity, customParams);
	}

	/**
	 * callBackInfo comes before callBackUrl both here and in the manager call. Swapping them would
	 * still compile, since both are Strings.
	 */
	public static void pay(Activity activity, int price, String unitName,
			int count, String callBackInfo, String callBackUrl,
			SFOnlinePayResultListener listener) {
		SFOnlineManager.getInstance().pay(activity, price, unitName, count,
				callBackInfo, callBackUrl, listener);
	}

	/**
	 * Passed on to submitRoleData with the arguments in the same order.
	 */
	public static void setRoleData(Activity activity, String roleId,
			String roleName, String roleLevel, String zoneId, String zoneName) {
		SFOnlineManager.getInstance().submitRoleData(activity, roleId, roleName,
				roleLevel, zoneId, zoneName);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		SFOnlineManager.getInstance().exit(activity, listener);
	}

	public static void onResume(Activity activity) {
		SFOnlineManager.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		SFOnlineManager.getInstance().onPause(activity);
	}

	public static void onRestart(Activity activity) {
		SFOnlineManager.getInstance().onRestart(activity);
	}

	public static void onStop(Activity activity) {
		SFOnlineManager.getInstance().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		SFOnlineManager.getInstance().onDestroy(activity);
	}
}
