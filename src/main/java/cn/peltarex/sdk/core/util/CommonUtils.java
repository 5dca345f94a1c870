/*
 * Thin helpers over the connectivity service and URLEncoder. The connectivity checks answer false
 * whenever the network info cannot be read.
 */
package cn.peltarex.sdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;

/**
 * Network state, time in seconds and text encoding for event fields.
 */
public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context, -1);
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context, ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    // the active network for type -1, else the network of that type
    private static NetworkInfo getNetworkInfo(Context context, int type) {
        try {
            // Any exception here, such as a denied permission or a null service, becomes null, and
            // both checks read that as no network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return type < 0 ? manager.getActiveNetworkInfo() : manager.getNetworkInfo(type);
        } catch (Exception e) {
            return null;
        }
    }

    public static long getCurrentTime() {
        // Delegates to device.CommonUtils, so both classes share one seconds clock.
        return cn.peltarex.sdk.device.CommonUtils.currentTimeSeconds();
    }

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encodeText(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Form encoding turns a space into "+" and non-ASCII text into UTF-8 percent escapes.
            // If encoding throws, the raw text is returned.
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    public static String encodeEventId(String eventId) {
        return encodeText(eventId);
    }
}
