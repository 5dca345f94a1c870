/*
 * Stand-in for the update SDK (the update service can't be had here): with no update server
 * there is never an update, and that is what the callback hears.
 */
package com.excelliance.kxqp.sdk;

import android.app.Activity;

public class GameSdk {
	public static final int NO_UPDATE = 0;

	public static void queryUpdate(Activity activity, IQueryUpdateCallback callback, boolean silent) {
		callback.onUpdateResult(NO_UPDATE);
	}
}
