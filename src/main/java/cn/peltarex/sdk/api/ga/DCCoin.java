/*
 * Reports virtual-coin events: buy, get and use each build a parameter map, add the current
 * account and role through AccountHelper and RoleHelper, report their event, then call setCoinNum
 * so the new balance goes out as a separate event. buy and get also call DCAgent.uploadNow right
 * after their event, while use and setCoinNum do not request an upload. Every method logs and
 * returns before reporting anything if the SDK is not initialized.
 */
package cn.peltarex.sdk.api.ga;

import android.text.TextUtils;

import cn.peltarex.sdk.core.ContextProvider;
import cn.peltarex.sdk.core.monitor.MonitorStats;
import cn.peltarex.sdk.api.ga.utils.AccountHelper;
import cn.peltarex.sdk.api.ga.utils.RoleHelper;
import cn.peltarex.sdk.device.CommonUtils;
import cn.peltarex.sdk.telemetry.EventReporter;
import cn.peltarex.sdk.telemetry.Logger;

import java.util.HashMap;
import java.util.Map;

public class DCCoin
{
  /**
   * currencyAmount is what was paid in currencyType, num is the number of coins bought, and total
   * is the balance afterwards, sent as "left" here and again through setCoinNum.
   */
  public static void buy(long currencyAmount, String currencyType, String coinType, long num, long total, String levelId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCCoin.gain() fail , Splus SDK need init first!");
      return;
    }
    Map<String, String> keyValues = new HashMap<String, String>();
    // A null or empty currency type or coin type aborts the call with nothing reported.
    if ((TextUtils.isEmpty(currencyType)) || (TextUtils.isEmpty(coinType)) || (TextUtils.isEmpty(String.valueOf(num)))
      || (TextUtils.isEmpty(String.valueOf(total))))
    {
      Logger.log("Invoke DCCoin.buy() fail , Parameters is Null!");
      return;
    }
    keyValues.put("currencyAmount", "" + currencyAmount);
    keyValues.put("currencyType", currencyType);
    keyValues.put("coinType", coinType);
    keyValues.put("num", String.valueOf(num));
    keyValues.put("left", String.valueOf(total));
    if (!TextUtils.isEmpty(levelId)) {
      keyValues.put("levelId", levelId);
    }
    // Account and role data go into the same map, so the event carries who the coins belong to.
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Coin_Buy", keyValues);
    // The upload is requested before the balance event is reported, so that event waits for a
    // later upload.
    DCAgent.uploadNow();
    
    setCoinNum(total, coinType);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCCoin_buy");
    }
  }
  
  public static void get(String reason, String coinType, long num, long total, String levelId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCCoin.gain() fail , Splus SDK need init first!");
      return;
    }
    Map<String, String> keyValues = new HashMap<String, String>();
    // reason is put in as given, even when null or empty; only levelId and coinType are optional,
    // and total appears only in the balance event.
    keyValues.put("reason", reason);
    keyValues.put("num", String.valueOf(num));
    if (!TextUtils.isEmpty(levelId)) {
      keyValues.put("levelId", levelId);
    }
    if (!TextUtils.isEmpty(coinType)) {
      keyValues.put("coinType", coinType);
    }
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Coin_Get", keyValues);
    DCAgent.uploadNow();
    
    setCoinNum(total, coinType);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCCoin_get");
    }
  }
  
  public static void setCoinNum(long total, String coinType)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCCoin.setCoinNum() fail , Splus SDK need init first!");
      return;
    }
    Map<String, String> keyValues = new HashMap<String, String>();
    // seq is the current time in seconds, so two balance events within the same second share one
    // value, e.g. both sent as "1000".
    keyValues.put("seq", String.valueOf(CommonUtils.currentTimeSeconds()));
    keyValues.put("total", String.valueOf(total));
    if (!TextUtils.isEmpty(coinType)) {
      keyValues.put("coinType", coinType);
    }
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Coin_Num", keyValues);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCCoin_setCoinNum");
    }
  }
  
  /**
   * Same steps as get but without an immediate upload, so both the use event and the balance event
   * wait for a later upload.
   */
  public static void use(String reason, String coinType, long num, long total, String levelId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCCoin.use() fail , Splus SDK need init first!");
      return;
    }
    Map<String, String> keyValues = new HashMap<String, String>();
    keyValues.put("reason", reason);
    keyValues.put("num", String.valueOf(num));
    if (!TextUtils.isEmpty(coinType)) {
      keyValues.put("coinType", coinType);
    }
    if (!TextUtils.isEmpty(levelId)) {
      keyValues.put("levelId", levelId);
    }
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Coin_Use", keyValues);
    
    // The balance event is reported after the use event, so the spend precedes the new total.
    setCoinNum(total, coinType);
    if (ContextProvider.initialized) {
      MonitorStats.record("DCCoin_use");
    }
  }
}
