/*
 * Callback pair through which HttpPoster reports a request's outcome: the response text on
 * success, or an error message.
 */
package cn.peltarex.sdk.telemetry;

public interface ResponseCallback {
    public void onSuccess(String response);
    public void onError(String msg);
}
