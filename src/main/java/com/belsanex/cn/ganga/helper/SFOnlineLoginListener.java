package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	public void onLoginSuccess(SFOnlineUser paramSFOnlineUser, Object paramObject);

	public void onLoginFailed(String paramString, Object paramObject);

	public void onLogout(Object paramObject);
}
