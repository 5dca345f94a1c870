/*
 * Keeps the sync host used for uploads and rotates it through a list. initCurrentHost reads the
 * saved host from preferences once the SDK is initialized, otherwise it uses the primary host.
 * saveCurrentHost writes a chosen host back. switchHost steps to the next entry of hostList.
 * loadHostList fills that list with the primary and backup hosts, then any extra hosts stored as a
 * JSON array string.
 */
package cn.peltarex.sdk.telemetry;

import android.content.Context;
import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.util.PreferenceUtils;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class HostManager {
    static String currentHost = "sync-primary.example"; // current sync host
    private static LinkedList hostList = new LinkedList(); // sync host list

    public static String initCurrentHost(Context context) {
        if (!ContextProvider.initialized) {
            currentHost = "sync-primary.example";
        } else {
            currentHost = PreferenceStore.getString(context, "DC_CURRENT_HOST", "sync-primary.example");
            Logger.logError("inovke initCurrentHost , current sync host =  " + currentHost);
        }
        return currentHost;
    }

    /**
     * Each call steps once. An empty current host, or one not in the list, resets to the primary
     * host. An empty list resets to primary and loads the list, ready for the next call. For
     * example, with the list [primary, backup, extra] and current extra, index 2 + 1 = 3 exceeds
     * 2, so it wraps to index 0, primary.
     */
    public static void switchHost() {
        if (TextUtils.isEmpty(currentHost)) {
            currentHost = "sync-primary.example";
        } else {
            int hostListSize = hostList.size();
            if (hostListSize == 0) {
                currentHost = "sync-primary.example";
                loadHostList();
            } else {
                if (!hostList.contains(currentHost)) {
                    currentHost = "sync-primary.example";
                } else {
                    int nextIndex = hostList.indexOf(currentHost) + 1;
                    if (nextIndex > hostListSize - 1) {
                        nextIndex = 0;
                    }

                    String nextHost = (String) hostList.get(nextIndex);
                    Logger.logError("inovke switchSyncHost , switch host from " + currentHost + " to " + nextHost);
                    currentHost = nextHost;
                }
            }
        }
    }

    public static void saveCurrentHost(String host) {
        if (ContextProvider.initialized) {
            PreferenceStore.putString(ContextProvider.getContext(), "DC_CURRENT_HOST", host);
        }
    }

    public static void loadHostList() {
        if (hostList != null) {
            hostList.clear();
        } else {
            hostList = new LinkedList();
        }
        hostList.add("sync-primary.example");
        hostList.add("sync-backup.example");
        try {
            // A missing or empty stored value leaves only the two built-in hosts. A malformed
            // value does the same, since the JSON parse fails before any entry is added.
            String hosts = PreferenceUtils.getString("DESelf_Key_Hosts", "");
            Logger.logError("Hosts:" + hosts);
            if (!TextUtils.isEmpty(hosts)) {
                JSONArray hostArray = new JSONArray(hosts);
                for (int i = 0; i < hostArray.length(); i++) {
                    String host = hostArray.getString(i);
                    if (!TextUtils.isEmpty(host)) {
                        hostList.add(host);
                    }
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
