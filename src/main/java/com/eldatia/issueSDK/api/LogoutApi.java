package com.eldatia.issueSDK.api;

import com.eldatia.issueSDK.net.Request;

/**
 * Tells the ZD server that a role's session ended; code 0 means it was recorded.
 */
public class LogoutApi extends Request {
	/**
	 * Each non-null public field is posted under its own name. A field left null is not sent.
	 */
	public String appId;
	public String platformId;
	public String uid;
	public String zoneId;
	public String roleId;
	public String deviceId;

	@Override
	protected String getUrl() {
		return "http://passport.example/DCManager/ZDLogout";
	}
}
