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

  public DCEventJsInterface(Context paramContext)
  {
    this.context = paramContext;
  }

  private Map parseJsonToMap(String paramString)
    throws JSONException
  {
    HashMap localHashMap = new HashMap();
    JSONObject localJSONObject = new JSONObject(paramString);
    JSONArray localJSONArray = localJSONObject.names();
    // an empty JSON object has no names
    if (localJSONArray == null)
      return localHashMap;
    for (int i = 0; ; i++)
    {
      if (i >= localJSONArray.length())
        return localHashMap;
      String str = localJSONArray.getString(i);
      localHashMap.put(str, localJSONObject.getString(str));
    }
  }

  @JavascriptInterface
  public void onEvent(String paramString)
  {
    Logger.logError("invoke DCEvent.onEvent from js");
    DCEvent.onEvent(paramString);
  }

  @JavascriptInterface
  public void onEventCount(String paramString, int paramInt)
  {
    Logger.logError("invoke DCEvent.onEventCount from js");
    DCEvent.onEventCount(paramString, paramInt);
  }

  @JavascriptInterface
  public void onEventCount(String paramString, long paramLong)
  {
    Logger.logError("invoke DCEvent.onEventCount from js ");
    DCEvent.onEventCount(paramString, (int)paramLong);
  }

  @JavascriptInterface
  public void onEventDuration(String paramString, long paramLong)
  {
    Logger.logError("invoke DCEvent.onEventDuration from js");
    DCEvent.onEventDuration(paramString, paramLong);
  }

  @JavascriptInterface
  public void onEventWithMap(String paramString1, String paramString2)
  {
    Logger.logError("invoke DCEvent.onEventWithMap from js");
    try
    {
      DCEvent.onEvent(paramString1, parseJsonToMap(paramString2));
    }
    catch (JSONException localJSONException)
    {
      Logger.logErrorWithStack(localJSONException.getMessage(), localJSONException);
    }
  }
}
