package com.eldatia.issueSDK.api;

import com.eldatia.issueSDK.net.Request;

/**
 * Asks the ZD server whether a channel login's session is valid; code "0" means it is.
 */
public class CheckSessionApi extends Request {
	/**
	 * Field names are the form keys, so renaming a field changes the request the server receives.
	 */
	public String app;
	public String sdk;
	public String uin;
	public String sess;
	public String platformId;
	public String zdAppId;

	@Override
	protected String getUrl() {
		return "http://passport.example/DCManager/ZDCheckSession";
	}
}
