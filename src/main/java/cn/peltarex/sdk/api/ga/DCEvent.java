/*
 * Thin wrappers that pass custom events unchanged to EventReporter in plain, key-value, count and
 * duration forms. None of them checks init before reporting; init only decides whether the call is
 * counted in MonitorStats.
 */
package cn.peltarex.sdk.api.ga;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.telemetry.EventReporter;

import java.util.Map;

public class DCEvent
{
  public static void onEvent(String eventId)
  {
    EventReporter.reportEvent(eventId);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCEvent_onEvent");
    }
  }
  
  public static void onEvent(String eventId, Map<String, String> keyValues)
  {
    // The map is passed on as given, with no null check or copy here.
    EventReporter.reportEventWithParams(eventId, keyValues);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCEvent_onEvent");
    }
  }
  
  public static void onEventCount(String eventId, int count)
  {
    EventReporter.reportEventWithCount(eventId, count);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCEvent_onEventCount");
    }
  }
  
  public static void onEventDuration(String eventId, long duration)
  {
    EventReporter.reportEventWithDuration(eventId, duration);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCEvent_onEventDuration");
    }
  }
}
