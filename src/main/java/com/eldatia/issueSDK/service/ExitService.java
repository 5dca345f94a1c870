/*
 * Nested listener only, with a single no-argument onSuccess callback to implement.
 */
package com.eldatia.issueSDK.service;

public class ExitService {
	public interface GameExitListener {
		void onSuccess();
	}
}
