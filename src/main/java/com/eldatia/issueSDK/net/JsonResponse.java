package com.eldatia.issueSDK.net;

import com.eldatia.issueSDK.util.SDKLog;

import org.json.JSONObject;

/**
 * Receives the JSON answer of a Request, on the UI thread.
 */
public abstract class JsonResponse {
	public abstract void requestSuccess(JSONObject data);

	/**
	 * The default only logs. NetTask routes every failed request here, so a subclass overrides
	 * this to react to failures.
	 */
	public void requestError(String errorString) {
		SDKLog.e("JsonResponse", "request failed: " + errorString);
	}
}
