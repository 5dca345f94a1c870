package cn.peltarex.sdk.core.util;

import android.content.Context;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.telemetry.PreferenceStore;

/**
 * Reads the SDK's preference store through the context kept at init; before init, the default.
 */
public class PreferenceUtils {

    public static String getString(String key, String defaultValue) {
        Context context = ContextProvider.getContext();
        // Before ContextProvider.init there is no context, so the default comes back without
        // touching preferences.
        if (context == null) {
            return defaultValue;
        }
        return PreferenceStore.getString(context, key, defaultValue);
    }
}
