/*
 * Stand-in for the Umeng push registrar (the push service can't be had here): no push server
 * issues a registration id, so the id is always "".
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
