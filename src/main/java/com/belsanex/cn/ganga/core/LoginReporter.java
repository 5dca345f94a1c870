package com.belsanex.cn.ganga.core;

import android.util.Log;

import com.belsanex.cn.ganga.base.LoginInfo;

/**
 * Reports a channel login. No report address is known here, so the report goes to the log.
 */
final class LoginReporter {
	public final void report(LoginInfo loginInfo) {
		// A null loginInfo throws here. Null fields print as the text "null".
		Log.i("sfwarning", "login productCode = " + loginInfo.productCode
				+ " channelId = " + loginInfo.channelId + " channelUserId = "
				+ loginInfo.channelUserId);
	}
}
