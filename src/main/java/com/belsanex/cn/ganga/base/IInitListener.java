package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineInitListener;

/**
 * An adapter part that takes the init listener and reports the channel's init result to it.
 */
public interface IInitListener {
	public void setInitListener(Context context,
			SFOnlineInitListener listener);
}
