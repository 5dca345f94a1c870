package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.telemetry.EventReporter;
import cn.peltarex.sdk.telemetry.Logger;

import java.util.HashMap;

public class DCLevels
{
  public static void complete(String paramString1, String paramString2, long paramLong, boolean paramBoolean1, boolean paramBoolean2, String paramString3)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCLevels.complete() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(paramString1))
    {
      Logger.log("Invoke DCLevels.complete() fail , levelId is null !");
      return;
    }
    HashMap localHashMap = new HashMap();
    localHashMap.put("levelId", paramString1);
    if (!TextUtils.isEmpty(paramString2))
      localHashMap.put("levelType", paramString2);
    if (paramLong >= 0L)
      localHashMap.put("spendTime", "" + paramLong);
    localHashMap.put("result", "" + (paramBoolean1 ? 1 : 0));
    localHashMap.put("isFirst", "" + (paramBoolean2 ? 1 : 0));
    if ((!paramBoolean1) && (!TextUtils.isEmpty(paramString3)))
      localHashMap.put("failReason", "" + paramString3);
    AccountHelper.putAccountToEvent(localHashMap);
    RoleHelper.putRoleToEvent(localHashMap);
    EventReporter.reportEventWithParams("_DESelf_Levels_End", localHashMap);
    if (ContextProvider.initialized)
      MonitorStats.record("DCLevels_complete");
  }
}
