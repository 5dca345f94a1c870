package com.belsanex.cn.ganga.helper;

import android.app.Activity;

import com.belsanex.cn.ganga.core.SFOnlineManager;

/**
 * Static entry points for the game; each call is handed to the SFOnlineManager instance.
 */
public class SFOnlineHelper {
	public static void onCreate(Activity paramActivity,
			SFOnlineInitListener paramSFOnlineInitListener) {
		SFOnlineManager.getInstance().init(paramActivity, paramSFOnlineInitListener);
	}

	public static void setLoginListener(Activity paramActivity,
			SFOnlineLoginListener paramSFOnlineLoginListener) {
		SFOnlineManager.getInstance().setLoginListener(paramSFOnlineLoginListener);
	}

	public static void login(Activity paramActivity, Object paramObject) {
		SFOnlineManager.getInstance().login(paramActivity, paramObject);
	}

	public static void logout(Activity paramActivity, Object paramObject) {
		SFOnlineManager.getInstance().logout(paramActivity, paramObject);
	}

	public static void pay(Activity paramActivity, int paramInt1, String paramString1,
			int paramInt2, String paramString2, String paramString3,
			SFOnlinePayResultListener paramSFOnlinePayResultListener) {
		SFOnlineManager.getInstance().pay(paramActivity, paramInt1, paramString1, paramInt2,
				paramString2, paramString3, paramSFOnlinePayResultListener);
	}

	public static void setRoleData(Activity paramActivity, String paramString1,
			String paramString2, String paramString3, String paramString4, String paramString5) {
		SFOnlineManager.getInstance().submitRoleData(paramActivity, paramString1, paramString2,
				paramString3, paramString4, paramString5);
	}

	public static void exit(Activity paramActivity, SFOnlineExitListener paramSFOnlineExitListener) {
		SFOnlineManager.getInstance().exit(paramActivity, paramSFOnlineExitListener);
	}

	public static void onResume(Activity paramActivity) {
		SFOnlineManager.getInstance().onResume(paramActivity);
	}

	public static void onPause(Activity paramActivity) {
		SFOnlineManager.getInstance().onPause(paramActivity);
	}

	public static void onRestart(Activity paramActivity) {
		SFOnlineManager.getInstance().onRestart(paramActivity);
	}

	public static void onStop(Activity paramActivity) {
		SFOnlineManager.getInstance().onStop(paramActivity);
	}

	public static void onDestroy(Activity paramActivity) {
		SFOnlineManager.getInstance().onDestroy(paramActivity);
	}
}
