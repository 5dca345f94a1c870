/*
 * Keeps the signed-in account id and login time in static fields and copies them into event maps
 * as the _DES_AccountId and _DES_LoginTime entries.
 */
package cn.peltarex.sdk.api.ga.utils;

import android.text.TextUtils;

import java.util.Map;

public class AccountHelper {

    private static String accountId = "";
    private static long loginTime = -1L;

    public static String getAccountId() {
        return !TextUtils.isEmpty(accountId) ? accountId : "";
    }

    public static long getLoginTime() {
        // The -1 start value, or any non-positive time, is reported as 0.
        return loginTime > 0 ? loginTime : 0L;
    }

    public static void putAccountToEvent(Map map) {
        if (!TextUtils.isEmpty(getAccountId())) {
            map.put("_DES_AccountId", getAccountId() + "");
            map.put("_DES_LoginTime", getLoginTime() + "");
        }
    }

    public static void setAccount(String userId, long loginTm) {
        // An empty id is ignored, so a login time is only stored together with an id.
        if (!TextUtils.isEmpty(userId)) {
            accountId = userId;
            loginTime = loginTm;
        }
    }
}
