package com.eldatia.issueSDK.util;

import android.app.Activity;
import android.provider.Settings;

public class PhoneInformation {
	private Activity activity;

	/**
	 * The activity is kept only to reach its content resolver for the device id.
	 */
	public PhoneInformation(Activity activity) {
		this.activity = activity;
	}

	/** The device's id as the ZD server knows it: its ANDROID_ID. */
	public String getDeviceCode() {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
