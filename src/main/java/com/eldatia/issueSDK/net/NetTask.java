/*
 * AsyncTask that posts every given Request in doInBackground and stores one result per request:
 * either a parsed JSONObject or the exception's text. onPostExecute then routes each result by
 * index to that request's JsonResponse. A failure in one request does not stop the others.
 */
package com.eldatia.issueSDK.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts each Request off the UI thread and hands its JSON answer, or the failure, to its
 * JsonResponse on the UI thread.
 */
public class NetTask extends AsyncTask<Request, Void, Object[]> {
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask runs the second after the first,
	 * so the array is filled by then.
	 */
	private Request[] requests;

	@Override
	protected Object[] doInBackground(Request... params) {
		requests = params;
		Object[] results = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			try {
				results[i] = new JSONObject(post(params[i]));
			} catch (Exception e) {
				// Any failure, whether network, a non-200 status or JSON that will not parse,
				// becomes a String, which onPostExecute treats as an error.
				results[i] = String.valueOf(e);
			}
		}
		return results;
	}

	private String post(Request request) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.getBody().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			// Only 200 counts as success; e.g. a 500 throws here and reaches requestError as text
			// containing "HTTP 500".
			if (status != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Object[] results) {
		for (int i = 0; i < results.length; i++) {
			JsonResponse response = requests[i].getResponse();
			if (response == null) {
				continue;
			}
			if (results[i] instanceof JSONObject) {
				response.requestSuccess((JSONObject) results[i]);
			} else {
				response.requestError((String) results[i]);
			}
		}
	}
}
