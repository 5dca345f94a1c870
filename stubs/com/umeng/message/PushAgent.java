/*
 * Stand-in for the Umeng push service's agent (the push service can't be had here): it only logs
 * what the app asks of it.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final String TAG = "PushAgent";
	private static PushAgent sInstance;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		return sInstance;
	}

	public void onAppStart() {
		Log.i(TAG, "onAppStart");
	}

	public void enable() {
		Log.i(TAG, "enable");
	}
}
