/*
 * Wraps SharedPreferences so callers can pick a store by app id. Null selects the shared SDK
 * store, and the helpers without an app id all pass null.
 */
package cn.peltarex.sdk.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences: one store for the SDK, and one per app id for the online config.
 */
public class PreferenceStore {

    private static final String STORE_NAME = "DC_Preferences";

    private static SharedPreferences getStore(Context context, String appId) {
        // App id "a1" opens "DC_Preferences_a1"; null opens plain "DC_Preferences".
        return context.getSharedPreferences(appId == null ? STORE_NAME : STORE_NAME + "_" + appId, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String appId, String key, String defaultValue) {
        return getStore(context, appId).getString(key, defaultValue);
    }

    public static void put(Context context, String appId, String key, String value) {
        // commit writes synchronously and blocks until the value is stored.
        getStore(context, appId).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context, null, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, null, key, value);
    }

    /**
     * An overload with the same effect as putString: it writes to the shared store.
     */
    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void remove(Context context, String key) {
        getStore(context, null).edit().remove(key).commit();
    }
}
