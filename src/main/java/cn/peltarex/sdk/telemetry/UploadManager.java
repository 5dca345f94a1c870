/*
 * Builds one packet of the current app, device and params facts on the calling thread. Then, in a
 * DbQueue callback, it resends packets from the history table and sends the agenda events. Every
 * send goes through send, which posts the encoded packet over HTTP to the host from HostManager
 * and, on any failure, switches and saves the host. LogStore.pendingIds is shared state: it is
 * cleared before and after each agenda read, and its contents decide which agenda rows are
 * deleted.
 */
package cn.peltarex.sdk.telemetry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.peltarex.codec.ProtoMessage;
import cn.peltarex.model.HistoryRecord;
import cn.peltarex.sdk.core.AppUtils;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.device.DeviceIdentifiers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Sends the stored events to the current sync host, on DbQueue's thread. Packets kept in the
 * history table by a failed upload go first; a failure switches the host and keeps the unsent
 * events there for the next upload.
 */
public class UploadManager {

    public static void upload(final Context context) {
        // Calls made before ContextProvider.init, or with no context, only log and return.
        if (!ContextProvider.initialized || context == null) {
            Logger.logError("Invoke UploadManager.upload ignored, sdk need init first");
            return;
        }
        // the params and facts as they are now go with the events stored so far
        final HistoryRecord packet = newPacket(context);
        DbQueue.postCallback(new DbQueue.DbResultCallback() {
            public void onResult(Object obj, SQLiteDatabase database) {
                uploadStored(context, database, packet);
            }
        });
    }

    public static void uploadOnNetworkConnected(Context context) {
        Logger.logError("Invoke UploadManager.uploadOnNetworkConnected");
        upload(context);
    }

    /**
     * Posts the message's bytes; a client built with the system properties honours the JVM proxy.
     */
    public static HttpResponse post(String url, ProtoMessage message) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new ByteArrayEntity(message.toByteArray()));
        // The response is returned with its entity still open; send releases it.
        return HttpClients.createSystem().execute(httpPost);
    }

    private static void uploadStored(Context context, SQLiteDatabase database, HistoryRecord packet) {
        LogStore logStore = LogStore.getInstance();
        boolean sent = true;
        HashMap history = logStore.readHistory(context, database);
        Iterator iterator = history.entrySet().iterator();
        // History packets go in the map's iteration order. The first failure stops the loop,
        // leaving that packet and every later one stored.
        while (sent && iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sent = send((HistoryRecord) entry.getValue());
            if (sent) {
                // A packet's row is deleted only after a 200 answer.
                logStore.deleteHistory(context, database, (Integer) entry.getKey());
            }
        }
        LogStore.clearIds();
        ArrayList events = logStore.readAgendaEvents(context, database);
        // If pendingIds is still empty after the agenda read, the new packet is not sent and no
        // agenda rows are deleted.
        if (LogStore.pendingIds.isEmpty()) {
            return;
        }
        if (!events.isEmpty()) {
            packet.events = events;
            // After a failed history send, the new packet is not tried but stored, so it goes out
            // after the older ones next time. It is also stored when its own send fails.
            if (!sent || !send(packet)) {
                logStore.insertHistory(context, database, packet);
            }
        }
        // Agenda rows are deleted in both cases, since their events were either sent or kept in
        // history. With no events read but ids pending, the ids are still deleted.
        logStore.deleteAgendaEvents(context, database, LogStore.pendingIds);
        LogStore.clearIds();
    }

    private static boolean send(HistoryRecord packet) {
        String host = HostManager.initCurrentHost(ContextProvider.getContext());
        try {
            HttpResponse response = post("http://" + host, packet);
            int status = response.getStatusLine().getStatusCode();
            // Consuming the entity releases the connection.
            EntityUtils.consume(response.getEntity());
            // Only 200 counts as sent; any other status, or an exception, falls through to the
            // host switch.
            if (status == 200) {
                Logger.logError("upload success, events:" + packet.events.size() + " host:" + host);
                return true;
            }
            Logger.logError("upload fail, status code:" + status + " host:" + host);
        } catch (Exception e) {
            Logger.logErrorWithStack("upload fail, host:" + host + " reason:" + e.getMessage(), e);
        }
        HostManager.switchHost();
        HostManager.saveCurrentHost(HostManager.currentHost);
        return false;
    }

    private static HistoryRecord newPacket(Context context) {
        HistoryRecord packet = new HistoryRecord();
        packet.appId = ContextProvider.appId;
        packet.channelId = TextUtils.isEmpty(ContextProvider.channelId) ? "" : ContextProvider.channelId;
        packet.uid = DeviceUid.getUid();
        packet.facts.put("appName", AppUtils.getAppName(context));
        packet.facts.put("appVersion", AppUtils.getAppVersion(context));
        packet.facts.put("adTracking", String.valueOf(ContextProvider.adTrackingEnabled));
        // A SecurityException skips the remaining device facts but keeps the facts already put.
        try {
            packet.facts.put("deviceIds", TextUtils.join(",", DeviceIdentifiers.getDeviceIds(context)));
            packet.facts.put("simOperator", DeviceIdentifiers.getSimOperator(context));
            packet.facts.put("networkOperator", DeviceIdentifiers.getNetworkOperatorName(context));
        } catch (SecurityException e) {
            Logger.logError("device ids not readable, reason:" + e.getMessage());
        }
        // Without a provider, the packet keeps an empty map for that tag.
        if (ContextProvider.accountParams != null) {
            packet.accountParams = ContextProvider.accountParams.getParams();
        }
        if (ContextProvider.roleParams != null) {
            packet.roleParams = ContextProvider.roleParams.getParams();
        }
        if (ContextProvider.monitorStats != null) {
            packet.callCounts = ContextProvider.monitorStats.getCounts();
        }
        return packet;
    }
}
