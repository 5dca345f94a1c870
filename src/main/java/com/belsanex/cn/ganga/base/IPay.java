package com.belsanex.cn.ganga.base;

import android.content.Context;

/**
 * The channel's payment calls; each result goes to the listener in the PayInfo.
 */
public interface IPay {
	public void pay(Context context, PayInfo payInfo);

	public void payItem(Context context, PayInfo payInfo);
}
