/*
 * Builds an event record from an id plus an optional count, duration and parameter map, and queues
 * it for storage in the agenda table through LogStore. Every public entry point funnels into
 * sendEvent, passing zero for the values it does not carry. An empty or null id is logged and
 * dropped.
 */
package cn.peltarex.sdk.telemetry;

import android.text.TextUtils;

import cn.peltarex.model.EventRecord;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    public static void reportEvent(String eventId) {
        sendEvent(eventId, 0, 0L, null);
    }

    public static void reportEventWithCount(String eventId, int count) {
        sendEvent(eventId, count, 0L, null);
    }

    public static void reportEventWithDuration(String eventId, long duration) {
        sendEvent(eventId, 0, duration, null);
    }

    private static void sendEvent(String eventId, Integer count, Long duration, Map param) {
        if (TextUtils.isEmpty(eventId)) {
            Logger.log("Invoke DCEvent.onEvent() fail , eventId is null !");
            return;
        }
        EventRecord eventRecord = new EventRecord();
        eventRecord.eventId = CommonUtils.encodeEventId(eventId);
        eventRecord.time = CommonUtils.getCurrentTime();
        eventRecord.reportTime = CommonUtils.getCurrentTime();

        Map eventParams = new HashMap();
        // A caller's map is used as is, so the count and duration keys are added into that same
        // map object.
        if (param != null) {
            eventParams = param;
        }
        // Only positive values are stored, as strings. A zero, which the single-purpose entry
        // points pass, adds no key.
        if (count > 0) {
            eventParams.put("_DES_Count", count.toString());
        } else Logger.logError("Invoke Event msg, count < 0 ");
        if (duration > 0) {
            eventParams.put("_DES_Duration", duration.toString());
        } else Logger.logError("Invoke Event msg, duration < 0 ");

        eventRecord.params = eventParams;
        Logger.logError("EventHelper eventId:" + eventRecord.eventId + "; event:" + eventRecord.params.toString());
        Logger.logError("SdkFactory.getContext():" + ContextProvider.getContext());
        LogStore.getInstance().insertAgenda(ContextProvider.getContext(), eventRecord);
    }

    public static void reportEventWithParams(String eventId, Map params) {
        sendEvent(eventId, 0, 0L, params);
    }
}
