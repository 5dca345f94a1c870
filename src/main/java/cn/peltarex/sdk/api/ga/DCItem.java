package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.telemetry.EventReporter;
import cn.peltarex.sdk.telemetry.Logger;

import java.util.HashMap;

public class DCItem
{
  public static void get(String paramString1, String paramString2, int paramInt, long paramLong, String paramString3, String paramString4, String paramString5)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCItem.get() fail , Nimbus SDK need init first!");
      return;
    }
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString4)) || (TextUtils.isEmpty(paramString3)))
    {
      Logger.log("Invoke DCItem.get() fail ,Paramters is null ");
      return;
    }
    if ((TextUtils.isEmpty("" + paramInt)) || (paramInt <= 0))
    {
      Logger.log("Invoke DCItem.get() fail , itemCnt <= 0 ");
      return;
    }
    if ((TextUtils.isEmpty("" + paramLong)) || (paramLong < 0L))
    {
      Logger.log("Invoke DCItem.get() fail , vituralCurrency <= 0 ");
      return;
    }
    HashMap localHashMap = new HashMap();
    localHashMap.put("itemId", paramString1);
    localHashMap.put("itemCnt", "" + paramInt);
    localHashMap.put("coinNum", "" + paramLong);
    localHashMap.put("coinType", "" + paramString3);
    localHashMap.put("itemType", paramString2);
    localHashMap.put("reason", paramString4);
    if (!TextUtils.isEmpty(paramString5))
      localHashMap.put("levelId", paramString5);
    AccountHelper.putAccountToEvent(localHashMap);
    RoleHelper.putRoleToEvent(localHashMap);
    EventReporter.reportEventWithParams("_DESelf_Item_Get", localHashMap);
    if (ContextProvider.initialized)
      MonitorStats.record("DCItem_get ");
  }

  public static void use(String paramString1, String paramString2, int paramInt, String paramString3, String paramString4)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCItem.use() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(paramString1))
    {
      Logger.log("Invoke DCItem.use() fail , itemId is null!");
      return;
    }
    if (paramInt <= 0)
    {
      Logger.log("Invoke DCItem.use() fail ,itemCnt <= 0!");
      return;
    }
    HashMap localHashMap = new HashMap();
    localHashMap.put("itemId", paramString1);
    if (!TextUtils.isEmpty(paramString2))
      localHashMap.put("itemType", paramString2);
    localHashMap.put("itemCnt", "" + paramInt);
    if (!TextUtils.isEmpty(paramString3))
      localHashMap.put("reason", paramString3);
    if (!TextUtils.isEmpty(paramString4))
      localHashMap.put("levelId", paramString4);
    AccountHelper.putAccountToEvent(localHashMap);
    RoleHelper.putRoleToEvent(localHashMap);
    EventReporter.reportEventWithParams("_DESelf_Item_Use", localHashMap);
    if (ContextProvider.initialized)
      MonitorStats.record("DCItem_use ");
  }
}
