/*
 * Holds only a nested listener with a single no-argument success callback.
 */
package com.eldatia.issueSDK.service;

public class SetGameInfoService {
	public interface SetGameInfoListener {
		void onSuccess();
	}
}
