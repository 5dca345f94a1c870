package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.UploadManager;

import java.util.Map;

public class DCTracking
{
  public static void setEffectPoint(String paramString, Map paramMap)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCTracking.setEffectPoint() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(paramString))
      return;
    // custom effect points get the tracking prefix, built-in events keep their key
    if (!paramString.startsWith("_DESelf_"))
      paramString = "_DET_X_" + paramString;
    DCEvent.onEvent(paramString, paramMap);
    UploadManager.upload(ContextProvider.getContext());
    MonitorStats.record("DCTracking_setEffectPoint");
  }
}
