package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.AppUtils;
import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.device.CommonUtils;
import cn.peltarex.sdk.telemetry.EventReporter;
import cn.peltarex.sdk.telemetry.Logger;
import cn.peltarex.sdk.telemetry.UploadManager;

import java.util.HashMap;

public class DCVirtualCurrency
{
  public static void paymentSuccess(String paramString1, String paramString2, double paramDouble, String paramString3, String paramString4, String paramString5)
  {
    if (!ContextProvider.initialized)
    {
      Logger.logError("Invoke DCVirtualCurrency.paymentSuccess fail , sdk need init first!");
      return;
    }
    if (paramDouble <= 0.0D)
    {
      Logger.log("Invoke DCVirtualCurrency.paymentSuccess() fail\uff0c currencyAmount<0 ");
      Logger.reportDebug(AppUtils.getAppName(ContextProvider.getContext()), "pay", "paymentSuccess", "fail", paramString1, Double.valueOf(paramDouble), paramString3, Integer.valueOf(0), paramString4);
      return;
    }
    HashMap localHashMap = new HashMap();
    localHashMap.put("currencyAmount", "" + paramDouble);
    if (!TextUtils.isEmpty(paramString3))
      localHashMap.put("currencyType", paramString3);
    if (!TextUtils.isEmpty(paramString4))
      localHashMap.put("payType", paramString4);
    localHashMap.put("paymentTime", "" + CommonUtils.currentTime());
    if (!TextUtils.isEmpty(paramString2))
      localHashMap.put("iapId", paramString2);
    if (!TextUtils.isEmpty(paramString5))
      localHashMap.put("levelId", paramString5);
    if (!TextUtils.isEmpty(paramString1))
      localHashMap.put("orderId", paramString1);
    AccountHelper.putAccountToEvent(localHashMap);
    RoleHelper.putRoleToEvent(localHashMap);
    EventReporter.reportEventWithParams("_DESelf_Payment", localHashMap);
    Logger.reportDebug(AppUtils.getAppName(ContextProvider.getContext()), "pay", "paymentSuccess", "succ", paramString1, Double.valueOf(paramDouble), paramString3, Integer.valueOf(0), paramString4);
    UploadManager.upload(ContextProvider.getContext());
    if (ContextProvider.initialized)
      MonitorStats.record("DCVirtualCurrency_paymentSuccess");
  }
}
