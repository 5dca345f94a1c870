package cn.peltarex.sdk.telemetry;

import android.content.Context;
import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;

import java.util.UUID;

/**
 * The device's id for analytics: made once and kept in the SDK's preferences, so it stays the same
 * after a restart.
 */
public class DeviceUid {

    private static final String KEY_UID = "DC_DEVICE_UID";

    /**
     * Synchronized so that two first callers cannot each make and store a different id.
     */
    public static synchronized String getUid() {
        Context context = ContextProvider.getContext();
        String uid = PreferenceStore.getString(context, KEY_UID, "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            PreferenceStore.putString(context, KEY_UID, uid);
        }
        return uid;
    }
}
