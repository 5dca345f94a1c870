package com.eldatia.issueSDK.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKUtils {
	/** The game's id on the ZD server, from the manifest's meta-data ZD_APPID. */
	public static String getAppId(Context context) {
		// Null when the key is absent, the manifest has no meta-data, or the package is not found.
		return getMeteData(context, "ZD_APPID");
	}

	/** A meta-data value of the application in the manifest as a string, or null. */
	public static String getMeteData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// a numeric value is kept as a number, so it is read as an Object
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is logged and turned into null, never thrown to the caller.
			SDKLog.e("SDKUtils", "getMeteData " + name + ": " + e.getMessage());
			return null;
		}
	}
}
