/*
 * Holds only a nested listener with one success callback that takes no arguments.
 */
package com.eldatia.issueSDK.service;

public class CreateRoleService {
	public interface CreateRoleListener {
		void onSuccess();
	}
}
