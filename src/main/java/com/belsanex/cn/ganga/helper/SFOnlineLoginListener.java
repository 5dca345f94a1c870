/*
 * Login outcome callbacks; customParams comes back as passed to login or logout.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineLoginListener {
	public void onLoginSuccess(SFOnlineUser user, Object customParams);

	public void onLoginFailed(String message, Object customParams);

	public void onLogout(Object customParams);
}
