/*
 * Reports the end of a level as one event: after the init and levelId checks it records the level
 * fields as strings, merges in account and role fields through the helpers and sends the map under
 * the level-end key.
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

public class DCLevels
{
  public static void complete(String levelId, String levelType, long spendTime, boolean success, boolean isFirst, String failReason)
  {
    if (!ContextProvider.initialized)
    {
      Logger.log("Invoke DCLevels.complete() fail , Nimbus SDK need init first!");
      return;
    }
    if (TextUtils.isEmpty(levelId))
    {
      Logger.log("Invoke DCLevels.complete() fail , levelId is null !");
      return;
    }
    HashMap keyValues = new HashMap();
    keyValues.put("levelId", levelId);
    if (!TextUtils.isEmpty(levelType))
      keyValues.put("levelType", levelType);
    // A negative spendTime leaves the key out, so -1 sends no duration while 0 sends "0".
    if (spendTime >= 0L)
      keyValues.put("spendTime", "" + spendTime);
    // Booleans are sent as 1 or 0, e.g. a failed first attempt gives result 0 and isFirst 1.
    keyValues.put("result", "" + (success ? 1 : 0));
    keyValues.put("isFirst", "" + (isFirst ? 1 : 0));
    // failReason is ignored on success.
    if ((!success) && (!TextUtils.isEmpty(failReason)))
      keyValues.put("failReason", "" + failReason);
    AccountHelper.putAccountToEvent(keyValues);
    RoleHelper.putRoleToEvent(keyValues);
    EventReporter.reportEventWithParams("_DESelf_Levels_End", keyValues);
    if (ContextProvider.initialized)
      MonitorStats.record("DCLevels_complete");
  }
}
