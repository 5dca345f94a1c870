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
  static Map configMap = new HashMap();

  static void loadConfig(Context paramContext, String paramString)
  {
    // an app id with no stored config gets an empty one, not the one loaded last
    configMap = new HashMap();
    try
    {
      String str = PreferenceStore.get(paramContext, paramString, "DC_USER_CONFIGPARAMS", "");
      if (!TextUtils.isEmpty(str))
      {
        ByteReader localByteReader = new ByteReader(Base64.decode(str, 0));
        OnlineConfigResponse localOnlineConfigResponse = new OnlineConfigResponse();
        localOnlineConfigResponse.readFrom(localByteReader);
        configMap = localOnlineConfigResponse.configs;
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.logErrorWithStack(new StringBuilder("SdkOnlineConfig loadConfig error , reason:").append(localThrowable.getMessage()).toString(), localThrowable);
    }
  }

  static String loadEtag(Context paramContext, String paramString)
  {
    return PreferenceStore.get(paramContext, paramString, "DC_USER_ETAG", "");
  }

  static void saveConfig(Context paramContext, String paramString, OnlineConfigResponse paramOnlineConfigResponse)
  {
    PreferenceStore.put(paramContext, paramString, "DC_USER_ETAG", paramOnlineConfigResponse.etag);
    Logger.logError("OnlineConfig update success, new tag = " + paramOnlineConfigResponse.etag);
    PreferenceStore.put(paramContext, paramString, "DC_USER_CONFIGPARAMS", Base64.encodeToString(paramOnlineConfigResponse.toByteArray(), 0));
  }

  public static void update(Context paramContext, String paramString, DCOnlineConfigUpdateListener paramDCOnlineConfigUpdateListener)
  {
    if ((paramContext == null) || (TextUtils.isEmpty(paramString)))
    {
      Logger.log("Invoke DCOnlineConfig.update fail , context is null or appId is null ");
      return;
    }
    new OnlineConfigTask(paramString, paramContext, paramDCOnlineConfigUpdateListener).execute(new Void[0]);
  }

  public Map getCachedConfig(Context paramContext, String paramString)
  {
    MonitorStats.record("DCOnlinleConfig_update");
    loadConfig(paramContext, paramString);
    return configMap;
  }
}
