/*
 * Reports a successful payment. It rejects amounts that are not positive, then builds a string map
 * of the payment with optional fields only when they are non-empty and merges in account and role
 * fields. It sends the map under the payment key, files a debug report marked succ, or fail on
 * rejection, and requests an upload at once.
 */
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
  public static void paymentSuccess(String orderId, String iapId, double currencyAmount, String currencyType, String payType, String levelId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.logError("Invoke DCVirtualCurrency.paymentSuccess fail , sdk need init first!");
      return;
    }
    // Zero counts as invalid, so 0.0 and negative amounts get a fail debug report and no payment
    // event.
    if (currencyAmount <= 0.0D)
    {
      Logger.log("Invoke DCVirtualCurrency.paymentSuccess() fail\uff0c currencyAmount<0 ");
      Logger.reportDebug(AppUtils.getAppName(ContextProvider.getContext()), "pay", "paymentSuccess", "fail", orderId, currencyAmount, currencyType, 0, payType);
      return;
    }
    HashMap keyValues = new HashMap();
    keyValues.put("currencyAmount", "" + currencyAmount);
    if (!TextUtils.isEmpty(currencyType))
      keyValues.put("currencyType", currencyType);
    if (!TextUtils.isEmpty(payType))
      keyValues.put("payType", payType);
    // paymentTime is the time of this call, not a time supplied by the caller.
    keyValues.put("paymentTime", "" + CommonUtils.currentTime());
    if (!TextUtils.isEmpty(iapId))
      keyValues.put("iapId", iapId);
    if (!TextUtils.isEmpty(levelId))
      keyValues.put("levelId", levelId);
    if (!TextUtils.isEmpty(orderId))
      keyValues.put("orderId", orderId);
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Payment", keyValues);
    Logger.reportDebug(AppUtils.getAppName(ContextProvider.getContext()), "pay", "paymentSuccess", "succ", orderId, currencyAmount, currencyType, 0, payType);
    // The upload is requested after both reports, so the payment event is already recorded when it
    // starts.
    UploadManager.upload(ContextProvider.getContext());
    if (ContextProvider.initialized)
      MonitorStats.record("DCVirtualCurrency_paymentSuccess");
  }
}
