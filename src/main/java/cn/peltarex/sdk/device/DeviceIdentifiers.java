/*
 * Collects telephony identifiers, device ids (type 0) and subscriber ids (type 1), across the
 * dual-SIM interfaces a phone may expose. getDeviceIds and getSubscriberIds first query each name
 * in serviceNames through TelephonyManagerFactory, then run four reflection probes (MSim, Gemini,
 * getDefault and PhoneConstants), each returning up to two ids, or null when its hidden API is
 * missing or fails. Every candidate goes through isValidId and is de-duplicated through a HashMap,
 * so the returned list has no fixed order. The operator helpers read the default "phone" service
 * and return an empty string when it is unavailable.
 */
package cn.peltarex.sdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.peltarex.sdk.telemetry.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceIdentifiers {

    public DeviceIdentifiers() {
    }

    /**
     * Tried in order; "SpreadDoubleSim" is a marker that makes the factory ask PhoneFactory for
     * the second SIM's service name instead of looking it up directly.
     */
    private static String[] serviceNames = new String[]{"phone", "phone1", "phone2", "SpreadDoubleSim"};

    /**
     * True when every char equals the first, e.g. "111111111111"; an empty string is also true
     * because the loop never runs, while null gives false.
     */
    private static Boolean isAllSameChars(String str) {
        if (str == null) {
            return false;
        }
        Boolean flag = true;
        char first = '0';
        if (str.length() > 0) {
            first = str.charAt(0);
        }

        for (int i = 0; i < str.length(); i++) {
            if (first != str.charAt(i)) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    /* 获取Device ID */
    public static List getDeviceIds(Context context) {
        // Only the keys of this map matter, they do the de-duplication; the values are left empty.
        Map<String, String> uniqueIds = new HashMap<String, String>();
        List<String> list = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();
        TelephonyManager tm = null;

        // Each service name is tried on its own; one that yields no TelephonyManager is skipped
        // without stopping the loop.
        for (String serviceName : serviceNames) {
            tm = TelephonyManagerFactory.create(context, serviceName);
            if (tm == null) {
                continue;
            }

            // No try block here, so a SecurityException, which Android throws for this call when
            // the app lacks phone-state permission, reaches the caller.
            String imei = tm.getDeviceId();
            // The trimmed value is checked but the untrimmed one is kept.
            if (imei != null && isValidId(imei.trim())) {
                idList.add(imei);
            }

        }

        // The probes run after the service loop; a probe result that is null or empty adds
        // nothing.
        List<String> mSimIds = getMSimIds(context, 0);

        if (mSimIds != null && mSimIds.size() > 0) {
            idList.addAll(mSimIds);
        }

        List<String> geminiIds = getGeminiIds(context, 0);

        if (geminiIds != null && geminiIds.size() > 0) {
            idList.addAll(geminiIds);
        }

        List<String> defaultPhoneIds = getDefaultPhoneIds(context, 0);
        if (defaultPhoneIds != null && defaultPhoneIds.size() > 0) {
            idList.addAll(defaultPhoneIds);
        }

        List<String> phoneConstantIds = getPhoneConstantIds(context, 0);
        if (phoneConstantIds != null && phoneConstantIds.size() > 0) {
            idList.addAll(phoneConstantIds);
        }

        // A second validation pass covers ids from every source: a 15-digit id passes, while
        // "12345" (too short) and "000000000000000" (one repeated char) are dropped.
        for (String key : idList) {
            if (key != null && isValidId(key.trim())) {
                uniqueIds.put(key, "");
            }
        }

        // Keys come out in HashMap order, not in the order the sources were queried.
        for (String key : uniqueIds.keySet()) {
            list.add(key);
        }
        return list;
    }

    /**
     * type 0 reads device ids and 1 subscriber ids; any other type leaves both strings empty, so
     * the list comes back empty rather than null.
     */
    public static List getMSimIds(Context context, int type) {
        List<String> uuidList = null;
        try {
            Class<?> clazz = Class
                    .forName("android.telephony.MSimTelephonyManager");
            // A missing MSimTelephonyManager class makes forName throw, and the probe returns
            // null; a missing service also gives null.
            Object tm = context.getSystemService("phone_msim");
            if (tm == null) {
                return uuidList;
            }

            String first = "";
            String second = "";
            if (type == 0) {
                Method idMethod = clazz.getMethod("getDeviceId", Integer.TYPE);
                // A null id from invoke makes trim throw, so the whole probe returns null and the
                // other slot's id is lost as well.
                first = ((String) idMethod.invoke(tm, new Object[]{0}))
                        .trim();
                second = ((String) idMethod.invoke(tm, new Object[]{1}))
                        .trim();
            } else if (type == 1) {
                Method subIdMethod = clazz.getMethod("getSubscriberId",
                        new Class[]{Integer.TYPE});
                first = ((String) subIdMethod.invoke(tm, new Object[]{0})).trim();
                second = ((String) subIdMethod.invoke(tm, new Object[]{1})).trim();
            }

            uuidList = new ArrayList<String>();
            if (isValidId(first)) {
                uuidList.add(first);
            }
            if (isValidId(second)) {
                uuidList.add(second);
            }
        } catch (Exception e) {
            uuidList = null;
        }

        return uuidList;
    }

    /**
     * Returns null for a null context or when the named service is not a TelephonyManager.
     */
    private static TelephonyManager getTelephonyManagerByName(Context context, String serviceName) {
        TelephonyManager instance = null;
        if (context == null) {
            return null;
        }
        Object object = context.getSystemService(serviceName);
        if (object instanceof TelephonyManager) {
            instance = (TelephonyManager) object;
        }
        return instance;
    }

    /**
     * Valid means a length from 11 to 19 inclusive and not made of a single repeated char. The
     * length is taken as passed, so callers trim first; e.g. 15 chars pass, 10 or 20 fail.
     */
    private static Boolean isValidId(String deviceId) {
        if (deviceId == null) {
            return false;
        }
        Integer len = deviceId.length();
        if (len <= 10 || len >= 20) {
            return false;
        }

        if (isAllSameChars(deviceId.trim())) {
            return false;
        }

        return true;
    }

    /**
     * Turns any failure, mainly on the reflective SpreadDoubleSim path, into a null result so the
     * service loop can go on.
     */
    private static class TelephonyManagerFactory {
        public static TelephonyManager create(Context context, String serviceName) {
            TelephonyManager instance = null;
            try {
                if (serviceName.equals("SpreadDoubleSim")) {
                    Class clz = Class.forName("com.android.internal.telephony.PhoneFactory");
                    Method getServiceName = clz.getMethod("getServiceName", String.class, int.class);
                    // A static method, so the class object passed as receiver is ignored; it asks
                    // for the name of the "phone" service for slot 1.
                    String spreadServiceName = (String) getServiceName.invoke(clz, "phone", 1);
                    instance = DeviceIdentifiers.getTelephonyManagerByName(context, spreadServiceName);

                    Logger.logError("SPREAD_DOUBLE_SIM_SERVICE_NAME : " + spreadServiceName);

                } else {
                    instance = DeviceIdentifiers.getTelephonyManagerByName(context, serviceName);
                }
            } catch (Exception ex) {
                Logger.logError("Invoke TelephonyManagerFactory factory fail," + ex.getMessage());
                instance = null;
            }

            return instance;
        }
    }


    /**
     * 获取Subscriber ID
     */
    public static List getSubscriberIds(Context context) {
        // Same steps as getDeviceIds, but reading subscriber ids with type 1 for every probe.
        Map<String, String> uniqueIds = new HashMap<String, String>();
        List<String> list = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();
        TelephonyManager tm = null;

        for (String serviceName : serviceNames) {
            tm = TelephonyManagerFactory.create(context, serviceName);
            if (tm == null) {
                continue;
            }

            // As in getDeviceIds, this call is outside any try block, so an exception from it
            // reaches the caller.
            String subscriberId = tm.getSubscriberId();
            if (subscriberId != null && isValidId(subscriberId.trim())) {
                idList.add(subscriberId);
            }

        }

        List<String> mSimIds = getMSimIds(context, 1);

        if (mSimIds != null && mSimIds.size() > 0) {
            idList.addAll(mSimIds);
        }

        List<String> geminiIds = getGeminiIds(context, 1);

        if (geminiIds != null && geminiIds.size() > 0) {
            idList.addAll(geminiIds);
        }

        List<String> defaultPhoneIds = getDefaultPhoneIds(context, 1);
        if (defaultPhoneIds != null && defaultPhoneIds.size() > 0) {
            idList.addAll(defaultPhoneIds);
        }

        List<String> phoneConstantIds = getPhoneConstantIds(context, 1);
        if (phoneConstantIds != null && phoneConstantIds.size() > 0) {
            idList.addAll(phoneConstantIds);
        }

        for (String key : idList) {
            if (key != null && isValidId(key.trim())) {
                uniqueIds.put(key, "");
            }
        }

        for (String key : uniqueIds.keySet()) {
            list.add(key);
        }
        return list;
    }

    /**
     * 通过反射获取Gemini双卡的ID
     * type 0 表示 Device ID , 1 表示 Subscriber ID
     */
    private static List getGeminiIds(Context context, int type) {
        List<String> uuidList = null;
        String first = "";
        String second = "";
        try {
            // Uses the default "phone" service; when it is absent the probe returns null before
            // any reflection.
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return uuidList;
            }
            Class<?> clazz = Class
                    .forName("com.android.internal.telephony.Phone");

            // Slot indices default to 0 and 1 and are replaced by the Phone class constants when
            // present; if either field lookup fails, both fall back to 0 and 1.
            Integer GEMINI_SIM_1 = 0;
            Integer GEMINI_SIM_2 = 1;

            try {
                Field field1 = clazz.getField("GEMINI_SIM_1");
                field1.setAccessible(true);
                GEMINI_SIM_1 = (Integer) field1.get(null);

                Field field2 = clazz.getField("GEMINI_SIM_2");
                field2.setAccessible(true);
                GEMINI_SIM_2 = (Integer) field2.get(null);

            } catch (Exception ex) {
                GEMINI_SIM_1 = 0;
                GEMINI_SIM_2 = 1;
            }

            String getIdWord = "";
            // Any type other than 0 or 1 leaves the method name empty, so the lookup below throws
            // and the probe returns null.
            if (type == 0) {
                getIdWord = "getDeviceIdGemini";
            } else if (type == 1) {
                getIdWord = "getSubscriberIdGemini";
            }

            // When the platform lacks the Gemini method the lookup throws, and the catch below
            // returns null.
            Method getSimId = TelephonyManager.class.getDeclaredMethod(
                    getIdWord, Integer.TYPE);
            first = ((String) getSimId.invoke(tm, GEMINI_SIM_1)).trim();
            second = ((String) getSimId.invoke(tm, GEMINI_SIM_2)).trim();

            uuidList = new ArrayList<String>();
            if (isValidId(first)) {
                uuidList.add(first);
            }

            if (isValidId(second)) {
                uuidList.add(second);
            }
        } catch (Exception e) {
            uuidList = null;
        }
        return uuidList;
    }

    /**
     * 获取SIM卡(服务号)的提供商信息
     */
    public static String getSimOperator(Context context) {
        // Empty string when the phone service is unavailable; otherwise the platform value is
        // returned unchanged.
        TelephonyManager tm = getTelephonyManager(context);

        if (tm == null) {
            return "";
        }

        return tm.getSimOperator();
    }

    /**
     * 通过TelephonyManager.getDefault获取双卡id
     */
    private static List getDefaultPhoneIds(Context context, int type) {
        List<String> uuidList = null;
        TelephonyManager tm1 = null;
        TelephonyManager tm2 = null;
        String first = "";
        String second = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return uuidList;
            }

            Class<?> clazz = Class
                    .forName("com.android.internal.telephony.Phone");

            // Same slot lookup and fallback to 0 and 1 as in getGeminiIds.
            Integer GEMINI_SIM_1 = 0;
            Integer GEMINI_SIM_2 = 1;

            try {
                Field field1 = clazz.getField("GEMINI_SIM_1");
                field1.setAccessible(true);
                GEMINI_SIM_1 = (Integer) field1.get(null);

                Field field2 = clazz.getField("GEMINI_SIM_2");
                field2.setAccessible(true);
                GEMINI_SIM_2 = (Integer) field2.get(null);
            } catch (Exception ex) {
                GEMINI_SIM_1 = 0;
                GEMINI_SIM_2 = 1;
            }

            Method getDefault = TelephonyManager.class.getMethod("getDefault",
                    Integer.TYPE);
            // If getDefault returns null for either slot, the id calls below throw and the probe
            // returns null.
            tm1 = (TelephonyManager) getDefault.invoke(tm, GEMINI_SIM_1);
            tm2 = (TelephonyManager) getDefault.invoke(tm, GEMINI_SIM_2);
            // Any other type leaves both ids empty, and since an empty string fails the length
            // check the list comes back empty.
            if (type == 0) {
                // Device ID
                first = tm1.getDeviceId().trim();
                second = tm2.getDeviceId().trim();
            } else if (type == 1) {
                // Subscriber ID
                first = tm1.getSubscriberId().trim();
                second = tm2.getSubscriberId().trim();
            }
            uuidList = new ArrayList<String>();
            if (isValidId(first)) {
                uuidList.add(first);
            }

            if (isValidId(second)) {
                uuidList.add(second);
            }
        } catch (Exception e) {
            uuidList = null;
        }
        return uuidList;
    }

    /**
     * 通过PhoneConstants的SIM_ID获取双卡id
     */
    private static List getPhoneConstantIds(Context context, int type) {

        List<String> uuidList = null;
        String first = "";
        String second = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm == null) {
                return uuidList;
            }

            Class<?> clazz = Class
                    .forName("com.android.internal.telephony.PhoneConstants");

            // Slot numbers come from PhoneConstants SIM_ID_1 and SIM_ID_2 when present, else 0 and
            // 1, as in the Gemini probe.
            Integer simId1 = 0;
            Integer simId2 = 1;

            try {
                Field field1 = clazz.getField("SIM_ID_1");
                field1.setAccessible(true);
                simId1 = (Integer) field1.get(null);

                Field field2 = clazz.getField("SIM_ID_2");
                field2.setAccessible(true);
                simId2 = (Integer) field2.get(null);
            } catch (Exception ex) {
                simId1 = 0;
                simId2 = 1;
            }

            if (type == 0) {
                // Looks for the getDeviceId(int) overload declared on TelephonyManager; without it
                // the lookup throws and the probe returns null.
                Method getDeviceId = TelephonyManager.class
                        .getDeclaredMethod("getDeviceId", Integer.TYPE);

                first = ((String) getDeviceId.invoke(tm, simId1)).trim();
                second = ((String) getDeviceId.invoke(tm, simId2)).trim();
            } else if (type == 1) {
                Method getSubscriberId = TelephonyManager.class
                        .getDeclaredMethod("getSubscriberId", Integer.TYPE);
                first = ((String) getSubscriberId.invoke(tm, simId1)).trim();
                second = ((String) getSubscriberId.invoke(tm, simId2)).trim();
            }

            uuidList = new ArrayList<String>();
            if (isValidId(first)) {
                uuidList.add(first);
            }
            if (isValidId(second)) {
                uuidList.add(second);
            }

        } catch (Exception e) {
            uuidList = null;
        }
        return uuidList;
    }

    public static String getNetworkOperatorName(Context context) {

        // Empty string when the phone service is unavailable.
        TelephonyManager tm = getTelephonyManager(context);
        if (tm == null) {
            return "";
        }

        return tm.getNetworkOperatorName();
    }

    /**
     * Same check as getTelephonyManagerByName for the "phone" service; every probe and operator
     * helper depends on it.
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        if (context == null) {
            return null;
        }
        Object service = context.getSystemService("phone");
        if (service instanceof TelephonyManager) {
            return (TelephonyManager) service;
        } else {
            return null;
        }
    }
}
