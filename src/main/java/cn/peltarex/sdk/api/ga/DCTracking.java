/*
 * Reports a conversion point as a custom event through DCEvent and then asks UploadManager to
 * upload straight away.
 */
package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.UploadManager;

import java.util.Map;

public class DCTracking
{
  public static void setEffectPoint(String eventId, Map keyValues)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCTracking.setEffectPoint() fail , Nimbus SDK need init first!");
      return;
    }
    // An empty or null event id is dropped without a log.
    if (TextUtils.isEmpty(eventId))
      return;
    // custom effect points get the tracking prefix, built-in events keep their key
    if (!eventId.startsWith("_DESelf_"))
      eventId = "_DET_X_" + eventId;
    // For example "signup" is sent as "_DET_X_signup", while "_DESelf_Payment" passes unchanged.
    DCEvent.onEvent(eventId, keyValues);
    UploadManager.upload(ContextProvider.getContext());
    MonitorStats.record("DCTracking_setEffectPoint");
  }
}
