/*
 * Sends a form-encoded POST to a URL through the Apache HTTP client and reports the outcome to an
 * optional ResponseCallback. Success needs an HTTP 200 status and also a JSON body whose
 * statusCode field is 200. A non-200 HTTP status, a non-200 statusCode along with the body's msg
 * field, or a thrown exception goes to onError. A 200 response with an empty body calls neither
 * method.
 */
package cn.peltarex.sdk.telemetry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpPoster {

    public static void post(String url) {
        postWithCallback(url, null);
    }

    public static void postWithCallback(String url, ResponseCallback callback) {
        Logger.logError("url:" + url);
        HttpPost httpPost = new HttpPost(url);
        // The list stays empty, so the request carries no form fields and any data must travel in
        // the URL.
        List<NameValuePair> formParams = new ArrayList();
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("statusCode") == 200) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onError("http response error , " + json.getString("msg"));
                    }
                }
            } else if (callback != null) {
                callback.onError("http response error , status code:" + response.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("http request exception , exception:" + e.getMessage());
            }
        } finally {
            // closes the connection, whether or not the answer was read
            client.getConnectionManager().shutdown();
        }
    }
}
