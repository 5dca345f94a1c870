/*
 * Static entry point of the SDK: loading the class runs SdkFactory setup,
 * initWithAppIdAndChannelId initializes ContextProvider, and pause and resume drive the session
 * and the upload loop. Settings such as ad tracking and the upload interval are static
 * ContextProvider fields that must be set before init. Nearly every method ends by counting its
 * own name in MonitorStats.
 */
package cn.peltarex.sdk.api.ga;

import android.content.Context;
import android.text.TextUtils;

import cn.peltarex.sdk.SdkFactory;
import cn.peltarex.sdk.core.AppUtils;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.telemetry.BackgroundUploadThread;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.telemetry.DeviceUid;
import cn.peltarex.sdk.telemetry.LoopScheduler;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.UploadManager;

public class DCAgent
{
  /**
   * Runs once when the class is first loaded, so the first call to any DCAgent method triggers
   * SdkFactory setup before its own body.
   */
  static
  {
    new SdkFactory().init();
  }

  public static void getOnLineConfig(Context context, String appId, DCOnlineConfigUpdateListener listener)
  {
    DCOnlineConfig.update(context, appId, listener);
  }

  /**
   * Before init this logs and returns an empty string without looking up a uid.
   */
  public static String getUID()
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCAgent.getUID() fail , Splus SDK need init first! ");
    }
    String uid = "";
    if (ContextProvider.initialized)
    {
      uid = DeviceUid.getUid();
      MonitorStats.record("DCAgent_getUid");
    }
    return uid;
  }

  public static void initWithAppIdAndChannelId(Context context, String appId, String channelId)
  {
    try
    {

    	// The monitor stats instance is handed over before init; an exception from either step is
    	// logged rather than thrown, and the call is still counted.
    	ContextProvider.setMonitorStats(MonitorStats.getInstance());
      ContextProvider.init(context, appId, channelId);
    }
    catch (Exception e)
    {
      Logger.logException("Splus SDK init error , reason:" + e.getMessage(), e);
    }

    MonitorStats.record("DCAgent_initWithAppIdAndChannelId");
  }

  public static void openAdTracking()
  {
    // After init this only logs; the flag below is set regardless of the outcome.
    if (ContextProvider.initialized)
    {
      Logger.log("Invoke DCAgent.setDebugMode() must before Splus SDK init");
    }
    ContextProvider.adTrackingEnabled = true;

    MonitorStats.record("DCAgent_openAdTracking");
  }

  /**
   * Before init only the call is counted. On pause the periodic loop is stopped and a new
   * BackgroundUploadThread is started for the given context.
   */
  public static void pause(Context context)
  {
    if (ContextProvider.initialized)
    {
      ContextProvider.onPause();


      LoopScheduler.stop();
      BackgroundUploadThread.newInstance(context).start();
    }
    MonitorStats.record("DCAgent_onPause");
  }

  public static void resume(Context context)
  {
    try
    {
      if (ContextProvider.initialized)
      {
        ContextProvider.onResume();


          LoopScheduler.start();
      }

      MonitorStats.record("DCAgent_onResume");
    }
    catch (Throwable throwable)
    {
    }
  }

  /**
   * Accepts 30 to 43200 seconds inclusive and stores milliseconds, e.g. 60 becomes 60000; after
   * init, or for an out-of-range value, the previous interval is kept and only a log is written.
   */
  public static void setUploadInterval(int seconds)
  {
    if (ContextProvider.initialized)
    {
      Logger.log("Invoke DCAgent.setUploadInterval() must before Splus SDK init");
    }
    else if ((seconds >= 30) && (seconds <= 43200))
    {
      ContextProvider.uploadInterval = (seconds * 1000);

      MonitorStats.record("DCAgent_setUploadInterval");
    }
    else
    {
      Logger.log("Warring: Upload Interval must be greater than 30 seconds and less than 12 hours ");
    }
  }

  public static void setVersion(Context context, String version)
  {
    // A null or empty version is skipped, but the call is still counted.
    if (!TextUtils.isEmpty(version))
    {
    	AppUtils.setAppVersion(context, version);
    }

    MonitorStats.record("DCAgent_setVersion");
  }

  public static void uploadNow()
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCAgent.uploadNow() Ignored,  Splus SDK need init first");
      return;
    }
    Logger.log("Invoke DCAgent.uploadNow success,  at：" + System.currentTimeMillis());
    // Uses the context held by ContextProvider rather than one from the caller.
    UploadManager.upload(ContextProvider.getContext());
    
    MonitorStats.record("DCAgent_uploadNow");
  }
}
