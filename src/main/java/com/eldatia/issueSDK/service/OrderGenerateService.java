/*
 * Nested listener only: a no-argument success callback and a failure callback carrying a message.
 */
package com.eldatia.issueSDK.service;

public class OrderGenerateService {
	public interface OrderGenerateListener {
		void onSuccess();

		void onFail(String message);
	}
}
