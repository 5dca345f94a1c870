/*
 * Bridges JavaScript running in a WebView to the event API: each method marked
 * @JavascriptInterface logs that it was called and forwards its arguments to DCEvent. For events
 * with attributes the page passes a JSON object string, which parseJsonToMap flattens into a map
 * of string values first; a malformed string is logged and the event is dropped.
 */
package cn.peltarex.sdk.api.ga;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.peltarex.sdk.telemetry.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCEventJsInterface
{
  private Context context;

  public DCEventJsInterface(Context context)
  {
    this.context = context;
  }

  /**
   * Copies each top-level key of the object into a new map, with getString turning numbers and
   * booleans into text, so {"lv":3} yields lv -> "3".
   */
  private Map parseJsonToMap(String json)
    throws JSONException
  {
    HashMap map = new HashMap();
    JSONObject jsonObject = new JSONObject(json);
    JSONArray names = jsonObject.names();
    // an empty JSON object has no names
    if (names == null)
      return map;
    for (int i = 0; ; i++)
    {
      if (i >= names.length())
        return map;
      String name = names.getString(i);
      map.put(name, jsonObject.getString(name));
    }
  }

  @JavascriptInterface
  public void onEvent(String eventId)
  {
    Logger.logError("invoke DCEvent.onEvent from js");
    DCEvent.onEvent(eventId);
  }

  @JavascriptInterface
  public void onEventCount(String eventId, int count)
  {
    Logger.logError("invoke DCEvent.onEventCount from js");
    DCEvent.onEventCount(eventId, count);
  }

  @JavascriptInterface
  public void onEventCount(String eventId, long count)
  {
    Logger.logError("invoke DCEvent.onEventCount from js ");
    // The count is narrowed to int before delegating, so a value beyond the int range wraps.
    DCEvent.onEventCount(eventId, (int)count);
  }

  @JavascriptInterface
  public void onEventDuration(String eventId, long duration)
  {
    Logger.logError("invoke DCEvent.onEventDuration from js");
    DCEvent.onEventDuration(eventId, duration);
  }

  @JavascriptInterface
  public void onEventWithMap(String eventId, String json)
  {
    Logger.logError("invoke DCEvent.onEventWithMap from js");
    try
    {
      DCEvent.onEvent(eventId, parseJsonToMap(json));
    }
    catch (JSONException e)
    {
      Logger.logErrorWithStack(e.getMessage(), e);
    }
  }
}
