/*
 * Keeps the online config in the static configMap, which OnlineConfigTask also reads and replaces.
 * saveConfig stores the server etag and the response, serialized to Base64, under per-app
 * preference keys, and loadConfig reverses this. update starts the background fetch that uses
 * both. getCachedConfig rereads storage on every call instead of returning the map as it stands.
 */
package cn.peltarex.sdk.api.ga;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.peltarex.protocol.OnlineConfigResponse;
import cn.peltarex.codec.ByteReader;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class DCOnlineConfig
{
  /**
   * Shared by all callers and by OnlineConfigTask; each load or fetch assigns a new map rather
   * than changing this one.
   */
  static Map configMap = new HashMap();

  static void loadConfig(Context context, String appId)
  {
    // an app id with no stored config gets an empty one, not the one loaded last
    configMap = new HashMap();
    try
    {
      String configParams = PreferenceStore.get(context, appId, "DC_USER_CONFIGPARAMS", "");
      if (!TextUtils.isEmpty(configParams))
      {
        ByteReader reader = new ByteReader(Base64.decode(configParams, Base64.DEFAULT));
        OnlineConfigResponse response = new OnlineConfigResponse();
        response.readFrom(reader);
        configMap = response.configs;
      }
    }
    catch (Throwable e)
    {
      // Any decode failure leaves the empty map set above, because configMap is assigned only
      // after readFrom returns.
      Logger.logErrorWithStack("SdkOnlineConfig loadConfig error , reason:" + e.getMessage(), e);
    }
  }

  static String loadEtag(Context context, String appId)
  {
    return PreferenceStore.get(context, appId, "DC_USER_ETAG", "");
  }

  static void saveConfig(Context context, String appId, OnlineConfigResponse response)
  {
    PreferenceStore.put(context, appId, "DC_USER_ETAG", response.etag);
    Logger.logError("OnlineConfig update success, new tag = " + response.etag);
    PreferenceStore.put(context, appId, "DC_USER_CONFIGPARAMS", Base64.encodeToString(response.toByteArray(), Base64.DEFAULT));
  }

  public static void update(Context context, String appId, DCOnlineConfigUpdateListener listener)
  {
    if ((context == null) || (TextUtils.isEmpty(appId)))
    {
      Logger.log("Invoke DCOnlineConfig.update fail , context is null or appId is null ");
      return;
    }
    // Returns at once; the result reaches the listener from the background task.
    new OnlineConfigTask(appId, context, listener).execute();
  }

  public Map getCachedConfig(Context context, String appId)
  {
    MonitorStats.record("DCOnlinleConfig_update");
    loadConfig(context, appId);
    return configMap;
  }
}
