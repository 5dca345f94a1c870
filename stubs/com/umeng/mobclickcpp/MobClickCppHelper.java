/*
 * Stand-in for the Umeng analytics bridge for cocos2d-x (the analytics service can't be had
 * here): init only logs the activity.
 */
package com.umeng.mobclickcpp;

import android.app.Activity;
import android.util.Log;

public class MobClickCppHelper {
	public static void init(Activity activity) {
		Log.i("MobClickCppHelper", "init " + activity.getClass().getName());
	}
}
