package com.eldatia.issueSDK.net;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * A call to the ZD server: its public fields are posted as a form to getUrl(), and the answer goes
 * to the JsonResponse that was set.
 */
public abstract class Request {
	private JsonResponse response;

	public void setResponse(JsonResponse response) {
		this.response = response;
	}

	JsonResponse getResponse() {
		return response;
	}

	protected abstract String getUrl();

	/** The public fields as name=value pairs, URL-encoded; a null field is left out. */
	String getBody() throws IllegalAccessException, UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		// getFields includes inherited public fields and returns them in no set order, so the
		// server must not rely on parameter order. For example, app="a b" with sdk=null gives
		// "app=a+b".
		for (Field field : getClass().getFields()) {
			Object value = field.get(this);
			if (value == null || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(field.getName()).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return body.toString();
	}
}
