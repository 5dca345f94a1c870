package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/**
 * The channel's account calls; each result goes to the listener given.
 */
public interface IUser {
	public void login(Activity paramActivity, Object paramObject,
			SFOnlineLoginListener paramSFOnlineLoginListener);

	public void logout(Activity paramActivity, Object paramObject,
			SFOnlineLoginListener paramSFOnlineLoginListener);

	public void switchAccount(Activity paramActivity, Object paramObject,
			SFOnlineLoginListener paramSFOnlineLoginListener);
}
