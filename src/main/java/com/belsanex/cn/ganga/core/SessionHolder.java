package com.belsanex.cn.ganga.core;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Holds the user of the current login; the manager sets it on login and clears it on failure and
 * logout.
 */
public final class SessionHolder {
	private static SessionHolder instance;
	/**
	 * Only getInstance is synchronized. currentUser is read and written without a lock.
	 */
	public SFOnlineUser currentUser;

	public static synchronized SessionHolder getInstance() {
		if (instance == null)
			instance = new SessionHolder();
		return instance;
	}
}
