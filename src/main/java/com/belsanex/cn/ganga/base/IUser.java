package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/**
 * The channel's account calls; each result goes to the listener given.
 */
public interface IUser {
	public void login(Activity activity, Object customParams,
			SFOnlineLoginListener listener);

	public void logout(Activity activity, Object customParams,
			SFOnlineLoginListener listener);

	public void switchAccount(Activity activity, Object customParams,
			SFOnlineLoginListener listener);
}
