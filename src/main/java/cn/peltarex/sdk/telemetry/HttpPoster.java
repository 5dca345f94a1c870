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

/**
 * Posts an empty form to the given URL and reports the outcome through an optional callback.
 */
public class HttpPoster {

    public static void post(String param) {
        postWithCallback(param, null);
    }

    public static void postWithCallback(String param, ResponseCallback callback) {
        Logger.logError("url:" + param);
        HttpPost httpPost = new HttpPost(param);
        List<NameValuePair> formParams = new ArrayList();
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
            HttpResponse execute = client.execute(httpPost);
            // Success needs both HTTP 200 and a JSON body whose statusCode field is 200. An empty
            // body calls neither callback method.
            if (execute.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(execute.getEntity());
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jSONObject = new JSONObject(result);
                    if (jSONObject.getInt("statusCode") == 200) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        // Without a null check this throws when callback is null; the catch below
                        // then swallows the exception.
                        callback.onError("http response error , " + jSONObject.getString("msg"));
                    }
                }
            } else if (callback != null) {
                callback.onError("http response error , status code:" + execute.getStatusLine().getStatusCode());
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
