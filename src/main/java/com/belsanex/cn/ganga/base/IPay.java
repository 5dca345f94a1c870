package com.belsanex.cn.ganga.base;

import android.content.Context;

/**
 * The channel's payment calls; each result goes to the listener in the PayInfo.
 */
public interface IPay {
	public void pay(Context paramContext, PayInfo paramPayInfo);

	public void payItem(Context paramContext, PayInfo paramPayInfo);
}
