/*
 * Reports item gain and item use events. Each method checks that the SDK is initialized and that
 * its required arguments are valid, and returns after logging on the first failed check. It then
 * builds a string-valued map, lets AccountHelper and RoleHelper add account and role fields, hands
 * the map to EventReporter under its own event key and makes a MonitorStats record. Optional
 * arguments enter the map only when non-empty.
 */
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
  /**
   * Requires non-empty itemId, itemType, reason and coinType, a positive count and a non-negative
   * coin amount; levelId is optional.
   */
  public static void get(String itemId, String itemType, int itemCnt, long coinNum, String coinType, String reason, String levelId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCItem.get() fail , Nimbus SDK need init first!");
      return;
    }
    if ((TextUtils.isEmpty(itemId)) || (TextUtils.isEmpty(itemType)) || (TextUtils.isEmpty(reason)) || (TextUtils.isEmpty(coinType)))
    {
      Logger.log("Invoke DCItem.get() fail ,Paramters is null ");
      return;
    }
    if ((TextUtils.isEmpty("" + itemCnt)) || (itemCnt <= 0))
    {
      Logger.log("Invoke DCItem.get() fail , itemCnt <= 0 ");
      return;
    }
    // A coin amount of 0 passes; only a negative amount stops the event.
    if ((TextUtils.isEmpty("" + coinNum)) || (coinNum < 0L))
    {
      Logger.log("Invoke DCItem.get() fail , vituralCurrency <= 0 ");
      return;
    }
    HashMap keyValues = new HashMap();
    keyValues.put("itemId", itemId);
    keyValues.put("itemCnt", "" + itemCnt);
    keyValues.put("coinNum", "" + coinNum);
    keyValues.put("coinType", "" + coinType);
    keyValues.put("itemType", itemType);
    keyValues.put("reason", reason);
    if (!TextUtils.isEmpty(levelId))
      keyValues.put("levelId", levelId);
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Item_Get", keyValues);
    if (ContextProvider.initialized)
      MonitorStats.record("DCItem_get ");
  }

  /**
   * Only itemId and a positive itemCnt are required here; itemType, reason and levelId are sent
   * only when given, so use takes fewer required fields than get.
   */
  public static void use(String itemId, String itemType, int itemCnt, String reason, String levelId)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCItem.use() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(itemId))
    {
      Logger.log("Invoke DCItem.use() fail , itemId is null!");
      return;
    }
    if (itemCnt <= 0)
    {
      Logger.log("Invoke DCItem.use() fail ,itemCnt <= 0!");
      return;
    }
    HashMap keyValues = new HashMap();
    keyValues.put("itemId", itemId);
    if (!TextUtils.isEmpty(itemType))
      keyValues.put("itemType", itemType);
    keyValues.put("itemCnt", "" + itemCnt);
    if (!TextUtils.isEmpty(reason))
      keyValues.put("reason", reason);
    if (!TextUtils.isEmpty(levelId))
      keyValues.put("levelId", levelId);
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Item_Use", keyValues);
    if (ContextProvider.initialized)
      MonitorStats.record("DCItem_use ");
  }
}
