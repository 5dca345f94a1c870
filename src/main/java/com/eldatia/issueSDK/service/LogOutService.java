/*
 * Holds only a nested listener whose one callback reports a successful logout.
 */
package com.eldatia.issueSDK.service;

public class LogOutService {
	public interface GameLogoutListener {
		void logoutSuccess();
	}
}
