/*
 * Stand-in for the update SDK's callback (the update service can't be had here).
 */
package com.excelliance.kxqp.sdk;

public interface IQueryUpdateCallback {
	void onUpdateResult(int result);
}
