package cn.peltarex.sdk.core;

import android.content.Context;

/**
 * App facts for the SDK: the app id given at init, the app's label and its version.
 */
public class AppUtils {

    private static String appVersion = "";

    public static String getAppId(Context context) {
        // The context is unused; before ContextProvider.init this gives "".
        return ContextProvider.appId;
    }

    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    /**
     * The version set by DCAgent.setVersion, else the package's versionName.
     */
    public static String getAppVersion(Context context) {
        // An empty version falls back to the package's versionName.
        if (appVersion.length() > 0) {
            return appVersion;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
